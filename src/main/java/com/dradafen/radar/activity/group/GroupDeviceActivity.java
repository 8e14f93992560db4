/*
 * Shows the devices of one mesh group in a list. From the list the user can open a device's own
 * screen, blink a device, or repair devices flagged as faulty, and an edit mode lets them select
 * devices to move to another room or to remove from the group. The group is looked up in
 * GroupDataManager by the value from getStartType, and each row is an ItemBean built by joining
 * the group's member list with DeviceDataManager. A long-press turns on the adapter's edit mode
 * and shows the bottom menu, whose buttons act on the rows whose itemCheck flag is set. Group
 * changes go through MeshManager.updateGroup, whose callback updates and saves the GroupModel
 * before the list is rebuilt on the UI thread.
 */
package com.dradafen.radar.activity.group;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventGroup;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.manifest.BaseDeviceManifest;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.dialog.AlertMsgCenterDialog;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;
import com.dradafen.radar.ui.dialog.MoveDeviceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupDeviceActivity extends BaseActionActivity {
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_menu_bottom)
    RelativeLayout rlMenuBottom;
    @BindView(R.id.menu_all)
    TextView menuAll;

    /**
     * Both are assigned in initVariables, and every handler below reads them without null checks.
     */
    GroupDeviceAdapter mAdapter;
    GroupModel mModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_group_device,null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("群组管理");
    }

    @Override
    protected void initVariables() {
        // The start value passed to this activity is used as the group id; rows are built once
        // here and rebuilt in onResume.
        int groupId = getStartType();
        mModel = GroupDataManager.getInstance().getGroupForId(groupId);
        List<ItemBean> beans = getItemBeans();
        mAdapter = new GroupDeviceAdapter(beans);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
    }

    /**
     * Builds one row per group member whose device is still found in DeviceDataManager. Members
     * with no matching device are skipped, so there can be fewer rows than group members. An
     * offline device's name is passed through AppHelper.getOfflineString, and the hint is the room
     * name. The member's group status goes into state, and the adapter shows the error icon when
     * it equals 2.
     */
    private List<ItemBean> getItemBeans(){
        List<ItemBean> beans = new ArrayList<>();
        for (GroupDevice groupDevice : mModel.getGroupDeviceList()) {
            DeviceModel device = DeviceDataManager.getInstance().getDeviceForId(groupDevice.getDid());
            if (device == null) {
                continue;
            }
            ItemBean bean = new ItemBean();
            bean.id = device.getDeviceId();
            bean.itemTitle = device.isOnline() ? device.getDeviceName() : AppHelper.getOfflineString(device.getDeviceName());
            // Holds the DeviceModel itself, which the click, repair, move and delete handlers cast
            // back from ItemBean.model.
            bean.model = device;
            bean.itemHint = AppHelper.getRoomName(device.getRoomId());
            bean.state = groupDevice.getGroupDeviceStatus();
            beans.add(bean);
        }
        return beans;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up name, online and room changes made on other screens;
        // setNewData replaces the rows, so any checks are dropped.
        mAdapter.setNewData(getItemBeans());
    }

    @Override
    protected void initListener() {
        // A long-press only opens edit mode; setEditMode clears every check, so the title shows 0
        // and the pressed row stays unchecked until it is tapped.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                rlMenuBottom.setVisibility(View.VISIBLE);
                rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_in));
                mAdapter.setEditMode(true);
                tbTitle.setText(String.format("已选择%d个",mAdapter.getCheckNum()));
                return true;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap toggles that row and refreshes the select-all label and the
                // count; with 3 rows, tapping two gives getCheckNum 2 and isCheckAll false.
                if (mAdapter.isEditMode()) {
                    mAdapter.check(position);
                    menuAll.setText(mAdapter.isCheckAll() ? R.string.main_page_unselect_all : R.string.main_page_select_all);
                    tbTitle.setText(String.format("已选择%d个",mAdapter.getCheckNum()));
                } else {
                    DeviceModel model = (DeviceModel) mAdapter.getItem(position).model;
                    // Outside edit mode the product id selects the device manifest; with no
                    // manifest, or no activity class in it, the tap does nothing, otherwise that
                    // activity starts with the device id.
                    BaseDeviceManifest deviceManifest = AppHelper.getDeviceManifest(model.getProductId());
                    if (deviceManifest == null) {
                        return;
                    }

                    Class<?> clazz = deviceManifest.getDeviceConfig().getDeviceActivityClass();
                    if (clazz != null) {
                        startActivity(clazz, model.getDeviceId());
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_blink) {
                    // The blink is sent for the row's device id, and both callbacks are empty, so
                    // no result reaches the user.
                    MeshDeviceHelper.getInstance().blink(mAdapter.getItem(position).id, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object msg) {

                        }

                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                } else if (view.getId() == R.id.item_error) {
                    // The error icon on any row opens the same repair, which covers every row
                    // whose state is 2, not only the tapped row.
                    new AlertMsgCenterDialog(mContext, "设备异常故障无法连接，是否进行修复故障？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgress("正在修复中...");
                            // Maps each device's local id to the add action; a local id seen twice
                            // keeps a single entry.
                            Map<Integer, Integer> deviceList = new HashMap<>();
                            for (ItemBean datum : mAdapter.getData()) {
                                if (datum.state == 2) {
                                    DeviceModel model = (DeviceModel) datum.model;
                                    deviceList.put(model.getLocalDid(), MeshSubscribe.GROUP_SUB_ADD);
                                }
                            }
                            // onConfig reports per-device results, which are written into the
                            // member states and saved before the rows are rebuilt from them.
                            MeshManager.getInstance().updateGroup(deviceList, mModel.getGroupLocalId(), new MeshSubscribe.OnGroupConfigListener() {
                                @Override
                                public void onConfig(List<MeshSubscribe.GroupSub> groupSubs, boolean completed) {
                                    mModel.updateDeviceListState(groupSubs);
                                    mModel.save();
                                    // rv.post runs the rebuild, the toast and the progress
                                    // dismissal on the main thread whichever thread delivered
                                    // onConfig; completed picks the success or failure toast.
                                    rv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.setNewData(getItemBeans());
                                            ToastUtils.show(completed ? "修复成功" : "修复失败,请稍后重新试试~");
                                            dismissProgress();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int max, int progress, boolean initFinished) {
                                    // Progress 2 of max 5 appends 2/5 to the message.
                                    updateProgressMsg("正在修复中..." + progress + "/" + max);
                                }
                            });
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * All four bottom-menu buttons arrive here and are told apart by view id.
     */
    @OnClick({R.id.menu_all, R.id.menu_delete, R.id.menu_cancel, R.id.menu_move})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_all:
                // Flips the full-selection state: if every row is checked all are cleared,
                // otherwise all are checked. An empty list counts as fully checked, so pressing it
                // clears.
                boolean isCheckAll = !mAdapter.isCheckAll();
                mAdapter.checkAll(isCheckAll);
                menuAll.setText(isCheckAll ? R.string.main_page_unselect_all : R.string.main_page_select_all);
                tbTitle.setText(String.format("已选择%d个",mAdapter.getCheckNum()));
                break;
            case R.id.menu_delete:
                onDelete();
                break;
            case R.id.menu_cancel:
                // Cancel does the same steps as hideMenu.
                rlMenuBottom.setVisibility(View.GONE);
                rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.top_out));
                mAdapter.setEditMode(false);
                tbTitle.setText("群组管理");
                break;
            case R.id.menu_move:
                // A move needs at least one checked row.
                if (mAdapter.getCheckNum() == 0) {
                    ToastUtils.show("请选择设备");
                    return;
                }
                new MoveDeviceDialog(mContext, 0, new MoveDeviceDialog.DialogListener() {
                    @Override
                    public void onItemClick(int position, int roomId) {
                        showProgress(R.string.global_tip_move_ing);
                        // The new room is written straight to each checked DeviceModel and saved;
                        // no mesh call is made for a move.
                        for (ItemBean datum : mAdapter.getData()) {
                            if (datum.itemCheck) {
                                DeviceModel model = (DeviceModel) datum.model;
                                model.setRoomId(roomId);
                                model.save();
                            }
                        }
                        // hideMenu leaves edit mode before the rebuild, so the rows come back
                        // without check icons; the event built from 22223 goes to other EventBus
                        // subscribers.
                        hideMenu();
                        mAdapter.setNewData(getItemBeans());
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22223));
                        dismissProgress();
                        ToastUtils.show(R.string.global_tip_move_success);
                    }
                }).show();
                break;
        }
    }

    /**
     * Restores the title, hides the menu with its exit animation and clears every check through
     * setEditMode.
     */
    private void hideMenu() {
        tbTitle.setText("群组管理");
        rlMenuBottom.setVisibility(View.GONE);
        rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.top_out));
        mAdapter.setEditMode(false);
    }

    private void onDelete() {
        // Collects the checked devices by local id with the delete action; when none are checked
        // the user is asked to select one and no dialog opens.
        Map<Integer, Integer> deviceList = new HashMap<>();
        for (ItemBean datum : mAdapter.getData()) {
            if (datum.itemCheck) {
                DeviceModel model = (DeviceModel) datum.model;
                deviceList.put(model.getLocalDid(), MeshSubscribe.GROUP_SUB_DEL);
            }
        }
        if (deviceList.size() == 0) {
            ToastUtils.show("请选择设备");
            return;
        }
        new AlertMsgDialog(mContext, "确认是否将设备从群组中移除？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(R.string.global_tip_delete_ing,false);
                MeshManager.getInstance().updateGroup(deviceList, mModel.getGroupLocalId(), new MeshSubscribe.OnGroupConfigListener() {
                    @Override
                    public void onConfig(List<MeshSubscribe.GroupSub> groupSubs, boolean completed) {
                        // With subResult set on every entry, updateDeviceList applies each
                        // requested removal whatever the mesh reported, and the toast below
                        // reports success in every case.
                        for (MeshSubscribe.GroupSub groupSub : groupSubs) {
                            groupSub.subResult = true;//默认视为成功
                        }
                        mModel.updateDeviceList(groupSubs);
                        mModel.save();
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                hideMenu();
                                mAdapter.setNewData(getItemBeans());
                                // An EventGroup built with 3 is posted for other screens that
                                // subscribe to group events.
                                EventBus.getDefault().post(new EventGroup(3));
                                ToastUtils.show("删除成功");
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int max, int progress, boolean initFinished) {
                        updateProgressMsg("正在删除中..."+progress+"/"+max);
                    }
                });
            }
        }).show();
    }
}
