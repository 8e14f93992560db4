package com.dradafen.radar.iot.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradafen.radar.common.Error;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.stub.LanDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivatorTest {

    private final List<Integer> steps = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private int errorCode;

    private final IActivateListener listener = new IActivateListener() {
        @Override
        public void onSuccess(int step, DeviceModel deviceModel) {
            steps.add(step);
            if (step == 2) {
                done.countDown();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            errorCode = code;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    @Before
    public void pointAtThisMachine() {
        System.setProperty("radar.lan.broadcast", "127.0.0.1");
    }

    /** the parameters of DeviceConfigActivity (有线配网: no router ssid) */
    private static ActivateParameters wiredParameters(long timeOut) {
        return new ActivateParameters()
                .setActivateDeviceSsid("")
                .setActivateTimeOut(timeOut)
                .setActivateType(DeviceActivator.TYPE_MANUAL)
                .setActivateESPTouchEnable(false)
                .setActivateProductList("00020412000101,00020414000101");
    }

    @Test
    public void configuresWiredDeviceAndSavesIt() throws Exception {
        LanDevice device = LanDevice.start(305419896, "00020414000101");
        DeviceActivator activator = new DeviceActivator(wiredParameters(30 * 1000), listener);
        try {
            activator.startActivate();
            assertTrue(done.await(25, TimeUnit.SECONDS));
        } finally {
            activator.stopActivate();
            device.close();
        }
        assertEquals(Arrays.asList(1, 2), steps);
        List<DeviceModel> saved = DeviceDataManager.getInstance().getDBDeviceList();
        assertEquals(1, saved.size());
        assertEquals(305419896, saved.get(0).getDeviceId());
        assertEquals("00020414000101", saved.get(0).getProductId());
    }

    @Test
    public void failsOnTimeoutWhenNoDeviceAnswers() throws Exception {
        DeviceActivator activator = new DeviceActivator(wiredParameters(1000), listener);
        activator.startActivate();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        activator.stopActivate();
        assertEquals(Error.ERROR_102.getCode(), errorCode);
        assertTrue(steps.isEmpty());
        // the failure stopped the app's UDP listener: its port is free again
        new DatagramSocket(13869).close();
    }
}
