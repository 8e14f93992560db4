package com.dradafen.radar.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.BaseMeshHelper;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshGroupHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;

/**
 * The device or group a control screen works on. Each command goes to the same-named command of the model's mesh
 * helper with the model's id; {@link Device} uses MeshDeviceHelper, {@link Group} MeshGroupHelper.
 */
public interface IControlModel {

    /**
     * DeviceModel or GroupModel, read afresh; null when it no longer exists.
     */
    Object getModel();

    String getModelName();

    boolean isOnline();

    /**
     * Opens the settings screen with startType = the model's id.
     */
    void startSetting(Activity activity);

    int getId();

    BaseMeshHelper getHelper();

    default void setOnOff(boolean on, ResultCallBack cb) {
        getHelper().setOnOff(getId(), on, cb);
    }

    default void setSleep(ResultCallBack cb) {
        getHelper().setSleep(getId(), cb);
    }

    default void setReaction(ResultCallBack cb) {
        getHelper().setReaction(getId(), cb);
    }

    default void startBlink(ResultCallBack cb) {
        getHelper().startBlink(getId(), cb);
    }

    default void stopBlink(ResultCallBack cb) {
        getHelper().stopBlink(getId(), cb);
    }

    default void controlScene(int sceneId, ResultCallBack cb) {
        getHelper().controlScene(getId(), sceneId, cb);
    }

    default void setRoadSwitch(boolean on, ResultCallBack cb) {
        getHelper().setRoadSwitch(getId(), on, cb);
    }

    default void setLinkSwitch(boolean on, ResultCallBack cb) {
        getHelper().setLinkSwitch(getId(), on, cb);
    }

    default void setRadarSwitch(boolean on, ResultCallBack cb) {
        getHelper().setRadarSwitch(getId(), on, cb);
    }

    default void deleteScene(int sceneId, ResultCallBack cb) {
        getHelper().deleteScene(getId(), sceneId, cb);
    }

    default void setReactionLum(int sceneId, int lum, ResultCallBack cb) {
        getHelper().setReactionLum(getId(), sceneId, lum, cb);
    }

    default void setSleepLum(int sceneId, int stage, int lum, ResultCallBack cb) {
        getHelper().setSleepLum(getId(), sceneId, stage, lum, cb);
    }

    default void setSleepTime(int sceneId, int stage, int time, ResultCallBack cb) {
        getHelper().setSleepTime(getId(), sceneId, stage, time, cb);
    }

    default void setOpenSpeed(int sceneId, int speed, ResultCallBack cb) {
        getHelper().setOpenSpeed(getId(), sceneId, speed, cb);
    }

    default void setCloseSpeed(int sceneId, int speed, ResultCallBack cb) {
        getHelper().setCloseSpeed(getId(), sceneId, speed, cb);
    }

    default void setCW(int sceneId, int cw, ResultCallBack cb) {
        getHelper().setCW(getId(), sceneId, cw, cb);
    }

    /**
     * By name: the settings screens lead back to the home screen, which hosts the control screens' cards.
     */
    static void startScreen(Activity activity, String className, int id) {
        activity.startActivity(new Intent().setClassName(activity, className).putExtra(BaseActionActivity.INTENT_CODE, id));
    }

    class Device implements IControlModel {
        private final int deviceId;

        public Device(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public DeviceModel getModel() {
            return DeviceDataManager.getInstance().getDeviceForId(deviceId);
        }

        @Override
        public String getModelName() {
            DeviceModel device = getModel();
            return device == null ? "" : device.getDeviceName();
        }

        @Override
        public boolean isOnline() {
            return AppHelper.isDeviceOnLine(getModel());
        }

        @Override
        public void startSetting(Activity activity) {
            startScreen(activity, "com.dradafen.radar.activity.device.DeviceSettingActivity", deviceId);
        }

        @Override
        public int getId() {
            return deviceId;
        }

        @Override
        public BaseMeshHelper getHelper() {
            return MeshDeviceHelper.getInstance();
        }
    }

    class Group implements IControlModel {
        private final int groupId;

        public Group(int groupId) {
            this.groupId = groupId;
        }

        @Override
        public GroupModel getModel() {
            return GroupDataManager.getInstance().getGroupForId(groupId);
        }

        @Override
        public String getModelName() {
            GroupModel group = getModel();
            return group == null ? "" : group.getGroupName();
        }

        /**
         * Online while one of its devices is.
         */
        @Override
        public boolean isOnline() {
            GroupModel group = getModel();
            if (group != null) {
                for (DeviceModel device : AppHelper.getDevicesInGroup(group)) {
                    if (AppHelper.isDeviceOnLine(device)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void startSetting(Activity activity) {
            startScreen(activity, "com.dradafen.radar.activity.group.GroupSettingActivity", groupId);
        }

        @Override
        public int getId() {
            return groupId;
        }

        @Override
        public BaseMeshHelper getHelper() {
            return MeshGroupHelper.getInstance();
        }
    }
}
