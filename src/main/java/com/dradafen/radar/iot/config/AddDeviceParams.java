/*
 * Read-only carrier of the router SSID, password and a Wi-Fi switch flag, used when adding a
 * device.
 */
package com.dradafen.radar.iot.config;

/**
 * 添加设备时的路由器信息, 为空时不启用ESPTouch(有线配网)
 */
public class AddDeviceParams {

    private String routerSSID;
    private String routerPassword;
    private boolean switchWifi;

    public String getRouterSSID() {
        return routerSSID;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    public boolean isSwitchWifi() {
        return switchWifi;
    }
}
