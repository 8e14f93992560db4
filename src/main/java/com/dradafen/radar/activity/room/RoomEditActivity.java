/*
 * Creates a room or edits an existing one and assigns devices and groups to it. The start type is
 * the room id, with 0 meaning a new room; the control type is kept as curHid and passed to
 * RoomDataManager, SpData and RoomEditAdapter. The adapter supplies one ItemBean per device or
 * group, each with a checked flag. Row taps and the select-all toggle change those flags, and
 * updateSelectAll refreshes the count and toggle. Saving writes the room, then moves every checked
 * item into it and every unchecked item to the default room for curHid.
 */
package com.dradafen.radar.activity.room;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertEditDialog;

import java.util.regex.Pattern;

public class RoomEditActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.select_all_top)
    TextView selectAllTop;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    private RoomEditAdapter mAdapter;
    /**
     * curRid is the room id and stays 0 until a new room is saved; curHid goes to every room
     * lookup and update.
     */
    private int curRid, curHid;
    private Pattern emoji = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_room_edit, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu("添加分区", getString(R.string.common_btn_save));
    }

    @Override
    protected void initVariables() {
        curRid = getStartType();
        curHid = getControlType();
        // An existing room gets the edit title and its current name; a new room keeps the title
        // set in initView and an empty name row.
        if (curRid != 0) {
            setTitleAndMenu("分区编辑", getString(R.string.common_btn_save));
            RoomModel room = RoomDataManager.getInstance().getRoomForId(curRid);
            siName.setItemContent(room.getRoomName());
        }

        mAdapter = new RoomEditAdapter(curRid, curHid);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setAdapter(mAdapter);
        // Shows the empty_device layout when the adapter has no items.
        mAdapter.setEmptyView(R.layout.empty_device, rv);
        // Sets the initial count and select-all state before any tap.
        updateSelectAll();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows toggle by position, then the hint and the select-all label are recomputed.
                mAdapter.check(position);
                updateSelectAll();
            }
        });
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tbTitle.setText(String.valueOf(curRid));
                return true;
            }
        });
    }

    @OnClick({R.id.si_name, R.id.select_all_top, R.id.tb_menu})
    public void onClick(View view) {
        // One guard covers all three buttons, keyed by view id.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.si_name:
                showNameDialog();
                break;
            case R.id.tb_menu:
                String name = siName.getContent();
                // A blank or whitespace-only name stops the save before any room id is allocated.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    ToastUtils.show(R.string.global_enter_name_tip);
                    break;
                }

                boolean isNew = curRid == 0;
                // A new room takes the next id after the current maximum; for example, a maximum
                // of 5 gives 6. curRid is set first so that the loop below uses it.
                curRid = isNew ? RoomDataManager.getInstance().getMaxId() + 1 : curRid;
                RoomDataManager.getInstance().updateRoomInfo(curHid, curRid, name, isNew);

                for (ItemBean itemBean : mAdapter.getData()) {
                    if (itemBean.model instanceof DeviceModel) {
                        DeviceModel deviceModel = (DeviceModel) itemBean.model;
                        // Unchecked items go to the default room for curHid, so unchecking an item
                        // that was in this room moves it out.
                        deviceModel.setRoomId(itemBean.itemCheck ? curRid : SpData.getInstance().getDefaultRoomId(curHid));
                        deviceModel.save();
                    } else {
                        GroupModel groupModel = (GroupModel) itemBean.model;
                        groupModel.setRoomId(itemBean.itemCheck ? curRid : SpData.getInstance().getDefaultRoomId(curHid));
                        groupModel.save();
                    }
                }

                postEvent(EventMsgObjFactory.createEventMsgObj(22226));
                ToastUtils.show(R.string.global_tip_save_success);
                finish();

                break;
            case R.id.select_all_top:
                // Acts as a toggle: when every row is checked this unchecks all, otherwise it
                // checks all.
                mAdapter.checkAll(!mAdapter.isAllCheck());
                updateSelectAll();
                break;
        }
    }

    private void updateSelectAll() {
        // For example, 3 checked items give the prefix, a space, "3", a space, then the device
        // word from AppHelper.getDeviceTranslate(3).
        String text = getString(R.string.room_edit_page_select_prefix) + getString(R.string.blank_space) + mAdapter.getCheckSize() + getString(R.string.blank_space) + AppHelper.getDeviceTranslate(mAdapter.getCheckSize());
        tvHint.setText(text);
        boolean allCheck = mAdapter.isAllCheck();
        selectAllTop.setText(allCheck ? R.string.main_page_unselect_all : R.string.main_page_select_all);
        Drawable drawable = getResources().getDrawable(allCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        // setCompoundDrawables uses the drawable's existing bounds, so the drawable is sized here
        // to its own minimum dimensions.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectAllTop.setCompoundDrawables(null, null, drawable, null);
    }

    private void showNameDialog() {
        // Unlike in GroupSettingActivity, no hint text is passed, only the current name.
        AlertEditDialog dialog = new AlertEditDialog(mContext, siName.getContent());
        dialog.setClickOkCancel(false);
        dialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Applies the same rules as in GroupSettingActivity: the name must not be blank,
                // it is stored untrimmed, and no character may match the emoji pattern. A rejected
                // text leaves the dialog open.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                    if (emoji.matcher(text).find()) {
                        Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    siName.setItemContent(text);
                    // The name is written to storage at once, with isNew false, and the event is
                    // posted before the save menu is pressed.
                    RoomDataManager.getInstance().updateRoomInfo(curHid, curRid, text, false);
                    postEvent(EventMsgObjFactory.createEventMsgObj(22226));
                } else {
                    ToastUtils.show(R.string.global_enter_name_tip);
                }
            }
        });
        EditText editText = new EditText(mContext);
        dialog.setView(editText);
        dialog.show();
    }
}
