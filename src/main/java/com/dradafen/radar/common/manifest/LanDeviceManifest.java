/*
 * Configures this wired product the same way as LanDevice2Manifest; only the product id and name
 * string differ.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.R;

/**
 * 有线设备 00020412000101
 */
public class LanDeviceManifest extends SimpleDeviceManifest {

    public static final String PID = "00020412000101";

    @Override
    protected void initDeviceRes() {
        setConfig(PID, PAGE_SETTING, false, new DeviceResource(R.string.mesh_name_lan, R.mipmap.ic_mesh_lan, R.mipmap.ic_mesh_group, 0, 0));
    }
}
