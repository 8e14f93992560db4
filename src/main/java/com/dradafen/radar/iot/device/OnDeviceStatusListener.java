/*
 * Listener for device events: additions, removals, info and status changes, login and going
 * offline, changes that apply to several users at once, and update progress reported with a
 * percentage and a flag.
 */
package com.dradafen.radar.iot.device;

import java.util.List;

public interface OnDeviceStatusListener {
    void onDeviceAdded(int userId, String deviceUuid);

    void onDeviceRemoved(int userId, String deviceUuid);

    void onDeviceInfoChanged(int userId, String deviceUuid);

    void onDeviceStatusInform(int userId);

    void onDeviceAttributeChanged(int userId);

    void onDeviceLogin(int userId);

    void onDeviceOffline(int userId);

    /**
     * These list variants take several user ids for one device.
     */
    void onDeviceListRemoved(List<Integer> userId, String deviceUuid);

    void onDeviceListStatusChanged(List<Integer> userId, String deviceUuid);

    void onDeviceUpdateSuccess(int deviceId, int percentage, int flag);

    void onDeviceUpdateRunning(int deviceId, int percentage, int flag);

    void onDeviceUpdateFail(int deviceId, int percentage, int flag);
}
