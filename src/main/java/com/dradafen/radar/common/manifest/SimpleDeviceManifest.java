/*
 * Shared base of the app's product manifests. setConfig writes the control page, the group page,
 * the state class, the on/off flag and one resource entry into the inherited deviceConfig. The
 * automation, command and state-merge hooks do nothing or return new empty lists.
 */
package com.dradafen.radar.common.manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用各产品清单的公共部分：无自动化指令，状态不做合并；子类只在 initDeviceRes 里填写配置
 */
public abstract class SimpleDeviceManifest extends AbstractDeviceManifest {

    protected static final String PAGE_RADAR_LIGHT = "com.dradafen.radar.activity.device.radar.RadarLightActivity";
    protected static final String PAGE_KEY_8 = "com.dradafen.radar.activity.device.Control8keyActivity";
    protected static final String PAGE_SETTING = "com.dradafen.radar.activity.device.DeviceSettingActivity";

    /**
     * 设置控制页面、状态类和资源
     */
    protected void setConfig(String pid, String page, boolean haveOnOff, DeviceResource resource) {
        deviceConfig.deviceActivityClass = page;
        // Group pages always open the radar-light screen, whatever page the device itself uses.
        deviceConfig.groupActivityClass = PAGE_RADAR_LIGHT;
        // Every product records the same DeviceState class name.
        deviceConfig.deviceStateClass = DeviceState.class.getName();
        deviceConfig.isHaveOnOff = haveOnOff;
        // The resource entry is keyed by pid, which is the key ManifestManager uses to read it
        // back.
        deviceConfig.mDeviceResourceMap.put(pid, resource);
    }

    @Override
    protected void initDeviceAuto() {
    }

    @Override
    protected List<CmdConditionModel> initDeviceCmdConditionList() {
        // A new list on each call, so a caller that adds to it changes nothing shared.
        return new ArrayList<>();
    }

    @Override
    protected List<CmdExecuteModel> initDeviceCmdExecuteList() {
        return new ArrayList<>();
    }

    @Override
    public void processDeviceState(DeviceState originalState, DeviceState updateState) {
    }
}
