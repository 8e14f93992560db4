/*
 * Shows and edits one mesh device's settings: its name, room, MAC and version, a link to the
 * update screen, and device removal. initVariables looks up the device once by the id passed in.
 * It stores it in mModel, which every handler then reads and changes. For BLE devices the version
 * row is filled from the model, then refreshed when a mesh version query succeeds, and again on
 * every resume. Renaming saves the model and posts an event carrying the device id. Deleting
 * resets the mesh node, then removes the local data and returns to MainActivity.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.VersionHelper;
import com.dradafen.radar.iot.mesh.MeshCommandManager;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertEditDialog;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;

import java.util.regex.Pattern;

public class DeviceSettingActivity extends BaseActionActivity {

    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_left_menu)
    TextView tbLeftMenu;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;
    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    @BindView(R.id.si_room)
    DeviceSettingItem siRoom;
    @BindView(R.id.si_mac)
    DeviceSettingItem siMac;
    @BindView(R.id.si_vsersion)
    DeviceSettingItem siVersion;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.si_home)
    DeviceSettingItem siHome;

    /**
     * Device shown on this screen, found in initVariables from the start type id. Click,
     * long-press, dialog and resume handlers all read it, and renaming writes to it.
     */
    DeviceModel mModel;
    /**
     * Used with find(), so a single matching character anywhere in a new name is enough to reject
     * the whole name.
     */
    private Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Set only by a long press on the version row and never cleared here. While it is true,
     * tapping the version row opens the update screen even when no newer version is reported.
     */
    boolean isOTADebug;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_device_info, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("设置");
    }


    @Override
    protected void initVariables() {
        // With no device for the given id, the activity finishes and none of the rows below are
        // filled.
        mModel = DeviceDataManager.getInstance().getDeviceForId(getStartType());
        if (mModel == null) {
            finish();
            return;
        }
        siName.setItemContent(mModel.getDeviceName());
        siRoom.setItemContent(AppHelper.getRoomName(mModel.getRoomId()));
        siMac.setItemContent(mModel.getDeviceMac());
        // The MCU version, when non-empty, goes on a second line under the device version. For
        // example "1.0.2" and "2.1" are shown as "1.0.2\n2.1".
        if (!TextUtils.isEmpty(mModel.getBleMcuVersion())) {
            String supVersion = mModel.getDeviceVersion() + "\n" + mModel.getBleMcuVersion();
            siVersion.setItemContent(supVersion);
        } else {
            siVersion.setItemContent(mModel.getDeviceVersion());
        }
        // Only BLE devices get the new-version tip and a live version query.
        if (AppHelper.isBleDevice(mModel.getProductId())) {
            siVersion.setItemTipVisible(VersionHelper.getInstance().isHaveNew(mModel.getProductId(), mModel.getDeviceVersion()));
            getVersion();
        }
        // The home row is made visible only for product ids containing this string. Nothing in
        // this class hides it again.
        if (mModel.getProductId().contains("020C000301")) {
            siHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queries the node at the device's local id. On success it ignores the returned string and
     * re-reads both versions and the tip from mModel. On error the row keeps what it already
     * shows.
     */
    private void getVersion() {
        MeshCommandManager.getInstance().getVersionInfo(mModel.getLocalDid(), 2800, new ResultCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The result callback is not assumed to run on the main thread, so the row is
                // updated through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mModel.getBleMcuVersion())) {
                            String supVersion = mModel.getDeviceVersion() + "\n" + mModel.getBleMcuVersion();
                            siVersion.setItemContent(supVersion);
                        } else {
                            siVersion.setItemContent(mModel.getDeviceVersion());
                        }
                        siVersion.setItemTipVisible(VersionHelper.getInstance().isHaveNew(mModel.getProductId(), mModel.getDeviceVersion()));
                    }
                });
            }

            @Override
            public void onError(String errCode, String errMsg) {

            }
        });
    }


    @Override
    protected void initListener() {
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Replaces the title with device id, local id in hex and local id in decimal. For
                // example, a local id of 26 gives "<deviceId>/0x1A/26". Returning true consumes
                // the long press, so no click follows it.
                StringBuffer title = new StringBuffer().append(mModel.getDeviceId()).append("/").append(String.format("0x%2X", mModel.getLocalDid())).append("/").append(mModel.getLocalDid());
                tbTitle.setText(title.toString());
                return true;
            }
        });

        siVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isOTADebug = true;
                ToastUtils.show("开启OTA测试模式");
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Room and version are re-read on every resume, so values changed while another screen was
        // on top show up here. A mesh auto-connect is also requested each time.
        siRoom.setItemContent(AppHelper.getRoomName(mModel.getRoomId()));
        if (AppHelper.isBleDevice(mModel.getProductId())) {
            if (!TextUtils.isEmpty(mModel.getBleMcuVersion())) {
                String supVersion = mModel.getDeviceVersion() + "\n" + mModel.getBleMcuVersion();
                siVersion.setItemContent(supVersion);
            } else {
                siVersion.setItemContent(mModel.getDeviceVersion());
            }
            siVersion.setItemTipVisible(VersionHelper.getInstance().isHaveNew(mModel.getProductId(), mModel.getDeviceVersion()));

        }
        MeshManager.getInstance().autoConnect();
    }

    /**
     * Single handler for five rows, told apart by view id.
     */
    @OnClick({R.id.si_name, R.id.si_room, R.id.si_vsersion, R.id.bt_delete, R.id.si_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.si_name:
                showNameDialog();
                break;
            case R.id.si_home:
                startActivity(RcAreaActivity.class, mModel.getDeviceId());
                break;
            case R.id.si_room:
                startActivity(RoomChangeActivity.class, mModel.getDeviceId(), 2);
                break;
            case R.id.si_vsersion:
                // Opens the update screen when a newer version exists for this product and
                // version, or when OTA test mode is on. Otherwise it only shows a toast.
                if (VersionHelper.getInstance().isHaveNew(mModel.getProductId(), mModel.getDeviceVersion()) || isOTADebug) {
                    startActivity(DeviceUpdateActivity.class, mModel.getDeviceId());
                } else {
                    ToastUtils.show("当前是最新版本~");
                }
                break;
            case R.id.bt_delete:
                showDeleteDialog();
                break;
        }
    }


    /**
     * Asks for confirmation, then shows progress and resets the mesh node. Success and error both
     * call deleteSuc, so the local data is removed even when the node reset reports an error.
     */
    private void showDeleteDialog() {
        new AlertMsgDialog(mContext, R.string.common_setting_page_delete_dialog_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.global_tip_delete_ing);
                MeshCommandManager.getInstance().resetNode(mModel.getLocalDid(), new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        deleteSuc();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        deleteSuc();

                    }
                });
            }
        }).show();
    }

    /**
     * Order matters: the device data is deleted and the event with its id is posted before
     * progress is dismissed. This screen is then finished and MainActivity started.
     */
    private void deleteSuc() {
        MeshManager.getInstance().deleteDeviceData(mModel);
        postEvent(EventMsgObjFactory.createEventMsgObj(22221).append(mModel.getDeviceId()));
        ToastUtils.show(R.string.global_tip_delete_success);
        dismissProgress();
        finish();
        startActivity(MainActivity.class);
    }


    /**
     * The name dialog opens prefilled with the current name.
     */
    private void showNameDialog() {
        final AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, getString(R.string.global_enter_name_tip), siName.getContent());
        alertEditDialog.setClickOkCancel(false);
        alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // A name that is empty or only whitespace (for example "   ", which trims to "")
                // is refused with a tip. The dialog stays open.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    ToastUtils.show(R.string.global_enter_name_tip);
                    return;
                }
                // On a match the dialog also stays open, and a toast is shown instead.
                if (emoji.matcher(text).find()) {
                    Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a name that passes both checks reaches here. The row, model and stored
                // record are updated, and an event with the device id is posted.
                alertEditDialog.dismiss();
                siName.setItemContent(text);
                mModel.setDeviceName(text);
                mModel.save();
                postEvent(EventMsgObjFactory.createEventMsgObj(22004).append(mModel.getDeviceId()));
            }
        });
        alertEditDialog.setView(new EditText(mContext));
        alertEditDialog.show();
    }


}
