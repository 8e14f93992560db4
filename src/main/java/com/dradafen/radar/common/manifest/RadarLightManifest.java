/*
 * Configures the radar light product: radar-light page, on/off with open and close hints, the
 * light icon for devices and the group icon for groups.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.R;

/**
 * 雷达日光灯 00020204002301
 */
public class RadarLightManifest extends SimpleDeviceManifest {

    public static final String PID = "00020204002301";

    @Override
    protected void initDeviceRes() {
        setConfig(PID, PAGE_RADAR_LIGHT, true, new DeviceResource(R.string.mesh_name_radar_light, R.mipmap.ic_mesh_light, R.mipmap.ic_mesh_group, R.string.mesh_hint_open, R.string.mesh_hint_close));
    }
}
