/*
 * Keeps a BLE scan running to pick up mesh lights as they appear. start() resets the set of seen
 * MACs and begins a scan filtered to the provisioning service UUID. Each five-second round
 * restarts itself from onScanFinished, and stop() ends the loop by clearing isRun and cancelling
 * the scan. Each device that passes AppHelper.isBleLight is reported to the listener once per
 * start, keyed by MAC.
 */
package com.dradafen.radar.iot;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dradafen.radar.common.MeshScan;
import com.dradafen.radar.common.app.AppHelper;
import com.telink.ble.mesh.util.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 添加日光灯：遥控器已把 mesh 网络 id 交给灯，这里反复扫描，把每个新发现的雷达灯报一次（onStep），直到 stop
 */
public class AddBleDeviceManager {

    private static final String TAG = "AddBleDeviceManager";

    public static final int STEP_FOUND = 1;

    private static final long SCAN_TIME = 5000;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built manager; every
     * caller of getInstance shares this one object.
     */
    private static volatile AddBleDeviceManager instance;

    private OnTaskListener mListener;

    /**
     * MACs already reported since the last start. Set.add returns false for a repeat, so a light
     * seen again in a later round is not reported twice.
     */
    private final Set<String> mFound = new HashSet<>();

    /**
     * Checked before each new round and again for every result, so results that arrive after stop
     * are dropped.
     */
    private volatile boolean isRun;

    public static AddBleDeviceManager getInstance() {
        if (instance == null) {
            synchronized (AddBleDeviceManager.class) {
                if (instance == null) {
                    instance = new AddBleDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling start again replaces the listener and forgets earlier finds, so lights that were
     * already reported will be reported again.
     */
    public void start(OnTaskListener listener) {
        mListener = listener;
        mFound.clear();
        isRun = true;
        scan();
    }

    public void stop() {
        isRun = false;
        BleManager.getInstance().cancelScan();
    }

    private void scan() {
        if (!isRun) {
            return;
        }
        BleScanRuleConfig rule = new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{MeshScan.PROVISION_SERVICE_UUID})
                .setScanTimeOut(SCAN_TIME)
                .build();
        // The rule is set on the shared BleManager before every round, so it also applies to any
        // other scan started through it.
        BleManager.getInstance().initScanRule(rule);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.d(TAG, "onScanStarted() called with: success = [" + success + "]");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (isRun && AppHelper.isBleLight(bleDevice.getPid()) && mFound.add(bleDevice.getMac())) {
                    LogUtil.d(TAG, "found " + bleDevice);
                    if (mListener != null) {
                        mListener.onStep(STEP_FOUND, bleDevice);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Restarting here keeps the loop going until stop. After stop, scan() returns at
                // once, so a round that finishes late does not start a new one.
                scan();
            }
        });
    }
}
