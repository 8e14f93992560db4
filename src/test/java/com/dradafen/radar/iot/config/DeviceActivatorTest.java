/*
 * These tests cover LAN device configuration and its helpers. Two tests run DeviceActivator with
 * wired parameters: with a LanDevice answering on this machine they expect steps 1 then 2 and a
 * saved device, and with no device they expect an ERROR_102 failure. The others check the
 * time-zone string from LanguageUtils, a Wi-Fi scan by ScanWifiDeviceTask driven by broadcast
 * intents, and a GTScanResult round trip through a Parcel. The shared listener records steps and
 * the error code, and opens the latch on step 2 or on any failure.
 */
package com.dradafen.radar.iot.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;

import com.dradafen.radar.App;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivatorTest {

    /**
     * JUnit builds a new instance of this class for each test, so steps, the latch and errorCode
     * start fresh every time.
     */
    private final List<Integer> steps = new ArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private int errorCode;

    /**
     * Step 1 is only recorded; step 2 or any failure ends the wait, and progress is ignored.
     */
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
        // The broadcast target property is set to loopback before each test, so packets stay on
        // this machine, where LanDevice listens.
        System.setProperty("radar.lan.broadcast", "127.0.0.1");
    }

    /** the parameters of DeviceConfigActivity (有线配网: no router ssid) */
    private static ActivateParameters wiredParameters(long timeOut) {
        // ESPTouch is switched off and the accepted product ids are given as one comma-separated
        // string. The timeout is in milliseconds, as the callers pass 30 * 1000.
        return new ActivateParameters()
                .setActivateDeviceSsid("")
                .setActivateTimeOut(timeOut)
                .setActivateType(DeviceActivator.TYPE_MANUAL)
                .setActivateESPTouchEnable(false)
                .setActivateProductList("00020412000101,00020414000101");
    }

    @Test
    public void configuresWiredDeviceAndSavesIt() throws Exception {
        // The saved DeviceModel must later carry this device id and product id; the product id is
        // one of the two in the parameter list.
        LanDevice device = LanDevice.start(305419896, "00020414000101");
        DeviceActivator activator = new DeviceActivator(wiredParameters(30 * 1000), listener);
        // The finally block stops the activator and closes the device even when the wait fails, so
        // neither keeps running into later tests.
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
        // With a 1000 ms timeout and nothing answering, the 5 second wait leaves room for the
        // failure callback.
        DeviceActivator activator = new DeviceActivator(wiredParameters(1000), listener);
        activator.startActivate();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        activator.stopActivate();
        assertEquals(Error.ERROR_102.getCode(), errorCode);
        assertTrue(steps.isEmpty());
        // the failure stopped the app's UDP listener: its port is free again
        new DatagramSocket(13869).close();
    }

    @Test
    public void timeZoneOutsideDaylightTimeIsTheStandardOffset() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        TimeZone saved = TimeZone.getDefault();
        // The standard offset is 3600000 ms, which is one hour. The daylight period runs from
        // month + 3 to month + 5, wrapping past December, so the current month is never inside it.
        // For example, in November (month 10) daylight runs from February to April. getTimeZone
        // must therefore report the plain offset in hours, 1.0.
        TimeZone.setDefault(new SimpleTimeZone(3600000, "Test/Zone", (month + 3) % 12, 1, 0, 0, (month + 5) % 12, 1, 0, 0));
        try {
            assertEquals("1.0", LanguageUtils.getTimeZone());
        } finally {
            // The saved default is restored so that later tests run in the machine's own zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void wifiScanEndsWithTheDevicesFoundAndCanStartAgain() throws Exception {
        App app = App.getApp();
        // Location is reported as enabled, and the Wi-Fi shadow returns a single scan result with
        // this SSID.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScanResult found = new ScanResult();
        found.SSID = "X_12_3456_78_9ABC_0102CD_00";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(found));
        List<GTScanResult> ended = new ArrayList<>();
        ScanResultCallback callback = new ScanResultCallback() {
            @Override
            public void onSuccess(List<GTScanResult> results) {
            }

            @Override
            public void end(List<GTScanResult> results) {
                ended.addAll(results);
                done.countDown();
            }
        };
        ScanWifiDeviceTask task = new ScanWifiDeviceTask();
        // startScan returns 0 when the scan starts.
        assertEquals(0, task.startScan(app, 2000, callback));
        // the first scan round starts from an empty list: the results are announced until the scan ends
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        assertEquals(Collections.singletonList(new GTScanResult(found)), ended);
        // A second start must also return 0 after end was reported. The task is stopped afterwards
        // so that nothing outlives the test.
        assertEquals(0, task.startScan(app, 2000, callback));
        task.stopScan();
    }

    @Test
    public void scanResultKeepsItsTypeThroughAParcel() {
        GTScanResult light = new GTScanResult("AA:BB:CC:DD:EE:FF", "00020412000101", 7);
        Parcel parcel = Parcel.obtain();
        light.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The parcel is rewound to position 0 before reading, and the object read back must equal
        // the one written.
        assertEquals(light, GTScanResult.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
