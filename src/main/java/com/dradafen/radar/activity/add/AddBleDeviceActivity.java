/*
 * Runs the Bluetooth light pairing screen. On start it spins a progress icon and starts
 * AddBleDeviceManager; each device reported through onStep is stored, registered with MeshManager
 * and listed. Pressing bt_fun1 stops the scan and reveals the room and group pickers with a save
 * menu. Saving writes the chosen room to each listed device. When a group is chosen, it then
 * subscribes the devices to that group once the mesh is logged in or the connection wait ends, and
 * finally posts event 22220 and closes. Leaving asks for confirmation, and onDestroy stops
 * scanning and calls autoConnect.
 */
package com.dradafen.radar.activity.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.SoundPoolUtil;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.manifest.ManifestManager;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.AddBleDeviceManager;
import com.dradafen.radar.iot.ConnectHelper;
import com.dradafen.radar.iot.OnTaskListener;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.dialog.AlertEditDialog;
import com.dradafen.radar.ui.dialog.AlertMsgCenterDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddBleDeviceActivity extends BaseActionActivity {

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tv_room_hint)
    TextView tvRoomHint;
    @BindView(R.id.rv_room)
    RecyclerView rvRoom;
    @BindView(R.id.tv_group_hint)
    TextView tvGroupHint;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.rl_room)
    RelativeLayout rlRoom;
    @BindView(R.id.iv_config_progress)
    ImageView ivConfigProgress;
    @BindView(R.id.iv_config_success)
    ImageView ivConfigSuccess;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.bt_fun1)
    Button btFun1;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;

    /**
     * Rooms and groups are shown as 3-column grids. mAdapter holds the devices added in this
     * session and is the source for both the room and the group save steps.
     */
    RoomAdapter mRoomAdapter;
    GroupAdapter mGroupAdapter;
    AddBleAdapter mAdapter;

    boolean isConfig;
    /**
     * A name typed for a new group is rejected if this pattern finds a match anywhere in it.
     */
    private Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_add_ble_device, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        tbTitle.setText("添加日光灯");
    }

    @Override
    protected void initVariables() {
        mAdapter = new AddBleAdapter();
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvDevice.setAdapter(mAdapter);
        // The empty view stays visible until onStep adds the first device row.
        mAdapter.setEmptyView(R.layout.empty_device, rvDevice);

        mRoomAdapter = new RoomAdapter();
        rvRoom.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvRoom.setAdapter(mRoomAdapter);

        mGroupAdapter = new GroupAdapter();
        rvGroup.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvGroup.setAdapter(mGroupAdapter);

        // Scanning starts only after the adapters exist, because onStep writes into mAdapter.
        start();
    }

    @Override
    protected void initListener() {
        mRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRoomAdapter.check(position);
            }
        });

        // The last group cell is an entry for creating a group, not a group, so clicking it opens
        // a name dialog instead of checking it.
        mGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != mGroupAdapter.getData().size() - 1) {
                // Clicking the group that is already checked clears the selection, which lets the
                // user skip the group step when saving.
                if (mGroupAdapter.getCheckId() == mGroupAdapter.getItem(position).id) {
                    mGroupAdapter.unCheckAll();
                } else {
                    mGroupAdapter.check(position);
                }
            } else {
                AlertEditDialog dialog = new AlertEditDialog(mContext, null, s -> {
                    // The pattern check runs first, then names that are empty or only spaces are
                    // refused; both cases return without creating anything.
                    if (emoji.matcher(s).find()) {
                        Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
                        ToastUtils.show(R.string.global_enter_name_tip);
                        return;
                    }
                    // The same value 4 goes to the address index lookup and to createGroup.
                    int index = SpData.getInstance().getGroupAddressIndex(4);
                    GroupModel model = GroupDataManager.getInstance().createGroup(s, index, new ArrayList<>(), 4);
                    mGroupAdapter.unCheckAll();
                    ItemBean item = new ItemBean(model.getGroupId(), true, model.getGroupName());
                    item.model = model;
                    // Inserting at size - 1 puts the new group just before the trailing create
                    // entry, so that entry stays last for the position test above.
                    mGroupAdapter.addData(mGroupAdapter.getData().size() - 1, item);
                });
                dialog.setView(new EditText(mContext));
                dialog.show();
            }
        });
    }

    private void start() {
        AppHelper.startRotate(ivConfigProgress, 3000);
        AddBleDeviceManager.getInstance().start(new OnTaskListener() {
            @Override
            public void onStep(int connectState, Object object) {
                // Steps that carry no device object are ignored.
                if (object == null) return;
                BleDevice data = (BleDevice) object;
                DeviceModel oldModel = DeviceDataManager.getInstance().getDeviceForId(data.getDid());
                DeviceModel model;
                // Login state is read here for createDevice and read again after storing, for the
                // connect check.
                boolean isLogin = MeshManager.getInstance().isLogin();
                // A device whose id is already stored is replaced: the old record is deleted, a
                // new one is created, its id is removed from groups and MeshManager updates it
                // instead of adding it, so re-pairing does not keep old group membership.
                if (oldModel != null) {
                    DeviceDataManager.getInstance().deleteDevice(oldModel.getDeviceId());
                    model = DeviceDataManager.getInstance().createDevice(data, isLogin);
                    GroupDataManager.getInstance().removeDevice(model.getDeviceId());
                    MeshManager.getInstance().updateDevice(model);
                } else {
                    model = DeviceDataManager.getInstance().createDevice(data, isLogin);
                    MeshManager.getInstance().addDevice(model);
                }
                // While the mesh is not logged in, MeshManager connects straight to the device
                // just found.
                if (!MeshManager.getInstance().isLogin()) {
                    MeshManager.getInstance().connect(data.getDevice());
                }
                ItemBean item = new ItemBean();
                item.itemTitle = App.getApp().getString(ManifestManager.getInstance().getDeviceProductName(data.getPid()));
                item.itemHint = data.getMac();
                item.model = model;
                item.obj = data;
                mAdapter.addData(item);
                SoundPoolUtil.getInstance(mContext).play(1);
                // Each onStep call adds one row, so the count equals the number of rows; a device
                // reported twice in one session gives two rows.
                tvGuide.setText(String.format("已成功添加%d个设备", mAdapter.getData().size()));
                // Showing bt_fun1 after the first device lets the user end scanning and go on to
                // saving.
                btFun1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail(String code, Object object) {

            }
        });
    }

    @OnClick({R.id.tb_back, R.id.tb_menu, R.id.bt_fun1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_back:
                onBackPressed();
                break;
            case R.id.tb_menu:
                showProgress(R.string.global_tip_saving, false);
                // -1 means no room is checked; in that case devices are not changed here.
                if (mRoomAdapter.getCheckId() != -1) {
                    List<ItemBean> items = mAdapter.getData();
                    for (ItemBean bean : items) {
                        DeviceModel model = (DeviceModel) bean.model;
                        // Rows without a model are skipped when setting the room.
                        if (model != null) {
                            model.setRoomId(mRoomAdapter.getCheckId());
                            model.save();
                        }
                    }
                }
                if (mGroupAdapter.getCheckId() != -1) {
                    // Group subscription runs right away when logged in. Otherwise ConnectHelper
                    // waits, and saveGroup runs on both connect and timeout, so the save is tried
                    // either way.
                    if (MeshManager.getInstance().isLogin()) {
                        saveGroup();
                    } else {
                        LogUtil.i(TAG, "delayToConnect() called");
                        ConnectHelper.getInstance().delayToConnect(new ConnectHelper.OnConnectListener() {
                            @Override
                            public void onConnected() {
                                LogUtil.i(TAG, "onConnected() called");
                                saveGroup();
                            }

                            @Override
                            public void onTimeout() {
                                LogUtil.i(TAG, "onTimeout() called");
                                saveGroup();
                            }
                        });
                    }
                } else {
                    // With no group chosen, the screen closes right after the room step.
                    postEvent(EventMsgObjFactory.createEventMsgObj(22220));
                    finish();
                }
                break;
            case R.id.bt_fun1:
                // Ends pairing mode: stops the animation and scan, shows the room panel and the
                // save menu, then calls autoConnect on MeshManager.
                ivConfigProgress.clearAnimation();
                AddBleDeviceManager.getInstance().stop();
                rlRoom.setVisibility(View.VISIBLE);
                tbMenu.setVisibility(View.VISIBLE);
                tbMenu.setText(R.string.common_btn_save);
                MeshManager.getInstance().autoConnect();
                break;
        }
    }

    private void saveGroup() {
        // Relies on a checked group; the checked item's model is the GroupModel that item was
        // built with.
        GroupModel model = (GroupModel) mGroupAdapter.getCheck().model;
        List<DeviceModel> devices = new ArrayList<>();
        List<ItemBean> items = mAdapter.getData();
        for (ItemBean bean : items) {
            // Every listed device is included, in row order.
            devices.add((DeviceModel) bean.model);
        }
        MeshManager.getInstance().addGroup(devices, model.getGroupLocalId(), new MeshSubscribe.OnGroupConfigListener() {
            @Override
            public void onProgress(int totalSize, int successSize, boolean isTimeout) {
                // Shows successes over total, for example "2/5" after two of five devices are
                // done.
                updateProgressMsg("正在保存中..." + successSize + "/" + totalSize);
            }

            @Override
            public void onConfig(List<MeshSubscribe.GroupSub> list, boolean isSuccess) {
                // The stored group membership is updated from the returned results whether or not
                // all succeeded; a partial failure only changes the toast.
                GroupDataManager.getInstance().updateGroupDevice(model, list);
                dismissProgress();
                ToastUtils.show(isSuccess ? App.getApp().getString(R.string.global_tip_save_success) : "有部分设备保存失败，请重新试试~");
                postEvent(EventMsgObjFactory.createEventMsgObj(22220));
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the bt_fun1 cleanup, so leaving while still scanning also stops the manager.
        ivConfigProgress.clearAnimation();
        AddBleDeviceManager.getInstance().stop();
        MeshManager.getInstance().autoConnect();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first; only confirming posts event 22220 and runs the inherited back
        // handling.
        AlertMsgCenterDialog dialog = new AlertMsgCenterDialog(mContext, "将停止设备配网,是否确认退出?", view -> {
            postEvent(EventMsgObjFactory.createEventMsgObj(22220));
            AddBleDeviceActivity.super.onBackPressed();
        });
        dialog.show();
    }
}
