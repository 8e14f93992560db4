/*
 * Starts and stops BLE scans through one shared instance, setting the scan rule first on each
 * start.
 */
package com.dradafen.radar.common;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.UUID;

/**
 * 扫描广播 mesh 配网服务的蓝牙设备（8 键控制器等）
 */
public class MeshScan {

    /**
     * mesh 配网服务 0x1827
     */
    public static final UUID PROVISION_SERVICE_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");

    /**
     * volatile plus the second null check inside the lock make the lazy singleton create only one
     * instance across threads.
     */
    private static volatile MeshScan instance;

    public static MeshScan getInstance() {
        if (instance == null) {
            synchronized (MeshScan.class) {
                if (instance == null) {
                    instance = new MeshScan();
                }
            }
        }
        return instance;
    }

    public void startScan(BleScanRuleConfig rule, BleScanCallback callback) {
        // The rule is applied before scan, so each call can use a different filter, such as the
        // provisioning service UUID.
        BleManager.getInstance().initScanRule(rule);
        BleManager.getInstance().scan(callback);
    }

    public void stopScan() {
        BleManager.getInstance().cancelScan();
    }
}
