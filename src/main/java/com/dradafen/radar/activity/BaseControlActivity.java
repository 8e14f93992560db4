/*
 * Base for screens that control one mesh device or one group. onCreate reads the id and the
 * control type from the starting intent and builds a ControlModel before super.onCreate, so
 * initView, initVariables and initListener already find mIControlModel set. ControlModel picks the
 * group or device mesh helper once and looks the model up in GroupDataManager or DeviceDataManager
 * on each call. It forwards every command with its id. Online and mesh events from EventBus end in
 * notifyDeviceChange, and startControlActivity passes the same id and type on so the next screen
 * builds an equal ControlModel.
 */
package com.dradafen.radar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.BaseMeshHelper;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshGroupHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备/分组控制页面的基类：modelId 为设备 id 或分组 id，mControlType 1 分组、2 设备（默认），
 * 指令经 mIControlModel 发给设备或分组
 */
public abstract class BaseControlActivity extends BaseActionActivity {

    /**
     * Extra for a second start value of the next control screen; getStartType1 reads it back, 0
     * when absent.
     */
    public static final String INTENT_CODE1 = "intentCode1";

    /**
     * Device id or group id taken from the "intentCode" extra, 0 when absent.
     */
    protected int modelId;

    /**
     * 1 selects the group path in ControlModel; any other value, including the default 2, selects
     * the device path.
     */
    protected int mControlType;

    protected IControlModel mIControlModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate because that call runs initView,
        // initVariables and initListener; a subclass reading mIControlModel there would otherwise
        // find null.
        modelId = getStartType();
        mControlType = getIntent().getIntExtra(CONTROL_TYPE, 2);
        mIControlModel = new ControlModel(modelId, mControlType);
        // registerEventBus skips a second registration; BaseActionActivity.onDestroy unregisters
        // this screen.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    /**
     * 设备在线状态变化
     */
    protected abstract void notifyDeviceChange();

    /**
     * Delivered on the main thread, so notifyDeviceChange may touch views directly; all other
     * event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(EventMsgObject event) {
        // 102 心跳在线/离线，206 mesh 登录，207 mesh 断开
        if (event.what == 102 || event.what == 206 || event.what == 207) {
            notifyDeviceChange();
        }
    }

    /**
     * 返回键和设置图标（tb_share）
     */
    protected void setDeviceTitleBar() {
        // The name is looked up at each call, and a device or group that can no longer be found
        // gives an empty title.
        setTitleAndMenu(mIControlModel.getModelName(), R.mipmap.ic_mesh_setting);
    }

    public int getStartType1() {
        return getIntent().getIntExtra(INTENT_CODE1, 0);
    }

    /**
     * 打开同一设备/分组的下一级控制页面
     */
    public void startControlActivity(Class<?> cls, int startType1) {
        // The same id and control type go on so the next screen's onCreate builds an equal
        // ControlModel; startType1 arrives through getStartType1.
        startActivity(new Intent(this, cls)
                .putExtra(INTENT_CODE, modelId)
                .putExtra(CONTROL_TYPE, mControlType)
                .putExtra(INTENT_CODE1, startType1));
    }

    /**
     * Every command takes a ResultCallBack for its outcome; ControlModel below implements each of
     * them by forwarding.
     */
    public interface IControlModel {
        Object getModel();

        String getModelName();

        boolean isOnline();

        void startSetting(Activity activity);

        void setOnOff(boolean on, ResultCallBack back);

        void setSleep(ResultCallBack back);

        void setReaction(ResultCallBack back);

        void startBlink(ResultCallBack back);

        void stopBlink(ResultCallBack back);

        void controlScene(int sceneId, ResultCallBack back);

        void setRoadSwitch(boolean on, ResultCallBack back);

        void setLinkSwitch(boolean on, ResultCallBack back);

        void setRadarSwitch(boolean on, ResultCallBack back);

        void deleteScene(int sceneId, ResultCallBack back);

        void setReactionLum(int sceneId, int lum, ResultCallBack back);

        void setSleepLum(int sceneId, int stage, int lum, ResultCallBack back);

        void setSleepTime(int sceneId, int stage, int time, ResultCallBack back);

        void setOpenSpeed(int sceneId, int speed, ResultCallBack back);

        void setCloseSpeed(int sceneId, int speed, ResultCallBack back);

