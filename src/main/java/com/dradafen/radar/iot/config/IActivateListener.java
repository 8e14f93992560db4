package com.dradafen.radar.iot.config;

import com.dradafen.radar.iot.model.DeviceModel;

/**
 * 设备激活回调(在后台线程调用)
 */
public interface IActivateListener {

    /**
     * @param step        1: 局域网内找到设备; 2: 设备已设置密码并保存
     * @param deviceModel step为2时是已保存的设备, 否则为null
     */
    void onSuccess(int step, DeviceModel deviceModel);

    void onFailed(int errorCode, String msg);

    void onProgress(int progress);
}
