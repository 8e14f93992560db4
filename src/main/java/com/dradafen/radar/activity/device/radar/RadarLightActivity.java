/*
 * Drives a single mesh device or a device group (mControlType 2 or 1) that has lights and radar
 * sensing: it shows a grid of scenes, on/off, sleep, reaction, blink and toggle switches, and
 * sends each command through mIControlModel. Each command gets a callback from getCommonCallback,
 * which shows progress and, only on success, hands the operation type and value to callView.
 * callView updates the view and stores the new state in SpData under modelId and mControlType, and
 * initVariables reads it back on the next launch. For a single device, getState reads the live
 * scene and radar state once. For a group, checkGroupError offers to repair members that report an
 * error status.
 */
package com.dradafen.radar.activity.device.radar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.BaseControlActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.activity.group.GroupAddActivity;
import com.dradafen.radar.activity.group.GroupDeviceActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.DirectionHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.SceneHelper;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertGroupDialog;
import com.dradafen.radar.ui.dialog.AlertGroupErrorDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des: 人体感应灯
 */
public class RadarLightActivity extends BaseControlActivity {
    /**
     * Operation codes that getCommonCallback passes into callView to pick the view and stored
     * setting to update. Plain commands pass 0, which matches none of them, so they only show a
     * toast.
     */
    private static final int type_scene = 1;
    private static final int type_road = 2;
    private static final int type_link = 3;
    private static final int type_radar = 4;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_device_count)
    TextView tvDeviceCount;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;
    @BindView(R.id.rl_measure)
    RelativeLayout rlMeasure;
    @BindView(R.id.rv_scene)
    RecyclerView rvScene;
    @BindView(R.id.rl_scene)
    RelativeLayout rlScene;
    @BindView(R.id.si_linkage)
    DeviceSettingItem siLinkage;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.si_radar)
    DeviceSettingItem siRadar;
    @BindView(R.id.si_road)
    DeviceSettingItem siRoad;
    @BindView(R.id.tv_offline)
    TextView tvOffline;
    @BindView(R.id.si_param)
    DeviceSettingItem siParam;
    @BindView(R.id.si_road_direction)
    DeviceSettingItem siRoadDirection;
    @BindView(R.id.bt_sleep)
    Button btSleep;
    @BindView(R.id.bt_reaction)
    Button btReaction;
    /**
     * Created in initVariables and refilled from getItemBean on every onResume, so scenes edited
     * in SceneEditActivity show up when the user returns.
     */
    SceneAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, because the @BindView fields are looked
        // up in the inflated layout.
        setContentView(View.inflate(this, R.layout.activity_radar_light, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setDeviceTitleBar();
    }

    @Override
    protected void initVariables() {
        // A missing model closes the screen before any view or adapter is set up, which leaves
        // mAdapter null for the later guards.
        if (mIControlModel.getModel() == null) {
            finish();
            return;
        }
        // Control type 1 is a group and its model is a GroupModel. Group type 4 adds the linkage
        // switch, and type 5 replaces the scene grid with the road, linkage and direction items.
        // Other types, including 1, show only the radar switch.
        if (mControlType == 1) {
            GroupModel groupModel = (GroupModel) mIControlModel.getModel();
            if (groupModel.getGroupType() != 1) {
                if (groupModel.getGroupType() == 4) {
                    siLinkage.setVisibility(View.VISIBLE);
                } else if (groupModel.getGroupType() == 5) {
                    rlScene.setVisibility(View.GONE);
                    siRoad.setVisibility(View.VISIBLE);
                    siLinkage.setVisibility(View.VISIBLE);
                    siRoadDirection.setVisibility(View.VISIBLE);
                }
            }
            siRadar.setVisibility(View.VISIBLE);
            rlMeasure.setVisibility(View.GONE);
            ivIcon.setImageResource(R.mipmap.bg_led_table_lamp_group_open);
            tvGroup.setText(AppHelper.getGroupTypeName(groupModel.getGroupType()));
            rlGroup.setVisibility(View.VISIBLE);
            tvDeviceCount.setText(AppHelper.getGroupStateDescription((GroupModel) mIControlModel.getModel()));
        } else {
            ivIcon.setImageResource(R.mipmap.bg_led_table_lamp_open);
            siRadar.setVisibility(View.VISIBLE);
        }
        tbTitle.setText(mIControlModel.getModelName());
        mAdapter = new SceneAdapter(getItemBean());
        // Four columns, so the 12-item cap in getItemBean gives at most three rows.
        rvScene.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvScene.setAdapter(mAdapter);
        // The toggles start from the last values callView stored, not from the device; only the
        // single-device path queries live state, in getState.
        siRadar.setToggleIcon(SpData.getInstance().getModelRadarSwitch(modelId, mControlType));
        siLinkage.setToggleIcon(SpData.getInstance().getModelLinkSwitch(modelId, mControlType));
        siRoad.setToggleIcon(SpData.getInstance().getModelRoadSwitch(modelId, mControlType));
        notifyDeviceChange();
        getState();
        checkGroupError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Wrapped in try/catch because mAdapter, the model or the direction map can be null
            // here, and any exception is only printed.
            mAdapter.setNewData(getItemBean());
            tbTitle.setText(mIControlModel.getModelName());
            if (mControlType == 1) {
                tvDeviceCount.setText(AppHelper.getGroupStateDescription((GroupModel) mIControlModel.getModel()));
                GroupModel groupModel = (GroupModel) mIControlModel.getModel();
                // Road groups (type 5) count as all-direction only if every member with a saved
                // direction list points at all the other members. For example, in a group of 4, a
                // member with 3 directions is all-direction, while one with 2, or with an empty
                // list, makes the whole group custom.
                if (groupModel.getGroupType() == 5) {
                    // 全方向  false 自定义 true
                    boolean isCustom = false;
                    Map<String, List<String>> directionMap = DirectionHelper.getInstance().get(modelId);
                    for (GroupDevice groupDevice : groupModel.getGroupDeviceList()) {
                        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(groupDevice.getDid());
                        if (deviceModel == null) {
                            continue;
                        }
                        String key = String.valueOf(deviceModel.getDeviceId());
                        // Members with no entry in the direction map are skipped and do not make
                        // the group custom.
                        if (!directionMap.containsKey(key)) {
                            continue;
                        }
                        List<String> directionList = directionMap.get(key);
                        if (directionList != null && directionList.size() != 0) {
                            if (directionList.size() != groupModel.getGroupDeviceList().size() - 1) {
                                isCustom = true;
                                break;
                            }
                        } else {
                            isCustom = true;
                            break;
                        }
                    }
                    siRoadDirection.setItemContent(isCustom ? "自定义" : "全方向");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkGroupError() {
        // Only groups can hold error members; a single device (type 2) skips the check, which also
        // avoids casting its model to GroupModel.
        if (mControlType == 2)
            return;
        GroupModel groupModel = (GroupModel) mIControlModel.getModel();
        if (GroupHelper.haveErrorDevice(groupModel)) {
            new AlertGroupErrorDialog(mContext, v -> {
                showProgress("正在修复中...");
                Map<Integer, Integer> map = new HashMap<>();
                for (GroupDevice groupDevice : groupModel.getGroupDeviceList()) {
                    // Only members with status 2 are sent for repair. Each goes in under its mesh
                    // local address with value 0, and members no longer known to DeviceDataManager
                    // are left out.
                    if (groupDevice.getGroupDeviceStatus() == 2) {
                        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(groupDevice.getDid());
                        if (deviceModel == null) {
                            continue;
                        }
                        map.put(deviceModel.getLocalDid(), 0);
                    }
                }
                MeshManager.getInstance().updateGroup(map, groupModel.getGroupLocalId(), new MeshSubscribe.OnGroupConfigListener() {
                    @Override
                    public void onConfig(List<MeshSubscribe.GroupSub> list, boolean success) {
                        // The per-member results are written back and saved before the UI is
                        // touched. The toast and dialog dismissal are posted through rlGroup,
                        // since this listener is not assumed to run on the main thread.
                        groupModel.updateDeviceListState(list);
                        groupModel.save();
                        rlGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(success ? "修复成功" : "修复失败,请稍后重新试试~");
                                dismissProgress();
                                // On failure the user is sent to the group's device list to handle
                                // the remaining members there.
                                if (!success)
                                    startActivity(GroupDeviceActivity.class, groupModel.getGroupId());
                            }
                        });
                    }

                    @Override
                    public void onProgress(int max, int progress, boolean isFinish) {
                        // Replaces the progress text with a running count, e.g. "正在修复中...2/5".
                        updateProgressMsg("正在修复中..." + progress + "/" + max);
                    }
                });
            }).show();
        }
    }

    @Override
    protected void notifyDeviceChange() {
        // The offline banner follows mIControlModel.isOnline() each time a device change is
        // reported; groups also refresh their member-state summary.
        tvOffline.setVisibility(mIControlModel.isOnline() ? View.GONE : View.VISIBLE);
        if (mControlType == 1) {
            tvDeviceCount.setText(AppHelper.getGroupStateDescription((GroupModel) mIControlModel.getModel()));
        }
    }

    private void getState() {
        // Only a single device is queried; groups rely on the values stored in SpData.
        if (mControlType == 2) {
            MeshDeviceHelper.getInstance().getDeviceStates(modelId, new ResultCallBack() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        byte[] state = (byte[]) data;
                        // Byte 9 is read, so at least 10 bytes are needed; shorter replies are
                        // ignored.
                        if (state.length > 9) {
                            // The scene is the low four bits of byte 1 (0x23 gives 3) and is used
                            // directly as the grid position. Radar is on only when byte 9 is
                            // exactly 1.
                            int sceneId = state[1] & 0x0F;
                            int radar = state[9] & 0xFF;
                            // The callback may arrive off the main thread, so the view updates go
                            // through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callView(type_scene, sceneId);
                                    callView(type_radar, radar == 1);
                                }
                            });
                            LogUtil.d(TAG, "device status called with: scene = [" + sceneId + "] radar = " + radar);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, String desc) {

                }
            });
        }
    }

    @Override
    protected void initListener() {
        // mAdapter is assigned only in initVariables, so no listeners are attached when it
        // returned early.
        if (mAdapter == null)
            return;
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ItemBean sceneItem = mAdapter.getItem(position);
            // Id 0 marks the trailing "+" placeholder that getItemBean adds. Tapping it opens the
            // editor (mode 0) with a new scene built from the default template instead of sending
            // a command.
            if (sceneItem.id != 0) {
                mIControlModel.controlScene(sceneItem.id, getCommonCallback(type_scene, position));
            } else {
                SceneModel model = SceneHelper.getInstance().buildNormalModel(modelId, mControlType);
                if (model != null) {
                    SceneHelper.getInstance().setEditScene(model);
                    startControlActivity(SceneEditActivity.class, 0);
                }
            }
        });
        // A long press opens the editor in mode 1. It returns true to mark the press handled, and
        // does nothing on the placeholder.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            ItemBean sceneItem = mAdapter.getItem(position);
            if (sceneItem.id == 0)
                return true;
            SceneModel model = (SceneModel) mAdapter.getItem(position).model;
            // Ids up to 5 are rebuilt with buildNormalModel; higher ids edit the saved SceneModel
            // held in the item.
            if (sceneItem.id <= 5) {
                model = SceneHelper.getInstance().buildNormalModel(modelId, mControlType, sceneItem.id);
            }
            SceneHelper.getInstance().setEditScene(model);
            startControlActivity(SceneEditActivity.class, 1);
            return true;
        });
    }

    private List<ItemBean> getItemBean() {
        List<ItemBean> sceneBeans = new ArrayList<>();
        List<SceneModel> sceneModels = new ArrayList<>();
        // Built-in scenes come first, then saved ones. A "+" tile is appended only while the total
        // is below 12: 5 built-in plus 4 saved gives 10 tiles, while 12 scenes give no "+".
        sceneModels.addAll(SceneHelper.getInstance().buildNormalList(modelId, mControlType));
        sceneModels.addAll(SceneHelper.getInstance().getSceneList(modelId, mControlType));
        if (sceneModels.size() < 12)            //符合条件的场景不满12个
            sceneModels.add(new SceneModel());  //添加一个+号的场景
        for (SceneModel item : sceneModels) {
            sceneBeans.add(new ItemBean(item.id, item.name, item.icon, item));
        }
        // The stored index is a grid position. It is checked only if it still fits the list and
        // does not land on the "+" tile.
        int index = SpData.getInstance().getModelSceneIndex(modelId, mControlType);
        if (sceneBeans.size() > index) {
            ItemBean sceneItem = sceneBeans.get(index);
            if (sceneItem.id != 0) {
                sceneItem.itemCheck = true;
            }
        }
        return sceneBeans;
    }

    /**
     * 消息回调   type 请参考当前类:type_xxx
     *
     * @param type 哪一项操作
     * @param data 该操作的参数 或者结果
     */
    public ResultCallBack getCommonCallback(int type, Object data) {
        // Progress is shown as soon as the callback is created, i.e. just before the command is
        // sent. Both outcomes dismiss it on the UI thread.
        showProgress("正在执行中...");
        return new ResultCallBack() {
            @Override
            public void onSuccess(Object message) {
                runOnUiThread(() -> {
                    dismissProgress();
                    ToastUtils.show("执行成功");
                    // The view and SpData change only after the device confirms. On error the
                    // toggle keeps its old state, because onClick never flips it itself.
                    callView(type, data);
                });
            }

            @Override
            public void onError(String error, String desc) {
                runOnUiThread(() -> {
                    dismissProgress();
                    ToastUtils.show("执行失败");
                });
            }
        };
    }

    public void callView(int type, Object data) {
        if (type == type_scene) {
            // For scenes, data is a grid position: from a tap in initListener, or a scene id from
            // getState. Positions 3 and 4 disable the sleep and reaction buttons.
            int position = (int) data;
            mAdapter.check(position);
            SpData.getInstance().setModelSceneIndex(modelId, mControlType, position);
            btSleep.setEnabled(position != 3 && position != 4);
            btReaction.setEnabled(position != 3 && position != 4);
        } else if (type == type_road) {
            boolean newState = (boolean) data;
            siRoad.setToggleIcon(newState);
            SpData.getInstance().setModelRoadSwitch(modelId, mControlType, newState);
        } else if (type == type_link) {
            boolean newState = (boolean) data;
            siLinkage.setToggleIcon(newState);
            SpData.getInstance().setModelLinkSwitch(modelId, mControlType, newState);
            // In road groups (type 5), turning linkage off also clears the road switch in the view
            // and in storage; turning linkage on leaves road as it was.
            if (mControlType == 1) {
                if (((GroupModel) mIControlModel.getModel()).getGroupType() == 5 && !newState) {
                    siRoad.setToggleIcon(newState);
                    SpData.getInstance().setModelRoadSwitch(modelId, mControlType, newState);
                }
            }
        } else if (type == type_radar) {
            boolean newState = (boolean) data;
            siRadar.setToggleIcon(newState);
            SpData.getInstance().setModelRadarSwitch(modelId, mControlType, newState);
        }
    }

    @OnClick({R.id.iv_add, R.id.bt_close, R.id.bt_open, R.id.bt_sleep, R.id.bt_reaction, R.id.tb_share, R.id.iv_help
            , R.id.si_road, R.id.si_linkage, R.id.si_radar, R.id.si_road_direction, R.id.bt_blink_start, R.id.bt_blink_stop})
    public void onClick(View view) {
        // Taps repeated too quickly on the same view id are dropped, so one command is not sent
        // twice.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        boolean newState;
        switch (view.getId()) {
            case R.id.iv_add:
                // Adding members only applies to groups; a single device returns before the
                // GroupModel cast.
                if (mControlType == 2)
                    return;
                startActivity(GroupAddActivity.class,
                        ((GroupModel) mIControlModel.getModel()).getGroupType(),
                        ((GroupModel) mIControlModel.getModel()).getGroupId());
                break;
            case R.id.bt_close:
                mIControlModel.setOnOff(false, getCommonCallback(0, null));
                break;
            case R.id.bt_open:
                mIControlModel.setOnOff(true, getCommonCallback(0, null));
                break;
            case R.id.bt_sleep:
                mIControlModel.setSleep(getCommonCallback(0, null));
                break;
            case R.id.bt_reaction:
                mIControlModel.setReaction(getCommonCallback(0, null));
                break;
            case R.id.tb_share:
                mIControlModel.startSetting(this);
                break;
            case R.id.iv_help:
                new AlertGroupDialog(mContext).show();
                break;
            case R.id.si_road:
                // The requested state is the opposite of the icon shown now. The icon itself flips
                // only when callView runs after a successful reply.
                newState = !siRoad.isToggleIconSelected();
                mIControlModel.setRoadSwitch(newState, getCommonCallback(type_road, newState));
                break;
            case R.id.si_linkage:
                newState = !siLinkage.isToggleIconSelected();
                mIControlModel.setLinkSwitch(newState, getCommonCallback(type_link, newState));
                break;
            case R.id.si_radar:
                newState = !siRadar.isToggleIconSelected();
                mIControlModel.setRadarSwitch(newState, getCommonCallback(type_radar, newState));
                break;
            case R.id.si_road_direction:
                // The direction list is opened for modelId, and onResume recomputes the
                // all-direction/custom label on return.
                startActivity(DirectionListActivity.class, modelId);
                break;
            case R.id.bt_blink_start:
                mIControlModel.startBlink(getCommonCallback(0, null));
                break;
            case R.id.bt_blink_stop:
                mIControlModel.stopBlink(getCommonCallback(0, null));
                break;
        }
    }
}
