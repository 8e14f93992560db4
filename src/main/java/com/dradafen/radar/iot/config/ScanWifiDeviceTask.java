/*
 * Scans Wi-Fi access points and reports those whose SSID fits a device naming pattern, or, with
 * the exclude flag set, those that do not. startScan checks Wi-Fi and GPS state, registers a
 * receiver for scan-result broadcasts and starts one Timer. The Timer requests scans periodically,
 * pushes filtered results every six seconds and, unless the scan time is Integer.MAX_VALUE, ends
 * the scan. Both the receiver and the Timer run callbackWifiResult, which filters the platform's
 * latest results into gtScanResults and hands them to the callback. stopScan must run before
 * another startScan, and the static helpers read fields out of matching SSIDs.
 */
package com.dradafen.radar.iot.config;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dradafen.radar.App;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanWifiDeviceTask implements IScanDeviceTask {
    private static final String TAG = "ScanWifiDeviceTask";
    private ScanResultCallback mCallback;
    private TimerTask mScanTask;
    private TimerTask mEndTask;
    private TimerTask mGetResultTask;
    private Timer mTimer;
    /**
     * Delay and period, in milliseconds, of the periodic result-callback task.
     */
    private static int DEFAULT_GET_RESULT_INTERVAL_TIME = 6000;
    /**
     * Period between Wi-Fi scan requests; the static block raises it to 21000 ms on Android
     * versions above O_MR1.
     */
    private static int DEFAULT_SCAN_INTERVAL_TIME = 6000;

    /**
     * Seven underscore-separated alphanumeric fields of lengths 1 to 6, 2, 4, 2, 4, 6 and 2. It is
     * used with match(), so the whole SSID must fit and nothing may follow the last field.
     */
    public static final String DEFAULT_SCAN_MATCH_REX = "^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";
    private static final int DEFAULT_SCAN_TIME = 60 * 1000;
    private int mScanTime = DEFAULT_SCAN_TIME;
    private String mMatchRex = DEFAULT_SCAN_MATCH_REX;
    /**
     * Two alphanumeric characters, which startScanByDeviceSSID puts in place of the SSID's last
     * field.
     */
    private static final String SCAN_MATCH_APPOINT_REX = "[0-9A-Za-z]{1}[0-9A-Za-z]{1}";
    /**
     * Set in startScan and cleared in stopScan; while set, another startScan throws.
     */
    private AtomicBoolean isScaning = new AtomicBoolean(false);
    private WifiManager wifiManager;
    /**
     * When true, filterWifiResult keeps SSIDs that do not match mMatchRex instead of those that
     * do.
     */
    private boolean excludeDeviceSSID;

    static {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            DEFAULT_SCAN_INTERVAL_TIME = 20 * 1000 + 1000;
            LogUtil.d(TAG, "static initializer() called DEFAULT_SCAN_INTERVAL_TIME=" + DEFAULT_SCAN_INTERVAL_TIME);
        }
    }

    @Override
    public int startScan(String scanMatchRex, int scanTime, Context context, ScanResultCallback scanResultCallback) {

        // Returns -1 when Wi-Fi is not usable and -3 when the GPS provider is off, before any
        // field is changed.
        if (!WiFiUtil.getInstance(context).checkStateCanUse()) {
            return -1;
        }
        if (!isGpsOpen(context)) {
            return -3;
        }
        if (context == null) {
            throw new IllegalArgumentException("ScanDeviceApTask startScan context=null");
        }
        // Calling again without stopScan throws rather than starting a second timer and receiver.
        if (isScaning.get()) {
            throw new IllegalStateException("当前扫描task已经在执行中，请先停止之后再调用");
        }
        gtScanResults.clear();
        isScaning.set(true);
        mCallback = scanResultCallback;
        mMatchRex = scanMatchRex;
        mScanTime = scanTime;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Scan results arrive through this broadcast after each wifiManager.startScan() call. The
        // receiver is registered on the application object, so stopScan can unregister it from the
        // same object.
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);//只要搜索到wifi信号，则触发
        App.getApp().registerReceiver(mReceiver, intentFilter);
        startTimerTask();
        return 0;
    }

    /**
     * All three tasks share one Timer, so they run one after another on its single thread. The
     * scan request runs at once and then every DEFAULT_SCAN_INTERVAL_TIME, the result push runs
     * after 6 s and then every 6 s, and the end task runs once after mScanTime. With the default
     * 60000 ms on newer Android, scans are requested at 0, 21 and 42 s, and the scan ends at 60 s.
     */
    private void startTimerTask() {
        mTimer = new Timer();
        mScanTask = new TimerTask() {
            @Override
            public void run() {
                scanWifiList();
            }
        };

        mGetResultTask = new TimerTask() {
            @Override
            public void run() {
                callbackWifiResult();
            }
        };

        mEndTask = new TimerTask() {
            @Override
            public void run() {
                // stopScan cancels the Timer from inside its own task, which Timer permits; the
                // last filtered list is then given to end().
                stopScan();
                if (mCallback != null)
                    mCallback.end(gtScanResults);
            }
        };

        mTimer.schedule(mScanTask, 0, DEFAULT_SCAN_INTERVAL_TIME);
        mTimer.schedule(mGetResultTask, DEFAULT_GET_RESULT_INTERVAL_TIME, DEFAULT_GET_RESULT_INTERVAL_TIME);
        if (mScanTime != Integer.MAX_VALUE) {//不是无限时
            mTimer.schedule(mEndTask, mScanTime);
        }
    }

    /**
     * Only requests a scan; results come later through mReceiver or the result task. Clearing here
     * means end() can get an empty list if it fires between a request and the next result pass.
     */
    private void scanWifiList() {
        gtScanResults.clear();
        boolean scanResult = wifiManager.startScan();
        LogUtil.d(TAG, "scanWifiList() calledscanResult: " + scanResult);
    }


    /**
     * 扫描
     *
     * @param timeOut  扫描超时，Integer.MAX_VALUE 为一直扫描
     * @param callback 扫描到结果后，会返回给回调{@link ScanResultCallback#onSuccess}
     */

    public int startScan(Context context, int timeOut, ScanResultCallback callback) {
        return startScan(DEFAULT_SCAN_MATCH_REX, timeOut, context, callback);
    }


    @Override
    public int startScan(Context context, ScanResultCallback callback) {
        return startScan(DEFAULT_SCAN_MATCH_REX, DEFAULT_SCAN_TIME, context, callback);
    }

    /**
     * 扫描
     *
     * @param appointDeviceSSID 指定设备的SSID
     */
    public int startScanByDeviceSSID(String appointDeviceSSID, int scanTime,
                                     Context context, ScanResultCallback scanResultCallback) {
        if (TextUtils.isEmpty(appointDeviceSSID)) {
            return -5;
        } else {

            if (!match(DEFAULT_SCAN_MATCH_REX, appointDeviceSSID)) {
                return -5;
            }

            try {

                // The SSID already fits the default pattern, so its prefix holds only letters,
                // digits and underscores and works literally as a regex. Everything up to and
                // including the last underscore is kept, and the final field becomes a
                // two-character wildcard. So 'AB_12_3456_78_9ABC_DEF012_00' also finds the same
                // device ending in '_0A'.
                mMatchRex = appointDeviceSSID.substring(0, appointDeviceSSID.lastIndexOf("_") + 1) + SCAN_MATCH_APPOINT_REX;//末尾两位任意匹配
                LogUtil.i(TAG, "开始扫描的指定ssid的格式为");
            } catch (Exception e) {
                e.printStackTrace();
                return -5;
            }
            // Makes filterWifiResult report every matching SSID without the error-code
            // deduplication; stopScan resets it.
            scanSameDevice = true;
            return startScan(mMatchRex, scanTime, context, scanResultCallback);
        }
    }

    public static int getErrorCodeInDeviceSSID(String ssid) {

        if (TextUtils.isEmpty(ssid)) {
            return -5;
        } else {
            if (!match(DEFAULT_SCAN_MATCH_REX, ssid)) {
                return -5;
            } else {
                // Reads the two characters after the last underscore as hexadecimal: '..._0A'
                // gives 10 and '..._00' gives 0. The pattern allows any letters there, so a value
                // such as 'ZZ' makes parseInt throw NumberFormatException.
                String errorCodeString = ssid.substring(ssid.lastIndexOf("_") + 1, ssid.lastIndexOf("_") + 3);
                return Integer.parseInt(errorCodeString, 16);
            }
        }
    }

    public static String getProductTypeInDeviceSSID(String ssid) {

        if (TextUtils.isEmpty(ssid)) {
            return "";
        } else {
            if (!match(DEFAULT_SCAN_MATCH_REX, ssid)) {
                return "";
            } else {
                // Joins the second and third fields, so 'AB_12_3456_78_9ABC_DEF012_00' gives
                // '123456'.
                String[] split = ssid.split("_");
                return split[1] + split[2];
            }
        }
    }

    @Override
    public void stopScan() {

        // Cancelling the Timer also discards mEndTask, which is not cancelled on its own. The null
        // checks let stopScan run before any scan has started.
        if (mTimer != null)
            mTimer.cancel();
        if (mScanTask != null)
            mScanTask.cancel();
        if (mGetResultTask != null)
            mGetResultTask.cancel();
        isScaning.set(false);
        scanSameDevice = false;
        try {
            // unregisterReceiver throws when the receiver is not registered, so a repeated
            // stopScan or one after a failed start is caught here.
            App.getApp().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogUtil.i(TAG, "未开启扫描成功,取消注册mReceiver失败");
        }
    }


    /**
     * Runs on the main thread for each scan-result broadcast, so callbackWifiResult runs both here
     * and on the Timer thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                LogUtil.i(TAG, "BroadcastReceiver action=" + intent.getAction());
                callbackWifiResult();
            }
        }
    };

    /**
     * Only the GPS provider counts: with network location alone this returns false, and startScan
     * then returns -3.
     */
    public static final boolean isGpsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            return true;
        }
        return false;
    }

    public static final void startLocationSettingPage(Activity activity) {
        try {
            // Request code 0 is what the caller's onActivityResult receives; a failure to open the
            // screen is printed and ignored.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void startWifiSettingPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<GTScanResult> gtScanResults = new ArrayList<>();
    private boolean scanSameDevice = false;

    /**
     * Compiles the pattern on every call and uses matches(), so the whole string must fit, not
     * just a prefix.
     */
    public static boolean match(String pattern, String str) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 过滤扫描结果 的操作
     */
    private void callbackWifiResult() {
        // A fresh list is built on each pass, and gtScanResults is replaced with a copy, so the
        // list given to onSuccess is not the object end() later receives. A null result list gives
        // an empty pass, and any exception is printed and the pass skipped.
        try {
            ArrayList<GTScanResult> _gtScanResults = new ArrayList<>();

            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                filterWifiResult(_gtScanResults, scanResults);
            }
            gtScanResults = new ArrayList<>(_gtScanResults);
            if (mCallback != null) {
                mCallback.onSuccess(_gtScanResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void filterWifiResult(List<GTScanResult> _gtScanResults, List<ScanResult> scanResults) {

        // Keyed by SSID, so several access points with one SSID collapse to the last one seen.
        HashMap<String, GTScanResult> ssidResultMap = new HashMap<>();
        LogUtil.v(TAG, "BroadcastReceiver 扫描到的原始的ssid  --------------------------start");
        for (int i = 0; i < scanResults.size(); i++) {

            String resultSSID = scanResults.get(i).SSID;
            if (!TextUtils.isEmpty(resultSSID)) {
                LogUtil.v(TAG, "BroadcastReceiver 扫描到的原始的ssid =" + resultSSID);
            } else {
                continue;
            }
            // Exclude mode adds non-matching networks directly, one entry per scan result, and
            // bypasses the map.
            if (excludeDeviceSSID) {
                if (!match(mMatchRex, resultSSID)) {
                    _gtScanResults.add(new GTScanResult(scanResults.get(i)));
                }
            } else {
                if (match(mMatchRex, resultSSID)) {//匹配通用格式
                    GTScanResult gtScanResult = new GTScanResult(scanResults.get(i));
                    ssidResultMap.put(scanResults.get(i).SSID, gtScanResult);
                }
            }
        }
        LogUtil.v(TAG, "BroadcastReceiver 扫描到的原始的ssid  --------------------------end");
        if (excludeDeviceSSID) {
            return;
        }

        // Output order follows HashMap iteration, not scan order.
        Set<Map.Entry<String, GTScanResult>> entries = ssidResultMap.entrySet();
        for (Map.Entry<String, GTScanResult> stringGTScanResultEntry : entries) {
            int errorCodeInDeviceSSID = (stringGTScanResultEntry.getValue()).getErrorCode();
            if (scanSameDevice) {
                if (!_gtScanResults.contains(stringGTScanResultEntry.getValue())) {
                    _gtScanResults.add(stringGTScanResultEntry.getValue());
                }
            } else {//不是指定的ssid
                // An entry with a non-zero error code is dropped when the map also holds the SSID
                // returned by its getNoErrorCodeSSID(), so the entry without an error code is the
                // one reported.
                if (errorCodeInDeviceSSID != 0) {//错误码不为0
                    if (ssidResultMap.containsKey(stringGTScanResultEntry.getValue().getNoErrorCodeSSID())) {//存在无错误码的设备，不添加
                    } else {
                        _gtScanResults.add(stringGTScanResultEntry.getValue());
                    }
                } else {//没有错误码  ，直接添加
                    _gtScanResults.add(stringGTScanResultEntry.getValue());
                }
            }
        }
    }

    /**
     * Read on every filtering pass, so a change during a scan applies from the next pass.
     */
    public void setFilterExcludeDeviceSSID(boolean excludeDeviceSSID) {
        this.excludeDeviceSSID = excludeDeviceSSID;
    }
}
