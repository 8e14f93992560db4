/*
 * Lets the user move one device or one group to another room. initVariables loads the model named
 * by the start type and control type, then seeds a RoomChangeAdapter with that model's current
 * room as the checked one. Tapping a row moves the check. The save menu writes the checked room id
 * back to the model, saves it, posts event 22226 and closes. The screen also closes when the user
 * logs out.
 */
package com.dradafen.radar.activity.room;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;

public class RoomChangeActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView rvRoom;
    RoomChangeAdapter mAdapter;

    /**
     * Model kind, model id and the loaded instance. onViewClicked casts model using the same
     * modelType test as initVariables, so the two branches must stay in step.
     */
    protected int modelType;
    protected int modelId;
    protected Object model;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_device_mgr_page_room), getString(R.string.common_btn_save));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        int checkId = 0;
        modelId = getStartType();
        modelType = getControlType();
        // type 2 is a device, anything else a group
        if (modelType == 2) {
            DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(modelId);
            model = deviceModel;
            checkId = deviceModel.getRoomId();
        } else {
            GroupModel groupModel = GroupDataManager.getInstance().getGroupForId(modelId);
            model = groupModel;
            checkId = groupModel.getRoomId();
        }
        // checkId marks the model's current room as selected when the list first draws.
        mAdapter = new RoomChangeAdapter(checkId);
        rvRoom.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvRoom.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Relies on mAdapter already having been created in initVariables. Rows are checked by
        // room id, not by position.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemBean itemBean = mAdapter.getItem(position);
                mAdapter.check(itemBean.id);
            }
        });
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        // Fast repeated presses of the save menu are dropped, so the save and finish run once.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) {
            return;
        }
        if (modelType == 2) {
            DeviceModel deviceModel = (DeviceModel) model;
            // The checked room is saved even if it is unchanged; checkId is read directly as the
            // adapter's package-private field.
            deviceModel.setRoomId(mAdapter.checkId);
            deviceModel.save();
        } else {
            GroupModel groupModel = (GroupModel) model;
            groupModel.setRoomId(mAdapter.checkId);
            groupModel.save();
        }
        // RoomEditActivity posts the same event code after changing rooms.
        postEvent(EventMsgObjFactory.createEventMsgObj(22226));
        finish();
    }

    @Override
    public void onAuthChanged(boolean isLogin) {
        super.onAuthChanged(isLogin);
        if (!isLogin) {
            finish();
        }
    }
}
