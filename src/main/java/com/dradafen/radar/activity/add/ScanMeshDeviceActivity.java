/*
 * Scans over BLE for devices advertising the mesh provisioning service, shows the matching ones in
 * a four-column grid, and adds the tapped one to the local device list and the mesh. initVariables
 * ends by asking for location permission. When that flow finishes, the scan starts if location
 * services are on; otherwise a dialog offers the location settings. A ten-second scan that accepts
 * nothing switches to the failure page, whose retry button repeats the permission check.
 * mDeviceMap, keyed by MAC, keeps one tile per device within a scan.
 */
package com.dradafen.radar.activity.add;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.CheckUtil;
import com.dradafen.radar.common.MeshScan;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.AddBleControlManager;
import com.dradafen.radar.iot.OnTaskListener;
import com.dradafen.radar.iot.ViewDataHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class ScanMeshDeviceActivity extends BaseActionActivity {
    public static final int REQUEST_CODE_HELP = 1001;
    protected ScanDeviceAdapter deviceAdapter;
    Unbinder unbinder;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.rl_scan)
    RelativeLayout mRlScan;
    @BindView(R.id.bt_retry)
    Button mBtRetry;
    @BindView(R.id.tv_fail_reason)
    TextView mTvFailReason;
    @BindView(R.id.rl_config_fail)
    RelativeLayout mRlConfigFail;
    @BindView(R.id.tv_failure_guide)
    TextView mTvFailureGuide;
    @BindView(R.id.rl_device_container)
    RelativeLayout mRlDeviceContainer;
    @BindView(R.id.tv_help)
    TextView mTvHelp;
    @BindView(R.id.tv_sy_help)
    TextView mTvSyHelp;
    @BindView(R.id.sy_help)
    LinearLayout mSyHelp;
    @BindView(R.id.tb_menu)
    TextView mTbMenu;

    /**
     * Read by the retry button to avoid starting the permission check while a scan is marked as
     * running. onFailed() clears it.
     */
    private AtomicBoolean isScaning = new AtomicBoolean();
    private Handler mHandler;
    private boolean change = false;
    private boolean success = false;
    /**
     * True while the failure page is on screen: onFailed() sets it and the retry button clears it.
     */
    private boolean isShowFailedPage = false;

    /**
     * Taken from the launching intent's extra of the same name; false when the extra is absent.
     */
    private boolean isScanBleWifiDevice = false;

    /**
     * Devices accepted during the current scan, keyed by MAC. startScan() empties it, and
     * onScanFinished() treats an empty map as failure.
     */
    HashMap<String, BleDevice> mDeviceMap = new HashMap<>();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_mesh_device_list);
        unbinder = ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        mHandler = new Handler();
        isScanBleWifiDevice = getIntent().getBooleanExtra("isScanBleWifiDevice", false);
        // The adapter starts empty; the scan callback appends tiles as devices are accepted.
        deviceAdapter = new ScanDeviceAdapter(new ArrayList<>());
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        rvDevice.setAdapter(deviceAdapter);

        startAnimation();
        setTitleBar(getString(R.string.scan_page_scan_device));
        mTvHelp.setText(getString(R.string.scan_ble_help_tip));
        // Rebuilds the accent colour as a hex string for the HTML font tag, dropping the alpha
        // byte. For 0xFF3F51B5 the shifts give red 0x3F, green 0x51 and blue 0xB5, which are
        // joined back into 0x3F51B5 and written as "#3f51b5".
        int color = getResources().getColor(R.color.colorAccent);
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color >> 0) & 0xFF;
        String hexColor = '#' + Integer.toHexString((red << 16) | (green << 8) | blue);

        // The help label is the tip text followed by the help word in the accent colour;
        // Html.fromHtml turns the font tag into styled text.
        String helpTip = getString(R.string.scan_mesh_page_tip1) + "<font color=\"" + hexColor + "\">" + getString(R.string.recovery_page_help) + "</font>";

        LogUtil.d(TAG, "initVariables() called helpTip=" + helpTip);
        mTvSyHelp.setText(Html.fromHtml(helpTip));
        mTvTip.setVisibility(View.GONE);
        mTvHelp.setVisibility(View.GONE);
        mSyHelp.setVisibility(View.VISIBLE);
        mTvState.setVisibility(View.VISIBLE);
        // The scan is not started here. It starts from the permission callback once both location
        // permission and location services are available.
        initLocationPermission();
    }

    @Override
    protected void initListener() {
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Tiles without a BLE device object are ignored, so only tiles created by the scan
            // callback start provisioning.
            ItemBean item = deviceAdapter.getItem(position);

            if (item.obj == null) return;
            showProgress("添加中...");
            // The progress dialog shown above stays up until one of the two outcome callbacks
            // dismisses it. onStep is empty, so intermediate steps show nothing.
            AddBleControlManager.getInstance().start((BleDevice) item.obj, new OnTaskListener() {


                @Override
                public void onSuccess(Object obj) {
                    BleDevice result = (BleDevice) obj;
                    // A device already stored under the same did is replaced, not duplicated: the
                    // old model is deleted, a new one is created, its id is passed to
                    // GroupDataManager.removeDevice and the mesh entry is updated. Otherwise a
                    // fresh model is created and added to the mesh.
                    DeviceModel preDevice = DeviceDataManager.getInstance().getDeviceForId(result.getDid());
                    // The login state read here goes into createDevice. It is read again below to
                    // decide whether to connect.
                    boolean isLogin = MeshManager.getInstance().isLogin();
                    if (preDevice != null) {
                        DeviceDataManager.getInstance().deleteDevice(preDevice.getDeviceId());
                        DeviceModel deviceModel = DeviceDataManager.getInstance().createDevice(result, isLogin);
                        GroupDataManager.getInstance().removeDevice(deviceModel.getDeviceId());
                        MeshManager.getInstance().updateDevice(deviceModel);
                    } else {
                        DeviceModel deviceModel = DeviceDataManager.getInstance().createDevice(result, isLogin);
                        MeshManager.getInstance().addDevice(deviceModel);
                    }
                    // When the mesh is not logged in, the newly added device is connected to
                    // directly.
                    if (!MeshManager.getInstance().isLogin()) {
                        MeshManager.getInstance().connect(result.getDevice());
                    }
                    // Event 22220 is posted before finish(), so listeners learn of the added
                    // device while this screen closes.
                    postEvent(EventMsgObjFactory.createEventMsgObj(22220));
                    dismissProgress();
                    ToastUtils.show("添加成功");
                    ScanMeshDeviceActivity.this.finish();

                }

                @Override
                public void onFail(String msg, Object obj) {
                    dismissProgress();
                    ToastUtils.show("添加失败");
                }

                @Override
                public void onStep(int step, Object obj) {
                }
            });
        });

        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press shows the tile's MAC address and returns true, so the press is
                // consumed.
                ItemBean bean = (ItemBean) adapter.getItem(position);
                if (bean != null) {
                    ToastUtils.show(getString(R.string.current_device_mac) + ((BleDevice) bean.obj).getMac());
                }
                return true;
            }
        });
    }

    /**
     * Replaces the scanning view with the failure page and stops the scan. It is called when a
     * finished scan accepted no device.
     */
    private void onFailed() {
        mRlScan.setVisibility(View.GONE);
        mRlConfigFail.setVisibility(View.VISIBLE);
        isShowFailedPage = true;
        mTvFailureGuide.setText(getString(R.string.scan_page_failed_tip1).replace(":", ""));
        MeshScan.getInstance().stopScan();
        isScaning.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume() called");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings (which give no result): location is checked again and
        // the scan starts once it is on.
        if (requestCode == 10000) initLocationPermission();
    }

    /**
     * Starts a ten-second scan limited to devices advertising the provisioning service UUID;
     * results arrive in mBleScanCallback.
     */
    public void startScan() {
        // uuid 跟自己设备配网的做匹配
        mDeviceMap.clear();
        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{MeshScan.PROVISION_SERVICE_UUID})
                .setScanTimeOut(10000)
                .build();
        MeshScan.getInstance().startScan(scanRule, mBleScanCallback);
    }

    BleScanCallback mBleScanCallback = new BleScanCallback() {

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {

            // Failure depends only on accepted devices, not on scanResultList. A scan that saw
            // only devices with another PID still counts as failed.
            if (mDeviceMap.size() == 0 ) {
                onFailed();
            }
            LogUtil.d(TAG, "onScanFinished() called with: scanResultList = [" + scanResultList.size() + "]");
        }

        @Override
        public void onScanStarted(boolean success) {
            LogUtil.d(TAG, "onScanStarted() called with: success = [" + success + "]");
        }

        @Override
        public void onScanning(BleDevice result) {
            LogUtil.d(TAG, "onScanning() called with: bleDevice = [" + result.getMac() + "]");
            // A device is accepted once per MAC, and only if its PID contains the PID chosen for
            // adding. Each accepted device becomes a tile holding the BleDevice in obj, which the
            // click handler later provisions.
            if (!mDeviceMap.containsKey(result.getMac()) && result.getPid().contains(ViewDataHelper.getInstance().getAddDevicePid())) {
                mDeviceMap.put(result.getMac(), result);
                ItemBean itemBean = new ItemBean();
                itemBean.itemTitle = getString(R.string.x1001);
                itemBean.itemIcon = R.mipmap.ic_00020209000701;
                itemBean.obj = result;
                deviceAdapter.addData(itemBean);
            }
        }
    };

    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onClose() {
        }

        @Override
        public void onFinish() {
            // With location services off the scan cannot start. The dialog therefore either opens
            // the location settings under request code 10000 or closes this screen.
            if (CheckUtil.isGpsEnable(App.getApp())) {
                startScan();
            } else {
                String tip = String.format(Locale.ENGLISH, getString(R.string.device_scan_not_gps), getString(R.string.app_name));
                AlertMsgDialog alertMsgDialog = new AlertMsgDialog(mContext, "", tip, R.string.common_btn_cancel, R.string.permission_go_to_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(settingsIntent, 10000);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                alertMsgDialog.show();
                alertMsgDialog.getMessageTextView().setGravity(Gravity.CENTER);
            }

        }

        @Override
        public void onDeny(String permission, int position) {
        }

        @Override
        public void onGuarantee(String permission, int position) {
        }

        @Override
        public void onFinishDenyPermissions(List<PermissionItem> denyPermissions) {

        }
    };

    private void initLocationPermission() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        // Only fine location is requested. HiPermission reports to permissionCallback, whose
        // onFinish leads to the scan.
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        HiPermission.create(mContext)
                .permissions(permissionItems)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(permissionCallback);
    }

    private void startAnimation() {
        // Spins the scan icon around its own centre at constant speed, one full turn every five
        // seconds, repeating without end.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f, //旋转范围
                Animation.RELATIVE_TO_SELF, 0.5f, //X轴的伸缩模式,参照物
                Animation.RELATIVE_TO_SELF, 0.5f //Y轴的伸缩模式,参照物
        );
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5 * 1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        mIvScan.setAnimation(rotateAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending handler messages and stops the scan, so the callback does not keep
        // adding tiles after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        MeshScan.getInstance().stopScan();
    }


    @OnClick(R.id.bt_retry)
    public void onRetryViewClicked() {
        if (ButtonFastUtil.isFastDoubleClick(R.id.bt_retry)) {
            return;
        }
        // Hides the failure page, shows the scanning view again and resets the flags. Unless
        // isScaning is set, the permission and location check runs again and a new scan can begin.
        mRlConfigFail.setVisibility(View.GONE);
        mRlScan.setVisibility(View.VISIBLE);
        isShowFailedPage = false;
        success = false;
        if (!isScaning.get()) initLocationPermission();
    }

}