        void setCW(int sceneId, int cw, ResultCallBack back);
    }

    /**
     * 设备（type 2）或分组（type 1）的控制，经对应的 mesh 指令助手发出
     */
    public static class ControlModel implements IControlModel {

        private final int id;
        private final int type;
        /**
         * Fixed in the constructor, so every command of one instance goes through the same helper.
         */
        private final BaseMeshHelper helper;

        public ControlModel(int id, int type) {
            this.id = id;
            this.type = type;
            // Type 1 means a group; 2, 0 or any other value gives MeshDeviceHelper.
            helper = type == 1 ? MeshGroupHelper.getInstance() : MeshDeviceHelper.getInstance();
        }

        @Override
        public Object getModel() {
            // Not cached: each call asks the data manager again, so the result follows edits and
            // deletions made elsewhere.
            return type == 1 ? GroupDataManager.getInstance().getGroupForId(id) : DeviceDataManager.getInstance().getDeviceForId(id);
        }

        @Override
        public String getModelName() {
            Object model = getModel();
            if (model instanceof GroupModel) {
                return ((GroupModel) model).getGroupName();
            }
            // Anything that is not a group and not null is taken to be a DeviceModel.
            return model == null ? "" : ((DeviceModel) model).getDeviceName();
        }

        @Override
        public boolean isOnline() {
            Object model = getModel();
            if (model instanceof GroupModel) {
                return GroupHelper.isOnLine((GroupModel) model);
            }
            // Every non-group result, null included, goes to the device check.
            return AppHelper.isDeviceOnLine((DeviceModel) model);
        }

        @Override
        public void startSetting(Activity activity) {
            // The setting screen is named by its class name string and picked by type; only the id
            // goes along, not the control type.
            String page = type == 1 ? "com.dradafen.radar.activity.group.GroupSettingActivity"
                    : "com.dradafen.radar.activity.device.DeviceSettingActivity";
            activity.startActivity(new Intent().setClassName(activity, page).putExtra(INTENT_CODE, id));
        }

        @Override
        public void setOnOff(boolean on, ResultCallBack back) {
            // Each command passes this id and its own arguments to the fixed helper; what is sent
            // and when back is called is up to that helper.
            helper.setOnOff(id, on, back);
        }

        @Override
        public void setSleep(ResultCallBack back) {
            helper.setSleep(id, back);
        }

        @Override
        public void setReaction(ResultCallBack back) {
            helper.setReaction(id, back);
        }

        @Override
        public void startBlink(ResultCallBack back) {
            helper.startBlink(id, back);
        }

        @Override
        public void stopBlink(ResultCallBack back) {
            helper.stopBlink(id, back);
        }

        @Override
        public void controlScene(int sceneId, ResultCallBack back) {
            helper.controlScene(id, sceneId, back);
        }

        @Override
        public void setRoadSwitch(boolean on, ResultCallBack back) {
            helper.setRoadSwitch(id, on, back);
        }

        @Override
        public void setLinkSwitch(boolean on, ResultCallBack back) {
            helper.setLinkSwitch(id, on, back);
        }

        @Override
        public void setRadarSwitch(boolean on, ResultCallBack back) {
            helper.setRadarSwitch(id, on, back);
        }

        @Override
        public void deleteScene(int sceneId, ResultCallBack back) {
            helper.deleteScene(id, sceneId, back);
        }

        @Override
        public void setReactionLum(int sceneId, int lum, ResultCallBack back) {
            helper.setReactionLum(id, sceneId, lum, back);
        }

        @Override
        public void setSleepLum(int sceneId, int stage, int lum, ResultCallBack back) {
            helper.setSleepLum(id, sceneId, stage, lum, back);
        }

        @Override
        public void setSleepTime(int sceneId, int stage, int time, ResultCallBack back) {
            helper.setSleepTime(id, sceneId, stage, time, back);
        }

        @Override
        public void setOpenSpeed(int sceneId, int speed, ResultCallBack back) {
            helper.setOpenSpeed(id, sceneId, speed, back);
        }

        @Override
        public void setCloseSpeed(int sceneId, int speed, ResultCallBack back) {
            helper.setCloseSpeed(id, sceneId, speed, back);
        }

        @Override
        public void setCW(int sceneId, int cw, ResultCallBack back) {
            helper.setCW(id, sceneId, cw, back);
        }
    }
}
