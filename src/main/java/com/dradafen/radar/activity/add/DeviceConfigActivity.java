/*
 * Runs device network activation and shows its progress on screen. initVariables starts a spinning
 * ring and calls start(), which launches a 90-second countdown and a DeviceActivator. The
 * countdown updates a percentage and a time-left label, and the activator reports back through the
 * IActivateListener callbacks. A step 1 or step 2 success advances the three state indicators;
 * step 2 also keeps the device, shows the success view and stops everything. A failure stops
 * everything and swaps to the failure panel, whose retry button calls start() again. stop() is the
 * shared teardown for the activator and the timer, used on success, on failure and on destroy.
 */
package com.dradafen.radar.activity.add;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.manifest.BaseDeviceManifest;
import com.dradafen.radar.iot.config.ActivateParameters;
import com.dradafen.radar.iot.config.AddDeviceParams;
import com.dradafen.radar.iot.config.DeviceActivator;
import com.dradafen.radar.iot.config.IActivateListener;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.ui.DeviceConfigStateView;
import com.telink.ble.mesh.util.LogUtil;

import java.util.Locale;

public class DeviceConfigActivity extends BaseActionActivity implements IActivateListener {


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
    @BindView(R.id.iv_circle_success)
    ImageView ivCircleSuccess;
    @BindView(R.id.tv_circle_success)
    TextView tvCircleSuccess;
    @BindView(R.id.iv_circle_progress)
    ImageView ivCircleProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.rl_circle_image)
    RelativeLayout rlCircleImage;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.config_state_view1)
    DeviceConfigStateView configStateView1;
    @BindView(R.id.config_state_view2)
    DeviceConfigStateView configStateView2;
    @BindView(R.id.config_state_view3)
    DeviceConfigStateView configStateView3;
    @BindView(R.id.bt_fun1)
    Button btFun1;
    @BindView(R.id.bt_fun2)
    Button btFun2;
    @BindView(R.id.rl_config_ing)
    RelativeLayout rlConfigIng;
    @BindView(R.id.iv_failure)
    ImageView ivFailure;
    @BindView(R.id.tv_failure_guide)
    TextView tvFailureGuide;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.rl_config_fail)
    RelativeLayout rlConfigFail;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.bt_ap_mode)
    Button btApMode;

    //设备激活器
    DeviceActivator deviceActivator;
    /**
     * Counts down the activation window and drives the progress text; each start() replaces it
     * with a new instance.
     */
    private CountDownTimer countDownTimer;//配网的进度
    /**
     * Length of the countdown in seconds and the denominator of the progress percentage. The
     * activator timeout in start() is set separately to 90 seconds, so changing this field alone
     * does not change how long activation runs.
     */
    public int configSeconds  = 90;//进行配网的秒数
    /**
     * Read by the bt_fun1 handler, which does nothing while this is still null.
     */
    DeviceModel curDevice;//激活成功后的devicemodel(step=2时)
    /**
     * Created fresh in each start(); its router SSID, password and switch-Wi-Fi flag feed the
     * activation parameters.
     */
    protected AddDeviceParams mAddDeviceParams;


    @Override
    protected void initView(Bundle bundle) {
        // Views are bound right after the layout is set, so the @BindView fields can be used only
        // after this method has run.
        setContentView(View.inflate(this, R.layout.activity_add_wifi_config, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("配置网络");
    }

    /**
     * Ticks once a second and turns the time left into the progress percentage and the countdown
     * text. onFinish is empty, so reaching zero changes no view.
     */
    class TimeDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
            // Whole seconds left, truncated: 45999 ms gives 45.
            final int second = (int) (millisUntilFinished / 1000);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Elapsed share of configSeconds as a whole percent. With 90 seconds and 45000
                    // ms left, (90 - 45) * 100.0 / 90 = 50.0, shown as "50"; the cast drops
                    // fractions, so 89000 ms left shows "1".
                    tvProgress.setText("" + (int) ((configSeconds - (int) (millisUntilFinished / 1000)) * 100.0 / configSeconds));
                    // Fills the add_device_need_time format string with the whole seconds left,
                    // using English locale formatting so the digits are not localized.
                    tvTimeLeft.setText(AppHelper.format(Locale.ENGLISH,  App.getApp().getString(R.string.add_device_need_time), second));

                }
            });

        }

        @Override
        public void onFinish() {

        }
    }








    @Override
    protected void initVariables() {
        // Needs the views bound in initView; the ring starts spinning before activation begins.
        startAnimation();
        start();
    }

    private void startAnimation() {
        // Rotates the ring a full turn about its own centre, given by the 0.5 and 0.5
        // relative-to-self pivots.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the speed constant, so the endless repeats join without
        // easing pauses.
        animation.setInterpolator(lin);
        animation.setDuration(5000);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setFillAfter(true);
        // Stays attached until clearAnimation runs in showSuccessView or onDestroy.
        ivCircleProgress.setAnimation(animation);
    }

    /**
     * 开始激活设备
     */
    private void start() {
        // Runs 90 seconds in 1-second ticks by default. start() overwrites countDownTimer and
        // deviceActivator without stopping the old ones, so the previous run must be stopped
        // first; the failure path does this before the retry button becomes visible.
        countDownTimer = new TimeDownTimer(configSeconds * 1000, 1000);
        countDownTimer.start();
        //激活参数构建
        //编辑激活信息
        mAddDeviceParams = new AddDeviceParams();
        // Builds the activation request. The product list limits activation to the two listed
        // product IDs, and the 90-second timeout equals the default countdown length.
        ActivateParameters activateParameters = new ActivateParameters()
                .setActivateWifiSsid(mAddDeviceParams.getRouterSSID())
                .setActivateDeviceSsid("")
                .setActivateWifiPwd(mAddDeviceParams.getRouterPassword())
                .setActivateTimeOut(90 * 1000)
                .setActivateType(DeviceActivator.TYPE_MANUAL)
                .setActivateLocalDeviceEnable(true)
                .setActivateSkipEnable(true)
                .setActivateESPTouchEnable(!TextUtils.isEmpty(mAddDeviceParams.getRouterSSID()))//路由SSID不为空时启用ESPTouch
                .setActivateVersionMatched(2)
                .setActivateProductList("00020412000101,00020414000101")//指定要激活的产品,多个逗号分隔
                .setActivateSwitchWifi(mAddDeviceParams.isSwitchWifi())
                ;
        // The activity itself is the listener, so results arrive in onSuccess, onFailed and
        // onProgress.
        deviceActivator = new DeviceActivator(activateParameters, this);

        deviceActivator.startActivate();
    }


    @Override
    public void onSuccess(final int step, final DeviceModel deviceModel) {
        LogUtil.d(TAG, "onSuccess() called with: step = [" + step + "], deviceModel = [" + deviceModel + "]");
        //根据进度更新ui

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread via runOnUiThread, whatever thread the activator calls
                // from. Step 1 puts the first indicator in state 3 and the second in state 1; any
                // step other than 1 or 2 changes nothing.
                if (step == 1) {
                    configStateView1.setConfigState(3);
                    configStateView2.setConfigState(1);
                } else if (step == 2) {
                    configStateView2.setConfigState(3);
                    configStateView3.setConfigState(3);
                    // Stored before stop() so that bt_fun1 can open the device page once the
                    // success view appears.
                    curDevice = deviceModel;
                    showSuccessView();
                    stop();
                    // Posted only after the views are updated and the activator and timer are
                    // stopped.
                    postEvent(EventMsgObjFactory.createEventMsgObj(22220));
                }
            }
        });


    }

    @Override
    public void onFailed(final int errorcode, final String msg) {
        // The error code and message only reach the log; the failure panel gets no reason text
        // from them.
        LogUtil.d(TAG, "onFailed() called with: errorcode = [" + errorcode + "], msg = [" + msg + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stopping first leaves nothing running when the user taps retry, which calls
                // start() and replaces both objects.
                stop();
                rlConfigIng.setVisibility(View.GONE);
                rlConfigFail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onProgress(int i) {

    }

    /**
     * 更新激活成功后的UI
     */
    private void showSuccessView() {
        // Forces 100 because the countdown percentage measures elapsed time, not activation
        // progress.
        tvProgress.setText("100");
        tvTimeLeft.setText(R.string.add_device_config_complete);
        // Stops the spin before the ring is hidden.
        ivCircleProgress.clearAnimation();
        btFun1.setVisibility(View.VISIBLE);
        btFun2.setVisibility(View.VISIBLE);

        ivCircleProgress.setVisibility(View.INVISIBLE);
        tvCircleSuccess.setVisibility(View.VISIBLE);

        rlPic.setVisibility(View.INVISIBLE);
        ivCircleSuccess.setVisibility(View.VISIBLE);
        tvGuide.setVisibility(View.VISIBLE);

    }

    /**
     * Only these three buttons reach this method; bt_ap_mode is bound but gets no click handler.
     */
    @OnClick({R.id.bt_fun1, R.id.bt_fun2, R.id.bt_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_fun1:
                // curDevice is set only by a step-2 success, so a tap before that does nothing.
                if (curDevice == null) {
                    return;
                }
                // The target page is resolved through the product manifest; a missing manifest or
                // a null activity class leaves the user on this screen.
                BaseDeviceManifest deviceManifest = AppHelper.getDeviceManifest(curDevice.getProductId());
                if (deviceManifest != null) {
                    Class deviceActivityClass = deviceManifest.getDeviceConfig().getDeviceActivityClass();
                    if (deviceActivityClass != null) {
                        // Passes the device id along to the device page.
                        startActivity(deviceActivityClass, curDevice.getDeviceId());
                    }
                }
                break;
            case R.id.bt_fun2:
                finish();
                break;
            // Swaps back to the in-progress panel and begins a fresh countdown and activation.
            case R.id.bt_retry:
                rlConfigFail.setVisibility(View.GONE);
                rlConfigIng.setVisibility(View.VISIBLE);
                start();
                break;

        }
    }



    @Override
    protected void onDestroy() {
        // stop() checks only for null, so it runs here whether or not the success or failure path
        // has already stopped the run.
        super.onDestroy();
        stop();
        ivCircleProgress.clearAnimation();
    }

    /**
     * 结束激活设备
     */
    private void stop() {
        // Both fields stay null until start() runs; the checks let stop() be called in any state.
        if (this.deviceActivator != null) {
            this.deviceActivator.stopActivate();
        }
        if (this.countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    protected void initListener() {

    }
}
