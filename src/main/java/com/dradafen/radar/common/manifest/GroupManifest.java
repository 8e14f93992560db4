/*
 * Manifest that ManifestManager returns for an empty product id; it opens the radar-light page,
 * supports on/off and uses the group icon for both icon kinds.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.R;

/**
 * 分组（无成员时的分组产品 id） 00020204000001
 */
public class GroupManifest extends SimpleDeviceManifest {

    public static final String PID = "00020204000001";

    @Override
    protected void initDeviceRes() {
        setConfig(PID, PAGE_RADAR_LIGHT, true, new DeviceResource(R.string.mesh_name_group, R.mipmap.ic_mesh_group, R.mipmap.ic_mesh_group, R.string.mesh_hint_open, R.string.mesh_hint_close));
    }
}
