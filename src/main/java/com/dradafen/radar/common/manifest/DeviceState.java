/*
 * Serializable device state with no fields; clearCacheStatus accepts a flag and does nothing.
 */
package com.dradafen.radar.common.manifest;

import java.io.Serializable;

/**
 * 设备状态（各产品的实现类名写在 BaseDeviceConfig.deviceStateClass）
 */
public class DeviceState implements Serializable {

    public DeviceState() {
    }

    /**
     * 定时：清除缓存的前一个状态；这些产品不缓存状态
     */
    public static void clearCacheStatus(int flag) {
    }
}
