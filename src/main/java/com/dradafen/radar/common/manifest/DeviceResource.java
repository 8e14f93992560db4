/*
 * Holds the Android resource ids a product uses for its name, background, device and group icons
 * and on/off hints. The five-argument constructor fans one device icon and one group icon out to
 * every slot of their kind, and the getters return the ids unchanged.
 */
package com.dradafen.radar.common.manifest;

import java.io.Serializable;

/**
 * 一个产品的本地资源（名称、图标、状态提示）
 */
public class DeviceResource implements Serializable {

    private int deviceProductName;
    private int deviceBackground;
    private int deviceIcon;
    private int deviceOpenIcon;
    private int deviceCloseIcon;
    private int deviceAutoIcon;
    private int deviceControlIcon;
    private int deviceControlCloseIcon;
    private int deviceOpenHint;
    private int deviceCloseHint;
    private int groupIcon;
    private int groupOpenIcon;
    private int groupCloseIcon;
    private int groupAutoIcon;
    private int groupControlIcon;
    private int groupControlCloseIcon;

    /**
     * Leaves every id at 0, since this class has no setters.
     */
    public DeviceResource() {
    }

    /**
     * 名称、设备图标、分组图标、开/关提示；其余图标同设备图标或分组图标
     */
    public DeviceResource(int productName, int icon, int groupIcon, int openHint, int closeHint) {
        // Example: RadarLightManifest passes ic_mesh_light, so the background and all six device
        // icon getters return that one id.
        deviceProductName = productName;
        deviceBackground = icon;
        deviceIcon = icon;
        deviceOpenIcon = icon;
        deviceCloseIcon = icon;
        deviceAutoIcon = icon;
        deviceControlIcon = icon;
        deviceControlCloseIcon = icon;
        // Manifests for products without on/off pass 0 for both hints, so the hint getters then
        // return 0.
        deviceOpenHint = openHint;
        deviceCloseHint = closeHint;
        // The group icon fills all six group slots, in the same way the device icon fills the
        // device slots.
        this.groupIcon = groupIcon;
        groupOpenIcon = groupIcon;
        groupCloseIcon = groupIcon;
        groupAutoIcon = groupIcon;
        groupControlIcon = groupIcon;
        groupControlCloseIcon = groupIcon;
    }

    public int getDeviceProductName() {
        return deviceProductName;
    }

    public int getDeviceBackground() {
        return deviceBackground;
    }

    public int getDeviceIcon() {
        return deviceIcon;
    }

    public int getDeviceOpenIcon() {
        return deviceOpenIcon;
    }

    public int getDeviceCloseIcon() {
        return deviceCloseIcon;
    }

    public int getDeviceAutoIcon() {
        return deviceAutoIcon;
    }

    public int getDeviceControlIcon() {
        return deviceControlIcon;
    }

    public int getDeviceControlCloseIcon() {
        return deviceControlCloseIcon;
    }

    public int getDeviceOpenHint() {
        return deviceOpenHint;
    }

    public int getDeviceCloseHint() {
        return deviceCloseHint;
    }

    public int getGroupIcon() {
        return groupIcon;
    }

    public int getGroupOpenIcon() {
        return groupOpenIcon;
    }

    public int getGroupCloseIcon() {
        return groupCloseIcon;
    }

    public int getGroupAutoIcon() {
        return groupAutoIcon;
    }

    public int getGroupControlIcon() {
        return groupControlIcon;
    }

    public int getGroupControlCloseIcon() {
        return groupControlCloseIcon;
    }
}
