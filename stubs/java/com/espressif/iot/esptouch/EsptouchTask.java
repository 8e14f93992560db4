/*
 * Stand-in for the Esptouch smart-config library's EsptouchTask (the library can't be had here). No device
 * listens for smart-config here: it waits until interrupted or timed out and returns an empty result. The app
 * finds its devices over UDP anyway.
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EsptouchTask implements IEsptouchTask {

    private static final long TIMEOUT_MILLIS = 60 * 1000;

    private final CountDownLatch interrupted = new CountDownLatch(1);

    public EsptouchTask(String apSsid, String apBssid, String apPassword, int expectTaskResultCount, Context context) {
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
    }

    @Override
    public List<String> executeForResult() {
        try {
            interrupted.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new ArrayList<>();
    }

    @Override
    public void interrupt() {
        interrupted.countDown();
    }
}
