/*
 * Shows and edits one group's settings. initVariables loads the GroupModel whose id is the start
 * type and fills the name, room and device-count rows. onResume refreshes room and count whenever
 * the screen comes back to the front. The name row opens a validating edit dialog that saves the
 * model and posts an EventGroup. The delete button confirms, then asks MeshManager to remove the
 * group; when it reports back, the local record is removed or updated, an EventGroup is posted and
 * the screen returns to MainActivity. Every handler reads the shared mModel, which initVariables
 * sets.
 */
package com.dradafen.radar.activity.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.MainActivity;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.room.RoomChangeActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventGroup;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertEditDialog;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class GroupSettingActivity extends BaseActionActivity {

    @BindView(R.id.si_device)
    DeviceSettingItem siDevice;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    @BindView(R.id.si_room)
    DeviceSettingItem siRoom;

    /**
     * The group being edited; loaded once in initVariables and written back through its own
     * save().
     */
    GroupModel mModel;
    /**
     * Used by showNameDialog: find() flags a name if any single character anywhere in it falls in
     * one of these ranges, not only when the whole name does.
     */
    private Pattern emoji = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_group_info, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("设置");
    }

    @Override
    protected void initVariables() {
        mModel = GroupDataManager.getInstance().getGroupForId(getStartType());
        // A missing group ends the screen at once; the return skips the lines below, which would
        // dereference the null model.
        if (mModel == null) { finish(); return; }
        siName.setItemContent(mModel.getGroupName());
        siRoom.setItemContent(AppHelper.getRoomName(mModel.getRoomId()));
        // The row shows the member count followed by the localized suffix, e.g. three devices give
        // "3" plus the suffix string.
        siDevice.setItemContent(mModel.getGroupDeviceList().size() + getString(R.string.room_edit_page_select_suffix));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that a room or member change made in a screen opened from
        // here shows up on return.
        siRoom.setItemContent(AppHelper.getRoomName(mModel.getRoomId()));
        siDevice.setItemContent(mModel.getGroupDeviceList().size() + getString(R.string.room_edit_page_select_suffix));
    }

    @Override
    protected void initListener() {
        // Long-pressing the title replaces it with the group id, the local id in hex and the local
        // id in decimal. For example, group id 7 with local id 49153 shows "7/0xC001/49153". %2X
        // pads only to two characters, so local id 10 shows "0x A".
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StringBuffer sb = new StringBuffer();
                sb.append(mModel.getGroupId()).append("/")
                        .append(String.format("0x%2X", mModel.getGroupLocalId())).append("/")
                        .append(mModel.getGroupLocalId());
                tbTitle.setText(sb.toString());
                return true;
            }
        });
    }

    /**
     * Reached through the view binding, which wraps each of these four views in a debouncing
     * listener.
     */
    @OnClick({R.id.si_device, R.id.bt_delete, R.id.si_name, R.id.si_room})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.si_name:
            showNameDialog();
            break;
        case R.id.si_room:
            // RoomChangeActivity treats any control type other than 2 as a group, so the 1 makes
            // it load and edit this group's room.
            startActivity(RoomChangeActivity.class, mModel.getGroupId(), 1);
            break;
        case R.id.si_device:
            startActivity(GroupDeviceActivity.class, mModel.getGroupId());
            break;
        case R.id.bt_delete:
            new AlertMsgDialog(mContext, R.string.group_page_delete_tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(R.string.global_tip_delete_ing, false);
                    // A one-element list is built because deleteGroupList takes a list of groups.
                    List<GroupModel> list = new ArrayList<>();
                    list.add(mModel);
                    MeshManager.getInstance().deleteGroupList(list, new MeshSubscribe.OnGroupConfigListener() {
                        @Override
                        public void onProgress(int total, int complete, boolean isSuccess) {
                            // Called with running counts as the removal proceeds; for example, 2
                            // of 5 appends "2/5" to the message.
                            updateProgressMsg("正在删除中..." + complete + "/" + total);
                        }

                        @Override
                        public void onConfig(List<MeshSubscribe.GroupSub> successList, boolean isDelete) {
                            // isDelete decides between two outcomes: the local group is removed,
                            // or it is kept, its device list is updated from successList and it is
                            // saved.
                            if (isDelete) {
                                GroupDataManager.getInstance().deleteGroup(mModel.getGroupId());
                            } else {
                                mModel.updateDeviceList(successList);
                                mModel.save();
                            }
                            // Both outcomes post the same EventGroup code, dismiss progress and
                            // leave for MainActivity, so this screen never stays open after a
                            // delete attempt.
                            EventBus.getDefault().post(new EventGroup(3));
                            dismissProgress();
                            ToastUtils.show(isDelete ? "删除成功" : "有部分设备删除失败,请重新试试~");
                            startActivity(MainActivity.class);
                            GroupSettingActivity.this.finish();
                        }
                    });
                }
            }).show();
            break;
        }
    }

    /**
     * The dialog starts prefilled with the current name, and its listener validates each submitted
     * text.
     */
    private void showNameDialog() {

        AlertEditDialog dialog = new AlertEditDialog(mContext, getString(R.string.global_enter_name_tip), siName.getContent());
        dialog.setClickOkCancel(false);
        dialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Empty and whitespace-only names are refused, but a valid name is stored
                // untrimmed; for example, " Hall " keeps its spaces.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                    if (emoji.matcher(text).find()) {
                        Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                        // Returning here never reaches dismiss, so the dialog stays up for another
                        // attempt.
                        return;
                    }
                    dialog.dismiss();
                    siName.setItemContent(text);
                    mModel.setGroupName(text);
                    mModel.save();
                    // Unlike the delete path, this event carries the group id appended.
                    EventBus.getDefault().post(new EventGroup(3).append(mModel.getGroupId()));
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
