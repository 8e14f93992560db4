/*
 * Waits for the mesh to log in. One handler thread checks MeshManager.isLogin once a second
 * (message 100) while a separate 15 s message (101) marks the timeout. Whichever finishes first
 * clears all pending messages and calls the listener once. connectBle starts a mesh connection to
 * a device without touching this polling.
 */
package com.dradafen.radar.iot;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.telink.ble.mesh.foundation.MeshService;

public class ConnectHelper {

    private static volatile ConnectHelper instance;
    private Handler mHandler;
    OnConnectListener mListener;

    private ConnectHelper() {
        HandlerThread handlerThread = new HandlerThread("ConnectHelper");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // If logged in, it clears the pending poll and the timeout and reports
                // onConnected; otherwise it checks again in 1 s.
                if (msg.what == 100) {
                    if (MeshManager.getInstance().isLogin()) {
                        mHandler.removeCallbacksAndMessages(null);
                        if (mListener != null) {
                            mListener.onConnected();
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(100, 1000);
                    }
                } else if (msg.what == 101) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (mListener != null) {
                        mListener.onTimeout();
                    }
                }
            }
        };
    }

    public static ConnectHelper getInstance() {
        if (instance == null) {
            synchronized (ConnectHelper.class) {
                if (instance == null) {
                    instance = new ConnectHelper();
                }
            }
        }
        return instance;
    }

    public void connectBle(BleDevice bleDevice) {
        MeshService.getInstance().getController().connect(bleDevice.getDevice());
    }

    /**
     * The first check runs at once and the 15 s timeout is counted from this call; the listener is
     * replaced, but messages from an earlier call are not removed.
     */
    public void delayToConnect(OnConnectListener listener) {
        mListener = listener;
        mHandler.sendEmptyMessage(100);
        mHandler.sendEmptyMessageDelayed(101, 15 * 1000);
    }

    public interface OnConnectListener {
        void onConnected();

        void onTimeout();
    }

}
