/*
 * Configures the remote-control product with the settings page, no on/off, the remote icon and 0
 * hint ids, and sets isRemoteControlDevice on each instance.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.R;

/**
 * 红外遥控器 0002020C000301
 */
public class RemoteControlManifest extends SimpleDeviceManifest {

    public static final String PID = "0002020C000301";

    /**
     * AbstractDeviceManifest 的字段在 initDeviceRes 之后才初始化，所以标志在这里设置
     */
    public RemoteControlManifest() {
        isRemoteControlDevice = true;
    }

    @Override
    protected void initDeviceRes() {
        setConfig(PID, PAGE_SETTING, false, new DeviceResource(R.string.mesh_name_remote, R.mipmap.ic_mesh_remote, R.mipmap.ic_mesh_group, 0, 0));
    }
}
