/*
 * Gives typed access to the key-value store in BaseParameter for device activation settings such
 * as Wi-Fi credentials, time limits, brand data and gateway id. Each setter stores its value under
 * a private string key and returns this. The matching getter reads the same key back, passing a
 * default to BaseParameter's typed read. Only the keys' string values reach the store, so the
 * constant names themselves do not matter.
 */
package com.dradafen.radar.iot.config;

import com.dradafen.radar.iot.mesh.BaseParameter;

import java.util.List;

/**
 * Notes:激活电器的一些参数设置
 */
public class ActivateParameters extends BaseParameter {

    private static final String ACTIVATE_WIFI_SSID = "ACTIVATE_WIFI_SSID";//激活电器的WiFi的ssid
    private static final String ACTIVATE_WIFI_PWD = "ACTIVATE_WIFI_PWD";//激活电器的WiFi的pwd
    private static final String ACTIVATE_DEVICE_SSID = "ACTIVATE_DEVICE_SSID";//要激活设备的ssid
    private static final String ACTIVATE_TIME_OUT = "ACTIVATE_TIME_OUT";//激活超时时间
    private static final String ACTIVATE_TYPE = "ACTIVATE_TYPE";//激活类型
    private static final String ACTIVATE_PRODUCT_LIST = "ACTIVATE_PRODUCT_LIST";//电器产品列表类型
    private static final String ACTIVATE_QR_INFO = "ACTIVATE_QR_INFO";//二维码信息
    private static final String ACTIVATE_LOCAL_DEVICE_ENABLE = "ACTIVATE_LOCAL_DEVICE_ENABLE";//本地设备使能
    private static final String ACTIVATE_CONNECT_WIFI_TIME = "ACTIVATE_CONNECT_WIFI_TIME";//连接WiFi时间
    private static final String ACTIVATE_SWITCH_WIFI_TIME = "ACTIVATE_SWITCH_WIFI_TIME";//切换WiFi时间
    private static final String ACTIVATE_SKIP_ENABLE = "ACTIVATE_SKIP_ENABLE";
    private static final String ACTIVATE_VERSION_MATCHED = "ACTIVATE_VERSION_MATCHED";
    private static final String ACTIVATE_BRAND_MATCHED = "ACTIVATE_BRAND_MATCHED";//设备品牌区域
    private static final String ACTIVATE_BRAND_LIST = "ACTIVATE_BRAND_LIST";//品牌区域列表
    private static final String ACTIVATE_MQTT_TYPE = "ACTIVATE_MQTT_TYPE";//mqtt类型
    private static final String ACTIVATE_GATEWAY_ID = "ACTIVATE_GATEWAY_ID";//网关id
    private static final String ACTIVATE_DEVICE_MAC = "ACTIVATE_DEVICE_MAC";//设备mac
    private static final String ACTIVATE_ESPTOUCH_ENABLE = "ACTIVATE_ESPTOUCH_ENABLE";//ESP touch模式
    private static final String ACTIVATE_BRAND_RESULT = "ACTIVATE_BRAND_RESULT";//品牌区域结果
    /**
     * The stored key is the string "ACTIVATE_SCAN_TIME", not the constant's name, so any code that
     * reads this value by raw key must use that string.
     */
    private static final String ACTIVATE_SCAN_BLE_TIME = "ACTIVATE_SCAN_TIME";//扫描蓝牙时间
    private static final String ACTIVATE_TYPE_CHECK = "ACTIVATE_TYPE_CHECK";
    private static final String ACTIVATE_CLEAR_BLACK = "ACTIVATE_CLEAR_BLACK";//黑名单清空
    private static final String ACTIVATE_SWITCH_WIFI = "ACTIVATE_SWITCH_WIFI";//是否切换wifi


    //激活设备设置wifi
    public ActivateParameters setActivateWifiSsid(String ssid) {
        set(ACTIVATE_WIFI_SSID, ssid);
        // Returning this lets setters chain, for example
        // params.setActivateWifiSsid(ssid).setActivateWifiPwd(pwd).setActivateTimeOut(60000).
        return this;
    }

