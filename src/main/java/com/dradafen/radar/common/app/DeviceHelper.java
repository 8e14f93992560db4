/*
 * Device on/off helpers: isOnOff always returns false and controlDeviceOnoff has an empty body.
 */
package com.dradafen.radar.common.app;

import com.dradafen.radar.iot.model.DeviceModel;

public class DeviceHelper {

    // 是否支持类似 开关功能
    public static boolean isOnOff(DeviceModel device) {
        return false;
    }

    // 开关控制
    public static void controlDeviceOnoff(DeviceModel device, boolean onOff) {
    }
}
