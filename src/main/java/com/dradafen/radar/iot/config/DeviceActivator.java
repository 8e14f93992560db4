/*
 * Drives one LAN provisioning run across several helpers: an optional ESPTouch task, a broadcast
 * UdpSYConfigTask, and then a unicast UdpSYSetPasswordTask for the device that answered. The two
 * UDPManager observers route incoming frames to onDeviceFound and onPasswordResult, and a daemon
 * timer fails the run if it is still active at the timeout. A non-null mUdpManager marks an active
 * run. Every state change is made under the instance lock, while listener calls are made after the
 * lock is released.
 */
package com.dradafen.radar.iot.config;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradafen.radar.common.Error;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.SpData;
import com.google.gson.JsonObject;
import com.telink.ble.mesh.util.LogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备激活器(局域网配网)
 * ESPTouch(有路由ssid时) + UDP广播查找设备 -> 找到设备(step 1) -> 单播设置密码 -> 设备应答后保存设备(step 2)
 * 超时或出错时回调onFailed, 并结束所有线程和定时器
 */
public class DeviceActivator {

    private static final String TAG = "DeviceActivator";

    /**
     * Aliases of the ActivateParameters type constants, so callers can refer to them through this
     * class.
     */
    public static int TYPE_SCAN = ActivateParameters.TYPE_SCAN;
    public static int TYPE_MANUAL = ActivateParameters.TYPE_MANUAL;
    public static int TYPE_QR_CODE = ActivateParameters.TYPE_QR_CODE;
    public static int TYPE_MANUAL_AP = ActivateParameters.TYPE_MANUAL_AP;

    private final ActivateParameters mParameters;
    private final IActivateListener mListener;
    /**
     * Main-looper handler passed to both UDP tasks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private EsptouchAsyncTask mEsptouchTask;
    private UDPManager mUdpManager;
    private UdpSYConfigTask mConfigTask;
    private UdpSYSetPasswordTask mSetPasswordTask;
    private Timer mTimer;
    /**
     * The device that answered the broadcast. onPasswordResult matches the reply's deviceId
     * against it and builds the saved DeviceModel from it.
     */
    private JsonObject mDeviceInfo;//找到的设备

    /**
     * Takes broadcast-type frames whose command is get-info or an SSDP response or notify, and
     * passes them with the sender IP to onDeviceFound.
     */
    private final UDPManager.UDPReceiverObserver<JsonObject> mInfoObserver = new UDPManager.UDPReceiverObserver<JsonObject>() {
        @Override
        public int filterUDPType() {
            return SYCONFIG_BROADCAST;
        }

        @Override
        public String getName() {
            return TAG + "-info";
        }

        @Override
        public List<Integer> filterCmdType() {
            return Arrays.asList(SYCONFIG_LAN_GET_INFO, SYCONFIG_LAN_SSDP_RESP_CMD, SYCONFIG_LAN_SSDP_NOTIFY_CMD);
        }

        @Override
        public void receiver(JsonObject info, String ip) {
            onDeviceFound(info, ip);
        }
    };

    /**
     * Takes unicast set-password replies. The sender IP is ignored because the reply is matched by
     * deviceId.
     */
    private final UDPManager.UDPReceiverObserver<JsonObject> mPasswordObserver = new UDPManager.UDPReceiverObserver<JsonObject>() {
        @Override
        public int filterUDPType() {
            return SYCONFIG_UNICAST;
        }

        @Override
        public String getName() {
            return TAG + "-password";
        }

        @Override
        public List<Integer> filterCmdType() {
            return Arrays.asList(SYCONFIG_LAN_SET_PASSWORD);
        }

        @Override
        public void receiver(JsonObject result, String ip) {
            onPasswordResult(result);
        }
    };

    public DeviceActivator(ActivateParameters parameters, IActivateListener listener) {
        mParameters = parameters;
        mListener = listener;
    }