    public ActivateParameters setActivateWifiPwd(String pwd) {
        set(ACTIVATE_WIFI_PWD, pwd);
        return this;
    }

    public ActivateParameters setActivateDeviceSsid(String ssid) {
        set(ACTIVATE_DEVICE_SSID, ssid);
        return this;
    }

    public ActivateParameters setActivateTimeOut(long timeOut) {
        set(ACTIVATE_TIME_OUT, timeOut);
        return this;
    }

    /**
     * getActivateType returns 0 when unset, which equals none of the starting values 1 to 4 of the
     * TYPE_ fields at the end of the class.
     */
    public ActivateParameters setActivateType(int activateType) {
        set(ACTIVATE_TYPE, activateType);
        return this;
    }

    /**
     * Stores the QRInfo object itself; getActivateQrInfo returns it as a plain Object, so readers
     * must cast it.
     */
    @Deprecated
    public ActivateParameters setActivateQrInfo(QRInfo qrInfo) {
        set(ACTIVATE_QR_INFO, qrInfo);
        return this;
    }

    public ActivateParameters setActivateProductList(String list) {
        set(ACTIVATE_PRODUCT_LIST, list);
        return this;
    }

    public ActivateParameters setActivateLocalDeviceEnable(boolean enable) {
        set(ACTIVATE_LOCAL_DEVICE_ENABLE, enable);
        return this;
    }

    /**
     * The connect and switch times are longs, read back with defaults of 15 * 1000 = 15000 and 5 *
     * 1000 = 5000.
     */
    public ActivateParameters setActivateConnectWifiTime(long time) {
        set(ACTIVATE_CONNECT_WIFI_TIME, time);
        return this;
    }

    public ActivateParameters setActivateSwitchWifiTime(long time) {
        set(ACTIVATE_SWITCH_WIFI_TIME, time);
        return this;
    }

    public ActivateParameters setActivateSkipEnable(boolean enable) {
        set(ACTIVATE_SKIP_ENABLE, enable);
        return this;
    }

    /**
     * getActivateVersionMatched returns 0 when unset, which differs from both
     * DEVICE_MATCHED_RELEASE (1) and DEVICE_MATCHED_DEBUG (2).
     */
    public ActivateParameters setActivateVersionMatched(int value) {
        set(ACTIVATE_VERSION_MATCHED, value);
        return this;
    }
    @Deprecated
    public ActivateParameters setActivateBrandMatched(int value) {
        set(ACTIVATE_BRAND_MATCHED, value);
        return this;
    }

    public ActivateParameters setActivateBrandList(List<String> brandList) {
        set(ACTIVATE_BRAND_LIST, brandList);
        return this;
    }

    public ActivateParameters setActivateBrandResult(BrandResult brandResult) {
        set(ACTIVATE_BRAND_RESULT, brandResult);
        return this;
    }

    public ActivateParameters setActivateMqttType(int type) {
        set(ACTIVATE_MQTT_TYPE, type);
        return this;
    }

    public ActivateParameters setActivateGatewayId(int id) {
        set(ACTIVATE_GATEWAY_ID, id);
        return this;
    }

    public ActivateParameters setActivateDeviceMac(String mac) {
        set(ACTIVATE_DEVICE_MAC, mac);
        return this;
    }

    /**
     * The ESP touch flag is the only boolean here whose getter defaults to true; the other flags
     * default to false.
     */
    public ActivateParameters setActivateESPTouchEnable(boolean enable) {
        set(ACTIVATE_ESPTOUCH_ENABLE, enable);
        return this;
    }

    /**
     * Stored as an int, unlike the long time values; getActivateScanBleTime defaults to 10.
     */
    public ActivateParameters setActivateScanBleTime(int scanTime) {
        set(ACTIVATE_SCAN_BLE_TIME, scanTime);
        return this;
    }

    /**
     * getActivateTypeCheck reads it back with default 1.
     */
    public ActivateParameters setActivateTypeCheck(int activateType) {
        set(ACTIVATE_TYPE_CHECK, activateType);
        return this;
    }

