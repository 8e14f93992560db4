/*
 * Runs an over-the-air firmware update of one mesh device and shows its progress. onCreate looks
 * up the device from the start id, and initVariables shows the firmware version that VersionHelper
 * has cached. Tapping the item asks for confirmation, loads the firmware bytes on a worker thread
 * and passes them to MeshManager.startOta. Scan, connect, progress and result messages then arrive
 * as EventMsgObject events on the main thread and update the text and progress bar. The flags
 * isRun and isProgress are shared by the click handler, the event handler and onBackPressed, and
 * they gate repeat taps, the back key and disconnect handling.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.iot.VersionHelper;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Version;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.ui.dialog.AlertMsgCenterDialog;
import com.telink.ble.mesh.util.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpdateActivity extends BaseActionActivity {

    @BindView(R.id.tv_version_new)
    TextView tvVersionNew;
    @BindView(R.id.tv_update_info)
    TextView tvUpdateInfo;
    @BindView(R.id.pb_update_progress)
    ProgressBar pbUpdateProgress;
    @BindView(R.id.tv_update_state)
    TextView tvUpdateState;
    @BindView(R.id.tv_update_tip)
    TextView tvUpdateTip;
    @BindView(R.id.bottom_view)
    View bottomView;
    @BindView(R.id.tv_small_tip_right)
    TextView tvSmallTipRight;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.item_next)
    ImageView itemNext;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.rl_item)
    RelativeLayout rlItem;
    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tv_version_now)
    TextView tvVersionNow;

    /**
     * Firmware version taken from VersionHelper's cache in initVariables; while it is null,
     * tapping the item does nothing.
     */
    Version mVersion;

    int curDeviceId;

    DeviceModel curDevice;

    /**
     * True from the moment an update is confirmed until success, failure or a disconnect after
     * progress has started; while true, item taps are ignored and back asks for confirmation.
     */
    boolean isRun = false;
    /**
     * Set by the first progress event, so a disconnect only counts as a broken update once
     * flashing has begun; disconnects during scanning or connecting are ignored.
     */
    boolean isProgress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 禁止息屏
        enableBack = false;
        curDeviceId = getStartType();
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        super.onCreate(savedInstanceState);
        // An id that matches no device closes the screen; initVariables also checks curDevice for
        // null, so it sets no version text in that case.
        if (curDevice == null) {
            finish();
        }
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.device_setting_update));
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        mVersion = VersionHelper.getInstance().getVersion();
        if (mVersion == null || curDevice == null) {
            return;
        }
        tvVersionNow.setText(mVersion.getVersionName());
        // The small right-hand tip appears only when VersionHelper reports a newer version for
        // this device's product id and current device version.
        tvSmallTipRight.setVisibility(VersionHelper.getInstance().isHaveNew(curDevice.getProductId(), curDevice.getDeviceVersion()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        tbBack.setOnClickListener(v -> onBackPressed());
        rlItem.setOnClickListener(v -> {
            // Blocks a second update while one is running, and blocks tapping before a version is
            // known.
            if (isRun) return;
            if (mVersion == null) return;
            String update = String.format(App.getApp().getString(R.string.x0010), mVersion.getVersionName());
            new AlertMsgCenterDialog(mContext, update, v1 -> {
                tvUpdateState.setText("正在连接设备中...");
                // The firmware is loaded off the UI thread: when VersionHelper says this version
                // is not yet downloaded it comes from convertUrlToByte, otherwise from
                // getFirmware, and then it goes to startOta with the device's local id and MAC.
                new Thread(() -> {
                    byte[] firmware;
                    if (!VersionHelper.getInstance().isDownload(mVersion.getVersionName()))
                        firmware = HttpManagerSY.getInstance().convertUrlToByte(mVersion.getVersionName(), null);
                    else
                        firmware = HttpManagerSY.getInstance().getFirmware(mVersion.getVersionName());
                    MeshManager.getInstance().startOta(curDevice.getLocalDid(), curDevice.getHandleDeviceMac(), firmware);
                }).start();
                // These are set on the UI thread right after the thread starts, so a quick second
                // tap is blocked even before any event arrives.
                isRun = true;
                isProgress = false;
                llUpdate.setVisibility(View.VISIBLE);
            }).show();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        // The log lines name the codes: 22236 progress with an Integer percent, 22237 success,
        // 22238 failure, 22239 scanning, 22240 connecting and 22241 disconnect.
        switch (event.what) {
            case 22236:
                isProgress = true;
                int progress = (int) event.object;
                // %02d pads to two digits, so 7 shows "正在升级中07%..." and 100 shows "正在升级中100%...".
                tvUpdateState.setText(String.format("正在升级中%02d", progress) + "%...");
                pbUpdateProgress.setProgress(progress);
                LogUtil.d(TAG, "onEventMainThread() called with: SY_UPDATE_PROGRESS = [" + progress + "]");
                break;
            case 22237:
                isRun = false;
                isProgress = false;
                tvUpdateState.setText("升级成功");
                tvSmallTipRight.setVisibility(View.GONE);
                LogUtil.d(TAG, "onEventMainThread() called with: SY_UPDATE_SUCCESS = [22237]");
                // The stored device version becomes the version name without ".bin", for example
                // "1.2.3.bin" becomes "1.2.3". It is saved so that later isHaveNew checks compare
                // against the new value.
                curDevice.setDeviceVersion(mVersion.getVersionName().replace(".bin", ""));
                curDevice.save();
                // After 3000 ms the mesh reconnects; posting through a view runs the call on the
                // UI thread.
                tvVersionNew.postDelayed(() -> MeshManager.getInstance().autoConnect(), 3000);
                break;
            case 22238:
                isRun = false;
                isProgress = false;
                tvUpdateState.setText("升级失败,请重新试试~");
                LogUtil.d(TAG, "onEventMainThread() called with: SY_UPDATE_FAIL = [22238]");
                break;
            case 22239:
                LogUtil.d(TAG, "onEventMainThread() called with: SY_UPDATE_SCAN = [22239]");
                tvUpdateState.setText("正在扫描设备中...");
                break;
            case 22240:
                LogUtil.d(TAG, "onEventMainThread() called with: SY_UPDATE_CONNECTING = [22240]");
                tvUpdateState.setText("正在连接设备中...");
                break;
            case 22241:
                // isProgress is not cleared here, so a later disconnect event repeats this
                // message.
                if (isProgress) {
                    isRun = false;
                    tvUpdateState.setText("连接断开,请重新升级");
                    LogUtil.d(TAG, "onEventMainThread() called with: SY_UPDATE_DISCONNECT = [22241]");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // During an update, back (including the toolbar arrow) shows a confirmation; confirming
        // calls MeshManager.onDestroy and closes the screen. Otherwise back behaves normally.
        if (isRun) {
            new AlertMsgCenterDialog(this, R.string.x0274, v -> {
                MeshManager.getInstance().onDestroy();
                finish();
            }).show();
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
