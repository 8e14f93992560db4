/*
 * Wraps the system WifiManager as one shared instance. It turns Wi-Fi on and off, holds a Wi-Fi
 * lock, lists saved and scanned networks, adds and connects networks, and reads details of the
 * current connection such as SSID, BSSID, IP address and band. Most getters refresh mWifiInfo from
 * getConnectionInfo on each call, so that field only holds the latest reading. Static helpers
 * check whether the active network is Wi-Fi and classify a frequency in MHz as 2.4 GHz or 5 GHz.
 * getLocalIPAddress supplies the address that UdpServer uses to skip its own datagrams.
 */
package com.dradafen.radar.iot.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * 网络工具类
 */
public class WiFiUtil {

    private static WiFiUtil util = null;
    private List<WifiConfiguration> mWifiConfiguration;
    private WifiInfo mWifiInfo;
    private List<ScanResult> mWifiList;
    private WifiManager.WifiLock mWifiLock;
    private WifiManager mWifiManager;

    /**
     * WiFi类型
     */
    public enum Data {
        /**
         * The values 0 to 3 from getValue stand beside the constants that createWifiConfig
         * compares to pick its branch.
         */
        WIFI_CIPHER_NOPASS(0),
        WIFI_CIPHER_WEP(1),
        WIFI_CIPHER_WPA(2),
        WIFI_CIPHER_WPA2(3);

        private final int value;

