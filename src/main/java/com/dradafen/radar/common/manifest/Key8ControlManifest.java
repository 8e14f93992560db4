/*
 * Configures the 8-key controller product: it opens the 8-key page, has no on/off, and passes 0
 * for both hints.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.R;

/**
 * 8键控制器 00020209000F01
 */
public class Key8ControlManifest extends SimpleDeviceManifest {

    public static final String PID = "00020209000F01";

    @Override
    protected void initDeviceRes() {
        setConfig(PID, PAGE_KEY_8, false, new DeviceResource(R.string.mesh_name_key8, R.mipmap.ic_mesh_key8, R.mipmap.ic_mesh_group, 0, 0));
    }
}