    /**
     * A second call while a run is active returns at once; starting again requires stopActivate to
     * clear mUdpManager first.
     */
    public synchronized void startActivate() {
        if (mUdpManager != null) {
            return;
        }
        String ssid = mParameters.getActivateWifiSsid();
        // ESPTouch runs only when it is enabled and a router SSID is present. It runs on the
        // shared thread pool alongside the UDP search.
        if (mParameters.getActivateESPTouchEnable() && !TextUtils.isEmpty(ssid)) {
            mEsptouchTask = new EsptouchAsyncTask();
            mEsptouchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ssid, "", mParameters.getActivateWifiPwd(), "1");
        }
        mUdpManager = UDPManager.getInstance();
        // Both observers are registered before the config task starts, so replies to the first
        // query already have a receiver.
        mUdpManager.addObserver(mInfoObserver);
        mUdpManager.addObserver(mPasswordObserver);
        mConfigTask = new UdpSYConfigTask(mParameters.getActivateDeviceSsid(), mHandler, mParameters.getActivateType(),
                mParameters.getActivateProductList(), mParameters.getActivateBrandResult());
        mConfigTask.start();
        // Daemon timer, so it does not keep the process alive. It fires once, getActivateTimeOut()
        // milliseconds after start.
        mTimer = new Timer(TAG, true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checking mUdpManager under the lock means a run that has already succeeded or
                // been stopped reports no timeout.
                synchronized (DeviceActivator.this) {
                    if (mUdpManager == null) {
                        return;
                    }
                    LogUtil.d(TAG, "激活超时");
                    stopActivate();
                }
                // The failure is reported from the timer thread, outside the lock.
                mListener.onFailed(Error.ERROR_102.getCode(), "配网超时");
            }
        }, mParameters.getActivateTimeOut());
    }

    /**
     * Only the first device whose pid is in the comma-separated product list is accepted; when the
     * list is empty, any pid passes. Later answers are dropped because mConfigTask is then null.
     * For example, with the list "A1,B2", pid "B2" is accepted and pid "C3" is ignored.
     */
    private void onDeviceFound(JsonObject info, String ip) {
        String pid = info.get("pid").getAsString();
        String productList = mParameters.getActivateProductList();
        synchronized (this) {
            if (mConfigTask == null || (!TextUtils.isEmpty(productList) && !Arrays.asList(productList.split(",")).contains(pid))) {
                return;
            }
            LogUtil.d(TAG, "找到设备 " + info);
            mDeviceInfo = info;
            // The broadcast query is stopped before the unicast task starts, so one run configures
            // at most one device.
            mConfigTask.stopTask();
            mConfigTask = null;
            mSetPasswordTask = new UdpSYSetPasswordTask(info.get("deviceId").getAsString(), ip, mHandler,
                    LanguageUtils.getTimeZone(), AppHelper.getMqttInfo(false));
            mSetPasswordTask.start();
        }
        // Step 1 carries no model; the saved model comes with step 2.
        mListener.onSuccess(1, null);
    }

    /**
     * Only a reply that has the found device's deviceId and a result of 0 counts. Other replies
     * are ignored and leave the timer to fail the run. On success, the device is stored with the
     * current home, user and default room from SpData.
     */
    private void onPasswordResult(JsonObject result) {
        DeviceModel model;
        synchronized (this) {
            if (mSetPasswordTask == null || !result.has("deviceId")
                    || !mDeviceInfo.get("deviceId").getAsString().equals(result.get("deviceId").getAsString())
                    || result.get("result").getAsInt() != 0) {
                return;
            }
            model = new DeviceModel();
            // The deviceId is stored as an int, while the check above compares its string form.
            model.setDeviceId(mDeviceInfo.get("deviceId").getAsInt());
            model.setProductId(mDeviceInfo.get("pid").getAsString());
            if (mDeviceInfo.has("name")) {
                model.setDeviceName(mDeviceInfo.get("name").getAsString());
            }
            model.setHomeId(SpData.getInstance().getHomeId());
            model.setUserId(SpData.getInstance().getUserId());
            model.setRoomId(SpData.getInstance().getDefaultRoomId());
            DeviceDataManager.getInstance().addDevice(model);
            // Stopping inside the lock clears mSetPasswordTask, so a repeated reply finds it null
            // and cannot save the device a second time.
            stopActivate();
        }
        mListener.onSuccess(2, model);
    }

    /**
     * 结束所有任务, 可重复调用
     */
    public synchronized void stopActivate() {
        // Each resource is released and nulled on its own check, so a run that never created some
        // of them, such as the ESPTouch task, is still fully torn down.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mEsptouchTask != null) {
            mEsptouchTask.cancelEsptouch();
            mEsptouchTask = null;
        }
        if (mConfigTask != null) {
            mConfigTask.stopTask();
            mConfigTask = null;
        }
        if (mSetPasswordTask != null) {
            mSetPasswordTask.stopTask();
            mSetPasswordTask = null;
        }
        // mUdpManager is cleared last. This closes the UDP server and also marks the run as ended
        // for startActivate and the timer.
        if (mUdpManager != null) {
            mUdpManager.removeObserver(mInfoObserver);
            mUdpManager.removeObserver(mPasswordObserver);
            if (mUdpManager.getUdpServer() != null) {
                mUdpManager.getUdpServer().close();
            }
            mUdpManager.destroy();
            mUdpManager = null;
        }
    }
}