    /**
     * Stores the int under the clear-black key; getActivateClearBlack defaults to 0.
     */
    public ActivateParameters setActivateClearBlack(int activateType) {
        set(ACTIVATE_CLEAR_BLACK, activateType);
        return this;
    }

    public ActivateParameters setActivateSwitchWifi(boolean enable) {
        set(ACTIVATE_SWITCH_WIFI, enable);
        return this;
    }





    public String getActivateWifiSsid() {
        return getString(ACTIVATE_WIFI_SSID);
    }

    public String getActivateWifiPwd() {
        return getString(ACTIVATE_WIFI_PWD);
    }

    public String getActivateDeviceSsid() {
        return getString(ACTIVATE_DEVICE_SSID);
    }

    /**
     * Falls back to 90 * 1000 = 90000 when no time-out was set.
     */
    public long getActivateTimeOut() {
        return getLong(ACTIVATE_TIME_OUT, 90 * 1000);
    }

    public int getActivateType() {
        return getInt(ACTIVATE_TYPE, 0);
    }

    public Object getActivateQrInfo() {
        return get(ACTIVATE_QR_INFO);
    }

    public int getActivateVersionMatched() {
        return getInt(ACTIVATE_VERSION_MATCHED, 0);
    }

    public String getActivateProductList() {
        return getString(ACTIVATE_PRODUCT_LIST);
    }

    public boolean getActivateLocalDeviceEnable() {
        return getBool(ACTIVATE_LOCAL_DEVICE_ENABLE, false);
    }

    public long getActivateConnectWifiTime() {
        return getLong(ACTIVATE_CONNECT_WIFI_TIME, 15 * 1000);
    }

    public long getActivateSwitchWifiTime() {
        return getLong(ACTIVATE_SWITCH_WIFI_TIME, 5 * 1000);
    }

    public boolean getActivateSkipEnable() {
        return getBool(ACTIVATE_SKIP_ENABLE, false);
    }

    public int getActivateBrandMatched() {
        return getInt(ACTIVATE_BRAND_MATCHED, 0);
    }

    public int getActivateMqttType() {
        return getInt(ACTIVATE_MQTT_TYPE, 0);
    }
    /**
     * The unchecked cast fails only when the stored object is not a List. That ClassCastException
     * is caught, printed and turned into a null result, and element types are not checked here.
     */
    @Deprecated
    public List<String> getActivateBrandList() {
        List<String> brandList = null;
        try {
            brandList = (List<String>) get(ACTIVATE_BRAND_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandList;
    }

    public int getActivateGatewayId() {
        return getInt(ACTIVATE_GATEWAY_ID, 0);
    }

    public String getActivateDeviceMac() {
        return getString(ACTIVATE_DEVICE_MAC);
    }

    public boolean getActivateESPTouchEnable() {
        return getBool(ACTIVATE_ESPTOUCH_ENABLE, true);
    }

    /**
     * Casts without a guard, so any object other than a BrandResult stored under this key makes
     * this getter throw ClassCastException.
     */
    public BrandResult getActivateBrandResult() {
        return (BrandResult) get(ACTIVATE_BRAND_RESULT);
    }

    public int getActivateScanBleTime() {
        return getInt(ACTIVATE_SCAN_BLE_TIME, 10);
    }

    public int getActivateTypeCheck() {
        return getInt(ACTIVATE_TYPE_CHECK, 1);
    }

    public int getActivateClearBlack() {
        return getInt(ACTIVATE_CLEAR_BLACK, 0);
    }

    public boolean getActivateSwitchWifi() {
        return getBool(ACTIVATE_SWITCH_WIFI, false);
    }

    public static final int DEVICE_MATCHED_RELEASE = 0x01;//release
    public static final int DEVICE_MATCHED_DEBUG = 0x02;//debug

    /**
     * Values 1 to 4 for comparing with the activate type. They are static but not final, so they
     * are not compile-time constants and cannot be used as switch case labels.
     */
    public static int TYPE_SCAN = 1;
    public static int TYPE_MANUAL = 2;
    public static int TYPE_QR_CODE = 3;
    public static int TYPE_MANUAL_AP = 4;

}
