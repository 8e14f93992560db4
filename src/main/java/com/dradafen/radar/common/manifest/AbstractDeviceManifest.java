/*
 * Extends the base device manifest with capability flags that callers read and write through
 * getters and setters, plus per-attribute filter queues for state processing. Subclasses supply
 * processDeviceState, which receives the original and the updated DeviceState. Filter queues are
 * made on demand for each attribute name and live until clearFilterDataQueues empties them.
 * clearCacheStatus forwards to a static DeviceState method rather than to instance data. Field
 * initializers here run only after the base constructor's init hooks return, so a flag set from
 * inside those hooks is reset to its initializer value.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.common.FilterDataQueue;
import com.telink.ble.mesh.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDeviceManifest extends BaseDeviceManifest {

    //设备扩展配置
    public ExtendDeviceConfig extendDeviceConfig;

    public ExtendDeviceConfig getExtendDeviceConfig() {
        return extendDeviceConfig;
    }

    public void setExtendDeviceConfig(ExtendDeviceConfig extendDeviceConfig) {
        this.extendDeviceConfig = extendDeviceConfig;
    }

    protected boolean isEmptyStatusDevice = false;
    protected boolean isCanCreateShowGroup = false;
    /**
     * One queue per attribute name; getFilterQueueByAttrName fills the map on demand.
     */
    protected Map<String, FilterDataQueue> mQueues = new HashMap<>();
    protected boolean supportBleRemoteControl = false;

    // 是否遥控器产品
    protected boolean isRemoteControlDevice = false;

    public boolean isRemoteControlDevice() {
        return isRemoteControlDevice;
    }

    public void setRemoteControlDevice(boolean remoteControlDevice) {
        isRemoteControlDevice = remoteControlDevice;
    }

    //当步进指令的目标模式为非开关时的支持类型 0不能支持 1单路调光 2双路调光
    public static int	STEP_CONTROL_SUPPORT_TYPE_NO = 0;
    public static int	STEP_CONTROL_SUPPORT_TYPE_LIGHTNESS = 1;
    public static int	STEP_CONTROL_SUPPORT_TYPE_LIGHT_AND_TEMP = 2;

    protected int stepControlSupportType = STEP_CONTROL_SUPPORT_TYPE_NO;

    public int getStepControlSupportType() {
        return stepControlSupportType;
    }

    public void setStepControlSupportType(int stepControlSupportType) {
        this.stepControlSupportType = stepControlSupportType;
    }

    public boolean isSupportBleRemoteControl() {
        return supportBleRemoteControl;
    }

    public void setSupportBleRemoteControl(boolean supportBleRemoteControl) {
        this.supportBleRemoteControl = supportBleRemoteControl;
    }

    public abstract void processDeviceState(DeviceState originalState,
                                            DeviceState updateState);

    public void clearFilterDataQueues() {
        mQueues.clear();
    }

    /**
     * 根据属性名获取用以滤波处理的队列
     */
    public FilterDataQueue getFilterQueueByAttrName(String attrName) {
        // Guards against mQueues having been set to null, since the field is protected and can be
        // reassigned.
        if (null == mQueues) {
            mQueues = new HashMap<>();
        }
        // The same name returns the same queue on later calls. For example, two calls with
        // "brightness" share one queue until clearFilterDataQueues runs.
        FilterDataQueue queue = mQueues.get(attrName);
        if (null == queue) {
            queue = new FilterDataQueue();
            mQueues.put(attrName, queue);
        }
        return queue;
    }

    @Override
    public void clearCacheStatus(int statusFlag) {
        // Delegates to a static DeviceState method, so this instance's own fields play no part.
        DeviceState.clearCacheStatus(statusFlag);
    }

    public boolean isEmptyStatusDevice() {
        return isEmptyStatusDevice;
    }

    public void setEmptyStatusDevice(boolean emptyStatusDevice) {
        isEmptyStatusDevice = emptyStatusDevice;
    }

    public boolean isCanCreateShowGroup() {
        // Every read is logged together with this object's string form.
        LogUtil.d("DeviceManifest", "isCanCreateShowGroup() called isCanCreateShowGroup=[" + isCanCreateShowGroup + "]" + this);
        return isCanCreateShowGroup;
    }

    public void setCanCreateShowGroup(boolean canCreateShowGroup) {
        LogUtil.d("DeviceManifest", "setCanCreateShowGroup() called with: canCreateShowGroup = [" + canCreateShowGroup + "]" + this);
        isCanCreateShowGroup = canCreateShowGroup;
    }


    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    /**
     * Groups are supported unless this is turned off. The field is declared after its accessors,
     * but it is initialized like the others, after the base constructor's hooks have run.
     */
    protected boolean supportGroup = true;

    public boolean isSupportSwitchWifi() {
        return supportSwitchWifi;
    }

    public void setSupportSwitchWifi(boolean supportSwitchWifi) {
        this.supportSwitchWifi = supportSwitchWifi;
    }

    protected boolean supportSwitchWifi = false;//可切换Wi-Fi

    public boolean isSupportMoreGroup() {
        return supportMoreGroup;
    }

    public void setSupportMoreGroup(boolean supportMoreGroup) {
        this.supportMoreGroup = supportMoreGroup;
    }

    protected boolean supportMoreGroup = false;//多分组
    protected boolean supportSwitchScene = false;// 可免混匹切换场景
    protected boolean supportPowerMemory = false;// 可设置掉电记忆
    protected boolean supportSlowOn = false;//可设置开关灯缓慢亮/暗
    protected boolean isHaveSettingBindDevice = true;//是否可设置绑定联动


    public boolean isSupportSwitchScene() {
        return supportSwitchScene;
    }

    public void setSupportSwitchScene(boolean supportSwitchScene) {
        this.supportSwitchScene = supportSwitchScene;
    }

    public boolean isSupportPowerMemory() {
        return supportPowerMemory;
    }

    public void setSupportPowerMemory(boolean supportPowerMemory) {
        this.supportPowerMemory = supportPowerMemory;
    }

    public boolean isSupportSlowOn() {
        return supportSlowOn;
    }

    public void setSupportSlowOn(boolean supportSlowOn) {
        this.supportSlowOn = supportSlowOn;
    }

    public boolean isHaveSettingBindDevice() {
        return isHaveSettingBindDevice;
    }

    public void setHaveSettingBindDevice(boolean haveSettingBindDevice) {
        isHaveSettingBindDevice = haveSettingBindDevice;
    }

}
