/*
 * Shows and edits one lighting scene held by SceneHelper, which is the shared scene that every
 * step reads and writes. initVariables loads that scene, sets the title and locks the controls for
 * scenes with id 5 or below. For some existing scenes it also reads the live values from the mesh
 * device before filling the views. Each save or selection sends one command through mIControlModel
 * with a callback from getCommonCallback. Only a successful reply reaches callView, which writes
 * the new value into the model, stores the scene and records it as the current scene; a delete
 * removes it and closes the screen.
 */
package com.dradafen.radar.activity.device.radar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.BaseControlActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.SceneHelper;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.dialog.AlertDelayDialog;
import com.dradafen.radar.ui.dialog.AlertEditDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class SceneEditActivity extends BaseControlActivity {

    /**
     * Operation codes passed to getCommonCallback and callView so the reply updates the matching
     * model field; showSecDialog also uses type_sleep, type_sleep2, type_open and type_close to
     * pick which option list to show.
     */
    private static final int type_reaction = 1;
    private static final int type_sleep = 2;
    private static final int type_lum = 3;
    private static final int type_sleep2 = 4;
    private static final int type_lum2 = 5;
    private static final int type_open = 6;
    private static final int type_close = 7;
    private static final int type_delete = 8;
    private static final int type_cw = 9;

    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    @BindView(R.id.si_icon)
    DeviceSettingItem siIcon;
    @BindView(R.id.item_line3)
    TextView itemLine3;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    @BindView(R.id.ptv_light)
    TextView ptvLight;
    @BindView(R.id.ptv_light_save)
    TextView ptvLightSave;
    @BindView(R.id.si_sleep)
    DeviceSettingItem siSleep;
    @BindView(R.id.item_line)
    TextView itemLine;
    @BindView(R.id.sb_light2)
    SeekBar sbLight2;
    @BindView(R.id.ptv_light2)
    TextView ptvLight2;
    @BindView(R.id.ptv_light2_save)
    TextView ptvLight2Save;
    @BindView(R.id.rl_light)
    RelativeLayout rlLight;
    @BindView(R.id.si_sleep2)
    DeviceSettingItem siSleep2;
    @BindView(R.id.item_line2)
    TextView itemLine2;
    @BindView(R.id.sb_light3)
    SeekBar sbLight3;
    @BindView(R.id.ptv_light3)
    TextView ptvLight3;
    @BindView(R.id.ptv_light3_save)
    TextView ptvLight3Save;
    @BindView(R.id.rl_light2)
    RelativeLayout rlLight2;
    @BindView(R.id.rl_cw)
    RelativeLayout rlCw;
    @BindView(R.id.rl_light3)
    RelativeLayout rlLight3;
    @BindView(R.id.ptv_cw)
    TextView ptvCw;
    @BindView(R.id.ptv_cw_save)
    TextView ptvCwSave;
    @BindView(R.id.si_open_speed)
    DeviceSettingItem siOpenSpeed;
    @BindView(R.id.si_close_speed)
    DeviceSettingItem siCloseSpeed;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.sb_cw)
    SeekBar sbCw;
    @BindView(R.id.bt_delete)
    Button btDelete;
    /**
     * True for scenes with id 5 or below; initDisable then disables every editor, hides the save
     * labels and the delete button, and shows the tip text.
     */
    boolean isDisable;
    /**
     * Used by showNameDialog to reject a name that contains any character in these ranges.
     */
    private Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * The scene being edited, taken from SceneHelper.getEditScene(); callView and showNameDialog
     * change it in place and pass it back to SceneHelper.updateScene.
     */
    SceneModel mModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_scene_info, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void notifyDeviceChange() {

    }

    @Override
    protected void initVariables() {
        // Extra "intentCode1" is 0 when the screen opens to add a scene, which selects the add
        // title; any other value selects the default or edit title.
        int startType1 = getIntent().getIntExtra("intentCode1", 0);
        mModel = SceneHelper.getInstance().getEditScene();
        isDisable = mModel != null && mModel.id <= 5;
        setTitleBar(startType1 == 0 ?
                "添加场景" : isDisable ?
                "默认场景"
                : "编辑场景");
        // The title is set before this check, but without a scene to edit the screen closes before
        // any view is filled.
        if (mModel == null) {
            finish();
            return;
        }
        initSceneView();
        btDelete.setVisibility(getStartType1() == 0 ? GONE : VISIBLE);
        initDisable();
        // Reads the live values back from the device only for an existing scene with id above 5
        // and model type 2, and only while the mesh session is logged in; otherwise the views keep
        // the stored values filled in just above.
        if (getStartType1() != 0 && mModel.getId() > 5 && mModel.getModelType() == 2 && MeshManager.getInstance().isLogin()) {

            showProgress("正在同步设备状态...");
            MeshDeviceHelper.getInstance().getSceneState(mModel.modelId, mModel.id, new ResultCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The reply is read at fixed offsets 1 to 6, with byte 0 unused here. Masking
                    // with 0xff turns a signed byte into 0..255, so byte -56 becomes 200.
                    byte[] data = (byte[]) o;

                    mModel.setReactionLum(data[1] & 0xff);
                    mModel.setSleepTime(data[2] & 0xff);
                    mModel.setSleepLum(data[3] & 0xff);
                    mModel.setSleepTime2(data[4] & 0xff);
                    mModel.setSleepLum2(data[5] & 0xff);
                    // Byte 6 holds both speeds: the low nibble is the close speed and the high
                    // nibble is the open speed, so 0x35 gives open 3 and close 5.
                    mModel.setCloseSpeed(data[6] & 0x0F);
                    mModel.setOpenSpeed((data[6] & 0xF0) >> 4);

                    // The views are refilled on the UI thread after the model fields are set, so
                    // they show the device values.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initSceneView();
                            dismissProgress();
                        }
                    });

                    LogUtil.d(TAG, "onSuccess() called with: o = [" + o + "]");
                }

                @Override
                public void onError(String code, String message) {
                    dismissProgress();
                    LogUtil.d(TAG, "onError() called with: code = [" + code + "], error = [" + message + "]");
                }
            });
        }
    }

    /**
     * Copies every model field into its view. Sleep times are stored in 5-second steps, so a
     * stored 6 shows as "30S". A second-stage time of 0 shows the close label and hides the
     * second-stage brightness row. Colour temperature is shown as progress times 100, so 45 shows
     * as 4500.
     */
    private void initSceneView() {
        siName.setItemContent(mModel.getName());
        ivIcon.setImageResource(AppHelper.getSceneIcon(mModel.getIcon()));
        sbLight.setProgress(mModel.getReactionLum());
        ptvLight.setText(String.format("感应亮度: %d", mModel.getReactionLum()));
        sbLight2.setProgress(mModel.getSleepLum());
        ptvLight2.setText(String.format("休眠亮度(1段): %d", mModel.getSleepLum()));
        sbLight3.setProgress(mModel.getSleepLum2());
        ptvLight3.setText(String.format("休眠亮度(2段): %d", mModel.getSleepLum2()));
        siSleep.setItemContent(mModel.getSleepTime() * 5 + "S");
        siSleep2.setItemContent(mModel.getSleepTime2() == 0 ? "关闭" : mModel.getSleepTime2() * 5 + "S");
        siOpenSpeed.setItemContent(mModel.getOpenSpeed() + "S");
        siCloseSpeed.setItemContent(mModel.getCloseSpeed() + "S");
        rlLight3.setVisibility(mModel.getSleepTime2() == 0 ? GONE : VISIBLE);
        sbCw.setProgress(mModel.cw);
        ptvCw.setText(String.format("色温: %d", mModel.cw * 100));
    }
    private void initDisable() {
        if (isDisable) {
            siName.setViewEnable(false);
            siCloseSpeed.setViewEnable(false);
            siOpenSpeed.setViewEnable(false);
            siSleep.setViewEnable(false);
            siIcon.setViewEnable(false);
            siSleep2.setViewEnable(false);
            sbLight.setEnabled(false);
            sbLight2.setEnabled(false);
            sbLight3.setEnabled(false);
            sbCw.setEnabled(false);
            ptvLightSave.setVisibility(GONE);
            ptvLight2Save.setVisibility(GONE);
            ptvLight3Save.setVisibility(GONE);
            ptvCwSave.setVisibility(GONE);
            btDelete.setVisibility(GONE);
            tvTip.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // One shared listener serves all four sliders and tells them apart by view id.
        sbLight.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        sbLight2.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        sbLight3.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        sbCw.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }


    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == R.id.sb_light) {
                ptvLight.setText(String.format("感应亮度: %d", progress));
            } else if (seekBar.getId() == R.id.sb_light2) {
                ptvLight2.setText(String.format("休眠亮度(1段): %d", progress));
            } else if (seekBar.getId() == R.id.sb_light3) {
                ptvLight3.setText(String.format("休眠亮度(2段): %d", progress));
            } else if (seekBar.getId() == R.id.sb_cw) {
                // Shown as progress times 100, the same scale as initSceneView.
                ptvCw.setText(String.format("色温: %d", progress * 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the scene again on return, so an icon chosen in SelectIconActivity appears here;
        // the null check skips the image when the view has not been bound yet.
        mModel = SceneHelper.getInstance().getEditScene();
        if (ivIcon != null) {
            ivIcon.setImageResource(AppHelper.getSceneIcon(mModel.getIcon()));
        }
    }

    @OnClick({R.id.si_name, R.id.si_icon, R.id.ptv_light_save, R.id.ptv_light2_save, R.id.si_sleep, R.id.si_sleep2, R.id.ptv_light3_save, R.id.ptv_cw_save, R.id.si_open_speed, R.id.si_close_speed, R.id.bt_delete, 2131296613})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.si_name:
                showNameDialog();
                break;
            case R.id.si_icon:
                startActivity(SelectIconActivity.class);
                break;
            case R.id.ptv_light_save:
                // The save labels send the slider's current progress. getCommonCallback also
                // receives that value, so the model takes it only if the device accepts it.
                mIControlModel.setReactionLum(mModel.id, sbLight.getProgress(), getCommonCallback(type_reaction, sbLight.getProgress()));
                break;
            case R.id.ptv_light2_save:
                // The second argument picks the stage: 1 for the first sleep brightness, 2 for the
                // second.
                mIControlModel.setSleepLum(mModel.id, 1, sbLight2.getProgress(), getCommonCallback(type_lum, sbLight2.getProgress()));
                break;
            case R.id.si_sleep:
                showSecDialog(type_sleep);
                break;
            case R.id.si_sleep2:
                showSecDialog(type_sleep2);
                break;
            case R.id.ptv_light3_save:
                mIControlModel.setSleepLum(mModel.id, 2, sbLight3.getProgress(), getCommonCallback(type_lum2, sbLight3.getProgress()));
                break;
            case R.id.ptv_cw_save:
                mIControlModel.setCW(mModel.id, sbCw.getProgress(), getCommonCallback(type_cw, sbCw.getProgress()));
                break;
            case R.id.si_open_speed:
                showSecDialog(type_open);
                break;
            case R.id.si_close_speed:
                showSecDialog(type_close);
                break;
            case R.id.bt_delete:
                // The delete command carries no value; on success callView removes the scene and
                // closes the screen.
                mIControlModel.deleteScene(mModel.id, getCommonCallback(type_delete, null));
                break;
            default:
                break;
        }
    }

    /**
     * Renaming is stored only through SceneHelper.updateScene and sends no device command.
     */
    private void showNameDialog() {
        AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, getString(R.string.global_enter_name_tip), siName.getContent());
        alertEditDialog.setClickOkCancel(false);
        alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Empty or all-whitespace input keeps the dialog open and shows the prompt again.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    ToastUtils.show(R.string.global_enter_name_tip);
                } else {
                    Matcher emojiMatcher = emoji.matcher(text);
                    // Any match leaves the dialog open and the name unchanged.
                    if (emojiMatcher.find()) {
                        Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
                    } else {
                        alertEditDialog.dismiss();
                        siName.setItemContent(text);
                        mModel.setName(text);
                        SceneHelper.getInstance().updateScene(mModel);
                    }
                }
            }
        });
        alertEditDialog.setView(new EditText(mContext));
        alertEditDialog.show();
    }

    /**
     * Opens a picker for one of four timing fields, filled with that field's options and its
     * current value. Sleep values are shown in seconds, the stored value times 5.
     */
    private void showSecDialog(int type) {
        String unit = getString(R.string.x0014);
        String title = null;
        String currentStr = null;
        String[] doSec = null;
        switch (type) {
            case type_sleep:
                doSec = AppHelper.getSleepString();
                currentStr = mModel.getSleepTime() * 5 + "";
                title = "延时时间（1段）";
                break;
            case type_sleep2:
                doSec = AppHelper.getSleep2String();
                currentStr = mModel.getSleepTime2() * 5 + "";
                title = "延时时间（2段）";
                break;
            case type_open:
                doSec = AppHelper.getSpeedString();
                currentStr = mModel.getOpenSpeed() + "";
                title = "亮灯速度";
                break;
            case type_close:
                doSec = AppHelper.getSpeedString();
                currentStr = mModel.getCloseSpeed() + "";
                title = "灭灯速度";
                break;
        }
        AlertDelayDialog delayDialog = new AlertDelayDialog(mContext, doSec, currentStr, title, unit, new AlertDelayDialog.NumDialogListener() {
            @Override
            public void getNum(String num, int index) {
                // Picking the close label means 0, which for the second stage turns it off; any
                // other choice is read as a whole number.
                int n = num.equals(getString(R.string.cmd_close)) ? 0 : Integer.parseInt(num);
                switch (type) {
                    case type_sleep:
                        // The picker gives seconds, but sleep times are sent and stored in
                        // 5-second steps, so 30 becomes 6.
                        mIControlModel.setSleepTime(mModel.id, 1, n / 5, getCommonCallback(type, n / 5));
                        break;
                    case type_sleep2:
                        mIControlModel.setSleepTime(mModel.id, 2, n / 5, getCommonCallback(type, n / 5));
                        break;
                    case type_open:
                        // Speeds are sent as the picked number with no scaling.
                        mIControlModel.setOpenSpeed(mModel.id, n, getCommonCallback(type, n));
                        break;
                    case type_close:
                        mIControlModel.setCloseSpeed(mModel.id, n, getCommonCallback(type, n));
                        break;
                }
            }
        });
        delayDialog.show();
    }


    /**
     * 公共的回调
     */
    public ResultCallBack getCommonCallback(int type, Object data) {
        // The progress dialog opens as soon as the callback is built, which happens while the
        // command's arguments are evaluated, so it is already showing before the command goes out.
        showProgress("正在执行中...");
        return new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(() -> {
                    dismissProgress();
                    ToastUtils.show("执行成功");
                    // data is the value that was sent. The model and views change only here, after
                    // success.
                    callView(type, data);
                });
            }

            @Override
            public void onError(String code, String message) {
                // On failure the model keeps its old value, while a moved slider keeps showing the
                // rejected position until initSceneView runs again.
                runOnUiThread(() -> {
                    dismissProgress();
                    ToastUtils.show("执行失败");
                });
            }
        };
    }


    /**
     * 更新view
     */
    private void callView(int type, Object data) {
        // Brightness and colour-temperature cases update only the model, because their slider
        // labels already show the new value. Timing cases also refresh their item text, matching
        // the format in initSceneView.
        switch (type) {
            case type_lum:
                mModel.setSleepLum((Integer) data);
                break;
            case type_reaction:
                mModel.setReactionLum((Integer) data);
                break;
            case type_lum2:
                mModel.setSleepLum2((Integer) data);
                break;
            case type_sleep:
                mModel.setSleepTime((Integer) data);
                siSleep.setItemContent(mModel.getSleepTime() * 5 + "S");
                break;
            case type_sleep2:
                mModel.setSleepTime2((Integer) data);
                siSleep2.setItemContent(mModel.getSleepTime2() == 0 ? "关闭" : mModel.getSleepTime2() * 5 + "S");
                rlLight3.setVisibility(mModel.getSleepTime2() == 0 ? GONE : VISIBLE);
                break;
            case type_open:
                mModel.setOpenSpeed((Integer) data);
                siOpenSpeed.setItemContent(mModel.getOpenSpeed() + "S");
                break;
            case type_close:
                mModel.setCloseSpeed((Integer) data);
                siCloseSpeed.setItemContent(mModel.getCloseSpeed() + "S");
                break;
            case type_delete:
                SceneHelper.getInstance().deleteScene(mModel);
                // The stored scene index is zero-based, so this scene is the current one when its
                // id equals the index plus 1. Only then is the stored index removed.
                int sceneIndex = SpData.getInstance().getModelSceneIndex(modelId, mControlType);
                if (mModel.getId() == sceneIndex + 1) {
                    SpData.getInstance().removeModelSceneIndex(modelId, mControlType);
                }
                // Returns before updateScene, so the deleted scene is not written back.
                finish();
                return;
            case type_cw:
                mModel.setCw((Integer) data);
                break;
        }
        // Every successful change except delete saves the scene and makes it the current scene,
        // with index id minus 1.
        SceneHelper.getInstance().updateScene(mModel);
        SpData.getInstance().setModelSceneIndex(modelId, mControlType, mModel.id - 1);
    }
}
