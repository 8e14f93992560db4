/*
 * Stand-in for FastBle's BleManager (the library can't be had here), over the simulated radio of
 * com.telink.ble.mesh.sim: scans report the adverts of the device file that pass the scan rule, then finish when
 * the rule's time is up; scanAndConnect links to the first match; notify and write talk to a linked device, whose
 * answers to a write come back through its notify callback. Callbacks come on the main looper.
 */
package com.clj.fastble;

import android.app.Application;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.telink.ble.mesh.sim.SimDevice;
import com.telink.ble.mesh.sim.SimRadio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private static final int RSSI = -60;

    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /** the linked devices, by MAC, with their notify callback once one is set */
    private final Map<String, BleNotifyCallback> links = new ConcurrentHashMap<>();
    private Runnable scanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isBlueEnable() {
        return SimRadio.get().isBluetoothOn();
    }

    /** The adverts that pass the scan rule (none with Bluetooth off). */
    private List<BleDevice> scanResults() {
        List<BleDevice> results = new ArrayList<>();
        if (!isBlueEnable()) {
            return results;
        }
        for (SimDevice device : SimRadio.get().devices) {
            if (nameMatches(device.name) && servicesMatch(device.services)) {
                results.add(new BleDevice(SimRadio.bluetoothDevice(device.mac), RSSI, device.advert(), System.nanoTime()));
            }
        }
        return results;
    }

    private boolean nameMatches(String name) {
        String[] names = scanRule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String wanted : names) {
            if (scanRule.isPartialName() ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    private boolean servicesMatch(List<UUID> services) {
        UUID[] wanted = scanRule.getServiceUuids();
        if (wanted == null || wanted.length == 0) {
            return true;
        }
        for (UUID uuid : wanted) {
            if (services.contains(uuid)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void scan(BleScanCallback callback) {
        cancelScan();
        boolean started = isBlueEnable();
        List<BleDevice> results = scanResults();
        SimRadio.main().post(() -> {
            callback.onScanStarted(started);
            for (BleDevice device : results) {
                callback.onScanning(device);
            }
        });
        scanEnd = () -> callback.onScanFinished(results);
        SimRadio.main().postDelayed(scanEnd, started ? scanRule.getScanTimeOut() : 0);
    }

    /** Stops a scan before its time is up; it then reports no onScanFinished. */
    public synchronized void cancelScan() {
        if (scanEnd != null) {
            SimRadio.main().removeCallbacks(scanEnd);
            scanEnd = null;
        }
    }

    /** Closes every link; notify and write then fail until a new connect. */
    public void disconnectAllDevice() {
        links.clear();
    }

    public synchronized void scanAndConnect(BleScanAndConnectCallback callback) {
        cancelScan();
        boolean started = isBlueEnable();
        List<BleDevice> results = scanResults();
        SimRadio.main().post(() -> callback.onScanStarted(started));
        if (results.isEmpty()) {
            scanEnd = () -> callback.onScanFinished(null);
            SimRadio.main().postDelayed(scanEnd, started ? scanRule.getScanTimeOut() : 0);
            return;
        }
        BleDevice device = results.get(0);
        SimRadio.main().post(() -> {
            callback.onScanning(device);
            callback.onScanFinished(device);
            callback.onStartConnect();
            links.putIfAbsent(device.getMac(), NOTIFY_NONE);
            callback.onConnectSuccess(device, null, 0);
        });
    }

    /** the link of a device that has no notify callback yet */
    private static final BleNotifyCallback NOTIFY_NONE = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
        }

        @Override
        public void onNotifyFailure(BleException exception) {
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
        }
    };

    /** The linked device that offers this service, or null. */
    private SimDevice linked(BleDevice bleDevice, String serviceUuid) {
        SimDevice device = bleDevice == null ? null : SimRadio.get().find(bleDevice.getMac());
        if (device == null || !isBlueEnable() || !links.containsKey(device.mac)
                || !device.services.contains(UUID.fromString(serviceUuid))) {
            return null;
        }
        return device;
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        SimDevice device = linked(bleDevice, serviceUuid);
        SimRadio.main().post(() -> {
            if (device == null) {
                callback.onNotifyFailure(new BleException("device not connected or service not found"));
            } else {
                links.put(device.mac, callback);
                callback.onNotifySuccess();
            }
        });
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        SimDevice device = linked(bleDevice, serviceUuid);
        SimRadio.main().post(() -> {
            if (device == null) {
                callback.onWriteFailure(new BleException("device not connected or service not found"));
                return;
            }
            callback.onWriteSuccess(1, 1, data);
            for (byte[] answer : device.answerWrite(data)) {
                links.get(device.mac).onCharacteristicChanged(answer);
            }
        });
    }
}