        Data(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    private WiFiUtil(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * The first caller's context creates the WifiManager; later calls return the same instance
     * whatever context they pass.
     */
    public static WiFiUtil getInstance(Context context) {
        if (util == null) {
            synchronized (WiFiUtil.class) {
                util = new WiFiUtil(context);
            }
        }
        return util;
    }

    /**
     * 打开Wi-Fi
     */
    public void openWifi() {
        if (!this.mWifiManager.isWifiEnabled()) {
            this.mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 关闭Wi-Fi
     */
    public void closeWifi() {
        if (this.mWifiManager.isWifiEnabled()) {
            this.mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 检查当前WIFI状态
     */
    public int checkState() {
        return this.mWifiManager.getWifiState();
    }

    public boolean checkStateCanUse() {
        // Enabling counts as usable, so this can be true before Wi-Fi is fully on.
        return this.checkState() == WifiManager.WIFI_STATE_ENABLED || this.checkState() == WifiManager.WIFI_STATE_ENABLING;
    }

    public boolean checkWifiOpen() {
        return this.checkState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * 为当前创建的锁
     */
    public void acquireWifiLock() {
        // creatWifiLock must run first, since mWifiLock is null until then.
        this.mWifiLock.acquire();
    }

    /**
     * 解锁WIFI
     */
    public void releaseWifiLock() {
        // Only a held lock is released, so a second call after release does nothing.
        if (this.mWifiLock.isHeld()) {
            this.mWifiLock.release();
        }
    }

    /**
     * 创建一个WIFI锁
     */
    public void creatWifiLock(String lockName) {
        this.mWifiLock = this.mWifiManager.createWifiLock(lockName);
    }

    public List<WifiConfiguration> getConfiguration() {
        mWifiConfiguration = this.mWifiManager.getConfiguredNetworks();
        return this.mWifiConfiguration;
    }

    public void connectConfiguration(int index) {
        mWifiConfiguration = this.mWifiManager.getConfiguredNetworks();
        // An index at or past the end of the saved list is ignored. Passing true asks the platform
        // to disable the other saved networks while it connects to this one.
        if (index >= this.mWifiConfiguration.size()) {
            return;
        }
        this.mWifiManager.enableNetwork(this.mWifiConfiguration.get(index).networkId, true);// 链接配置好指定ID的网络
    }

    public void startScan() {
        this.mWifiManager.startScan();
        // Scanning runs asynchronously, so these are the results available at this moment,
        // possibly from an earlier scan.
        this.mWifiList = this.mWifiManager.getScanResults();// 得到扫描结果
    }

    public List<ScanResult> getWifiList() {
        return this.mWifiList;
    }

    public StringBuilder lookUpScan() {
        StringBuilder stringBuilder = new StringBuilder();

        // startScan must run first, since mWifiList stays null until then. Entries are numbered
        // from 1, as Index_1:.
        for (int i = 0; i < this.mWifiList.size(); ++i) {
            stringBuilder.append("Index_" + (i + 1));
            stringBuilder.append(":");
            stringBuilder.append((mWifiList.get(i)).toString());
            stringBuilder.append("\n");
        }

        return stringBuilder;
    }

    public String getMacAddress() {
        mWifiInfo = this.mWifiManager.getConnectionInfo();
        // With no connection info the literal text NULL is returned rather than null; the other
        // string getters behave the same way.
        return this.mWifiInfo == null ? "NULL" : this.mWifiInfo.getMacAddress();
    }

    public String getSSID() {
        mWifiInfo = this.mWifiManager.getConnectionInfo();
        return this.mWifiInfo == null ? "NULL" : mWifiInfo.getSSID();
    }

    public boolean is5GHZWifi() {
        try {
            this.mWifiInfo = this.mWifiManager.getConnectionInfo();
            if (mWifiInfo == null) {
                return false;
            }
            // From API 21 the connection reports its frequency directly; older versions fall back
            // to the scan results.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                return is5GHz(mWifiInfo.getFrequency());
            }
            String ssid = mWifiManager.getConnectionInfo().getSSID();
            if (ssid != null && ssid.length() > 2) {
                // getSSID wraps the name in double quotes, so a quoted Home becomes Home for
                // matching against ScanResult.SSID, and the first match decides.
                String ssidTemp = ssid.substring(1, ssid.length() - 1);

                List<ScanResult> scanResults = mWifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(ssidTemp)) {
                        return is5GHz(scanResult.frequency);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getBSSID() {
        mWifiInfo = this.mWifiManager.getConnectionInfo();
        return this.mWifiInfo == null ? "NULL" : this.mWifiInfo.getBSSID();
    }

    public int getIPAddress() {
        mWifiInfo = this.mWifiManager.getConnectionInfo();
        // 0 stands for no connection info; intToIp shows the byte order of a real address.
        return this.mWifiInfo == null ? 0 : this.mWifiInfo.getIpAddress();
    }

    public int getNetworkId() {
        mWifiInfo = this.mWifiManager.getConnectionInfo();
        return this.mWifiInfo == null ? 0 : this.mWifiInfo.getNetworkId();
    }

    public String getWifiInfo() {
        mWifiInfo = this.mWifiManager.getConnectionInfo();
        return this.mWifiInfo == null ? "NULL" : this.mWifiInfo.toString();
    }

    /**
     * 添加一个网络并链接
     */
    public void addNetwork(WifiConfiguration wifiConfiguration) {
        int wcgID = this.mWifiManager.addNetwork(wifiConfiguration);
        boolean b = this.mWifiManager.enableNetwork(wcgID, true);
        System.out.println("a--" + wcgID);
        System.out.println("b--" + b);
    }

    public int addWiFiNetwork(String wifiName, String pwd, WiFiUtil.Data pwdType) {
        WifiConfiguration wifiConfig = this.createWifiConfig(wifiName, pwd, pwdType);
        int netID = this.mWifiManager.addNetwork(wifiConfig);
        // addNetwork reports failure as -1, which is passed on without trying to connect.
        if (netID == -1) {
            return -1;
        } else {
            this.mWifiManager.enableNetwork(netID, true);
            return netID;
        }
    }

    /**
     * 断开指定ID的网络
     */
    public void disconnectWiFiNetWork(int netID) {
        this.mWifiManager.disableNetwork(netID);
        this.mWifiManager.disconnect();
    }

    private WifiConfiguration createWifiConfig(String ssid, String password, WiFiUtil.Data type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The SSID and the keys are wrapped in double quotes, the form WifiConfiguration expects
        // for text names and passphrases.
        config.SSID = "\"" + ssid + "\"";
        // A null or unmatched type leaves only the quoted SSID set, with every cipher and protocol
        // set empty.
        if (type == WiFiUtil.Data.WIFI_CIPHER_NOPASS) {
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == WiFiUtil.Data.WIFI_CIPHER_WEP) {
            // WEP uses shared-key authentication with key index 0. hiddenSSID is set here and for
            // both WPA types, so the platform probes for the network by name.
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == WiFiUtil.Data.WIFI_CIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.status = WifiConfiguration.Status.ENABLED;
        }else if (type == WiFiUtil.Data.WIFI_CIPHER_WPA2) {
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /**
     * 获取本机ip
     */
    public String getLocalIPAddress() {
        final WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // With no connection the address is 0, which gives 0.0.0.0.
        int iPAddress = wifiInfo.getIpAddress();
        return intToIp(iPAddress);
    }

    /**
     * 获取路由器ip
     */
    public String getServerIPAddress() {
        final DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        int gateway = dhcpInfo.gateway;
        return intToIp(gateway);
    }

    /**
     * 将int形式的IP地址转为点分字符串
     */
    private static String intToIp(int i) {
        // The first octet sits in the lowest byte, so 0x0101A8C0 becomes 192.168.1.1. Masking the
        // top byte with 0xFF undoes the sign extension from the arithmetic shift, so octets above
        // 127 stay positive.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    public String checkSSIDValid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        char c = ssid.charAt(0);
        char edc = ssid.charAt(ssid.length() - 1);
        String returnStr = ssid;
        // A leading quote and a trailing quote are stripped independently, so a name quoted on one
        // side only loses just that quote; null or empty input returns an empty string.
        if (c == '"') {
            returnStr = returnStr.substring(1);
        }
        if (edc == '"') {
            returnStr = returnStr.substring(0, returnStr.length() - 1);
        }
        return returnStr;
    }

    /**
     * 判断是否是WIFI连接
     */
    public static boolean isWifi(Context mContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Only the active network counts, and any exception reads as not Wi-Fi.
            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断wifi是否为2.4G
     */
    public static boolean is24GHz(int frequency) {
        // The bounds are exclusive and in MHz: channel 1 at 2412 counts as 2.4 GHz, while exactly
        // 2400 or 2500 does not.
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * 判断wifi是否为5G
     */
    public static boolean is5GHz(int frequency) {
        // The bounds are exclusive and in MHz: 5180 counts as 5 GHz, while 5925 and higher do not.
        return frequency > 4900 && frequency < 5900;
    }
}
