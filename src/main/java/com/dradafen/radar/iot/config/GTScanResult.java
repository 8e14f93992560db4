/*
 * Describes a device found by a Wi-Fi scan or over BLE mesh and travels between screens as a
 * Parcelable or Serializable. Wi-Fi results carry only an SSID and signal level. The pid, short
 * MAC, error code and clean SSID are derived from that SSID only when it matches a fixed
 * seven-field underscore pattern. Mesh results carry the MAC, pid and did directly. Equality and
 * hashing use the wireless type, MAC and SSID only.
 */
package com.dradafen.radar.iot.config;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradafen.radar.common.app.BrandType;
import com.dradafen.radar.common.app.PidManager;
import com.dradafen.radar.common.app.WirelessType;

import java.io.Serializable;

public class GTScanResult implements Serializable,Parcelable {
    public static final String KEY = "GTScanResult";

    public WirelessType wirelessType;//扫到设备的类型
    public String macAddress;
    public String ssid;
    public int level;
    public String pid;
    public int did;

    /**
     * The read order must match writeToParcel.
     */
    protected GTScanResult(Parcel in) {
        macAddress = in.readString();
        ssid = in.readString();
        pid = in.readString();
        did = in.readInt();
        level = in.readInt();
        wirelessType = (WirelessType) in.readSerializable();
    }


    /**
     * 获取mac
     *
     * @return macAddress macAddress
     */
    public String getMacAddress() {
        // Wi-Fi results have no MAC, so they fall back to the fifth SSID field, or "" if there is
        // none.
        return macAddress == null ? getShortMacInApSSID() : macAddress;
    }

    /**
     * 获取短mac
     *
     * @return 去掉冒号后mac地址的后4位
     */
    public String getShortMacAddress() {
        try {
            if (macAddress == null) {
                return getShortMacInApSSID();
            } else {
                // For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and returns "EEFF";
                // fewer than four characters are returned whole.
                String newmacAddress = macAddress.replace(":", "");
                int length = newmacAddress.length();
                if (length < 4) {
                    return newmacAddress;
                } else {
                    return newmacAddress.substring(length - 4, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * macAddress and pid stay null, so the MAC and pid getters derive their values from the SSID.
     */
    public GTScanResult(ScanResult result) {
        wirelessType = WirelessType.WIFI;
        ssid = result.SSID;
        level = result.level;

    }

    public GTScanResult() {
    }

    public GTScanResult(String mac, String pid, int did) {
        wirelessType = WirelessType.BLE_MESH;
        this.macAddress = mac;
        this.pid = pid;
        this.did = did;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GTScanResult deviceInfo = (GTScanResult) o;

        // level, pid and did are ignored, which matches the fields hashCode uses.
        if (wirelessType != deviceInfo.wirelessType) return false;
        if (macAddress != null ? !macAddress.equals(deviceInfo.macAddress) : deviceInfo.macAddress != null)
            return false;
        return ssid != null ? ssid.equals(deviceInfo.ssid) : deviceInfo.ssid == null;
    }

    @Override
    public int hashCode() {
        int result = wirelessType != null ? wirelessType.hashCode() : 0;
        result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
        result = 31 * result + (ssid != null ? ssid.hashCode() : 0);
        return result;
    }

    /**
     * 获取 pid，没有时由 SSID 生成
     *
     * @return pid
     */
    public String getPid() {
        if (pid != null) {
            return pid;
        }
        // The SSID must have underscore-separated alphanumeric fields of lengths 1-6, 2, 4, 2, 4,
        // 6 and 2.
        if (!ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", ssid)) {
            return "";
        }
        try {
            String[] ss = ssid.split("_");
            // The brand index is formatted as four lowercase hex digits. Any exception here or
            // below, such as from the brand lookup, yields "".
            String a = String.format("%04x", BrandType.getType(ss[0]).getIndex());
            String b = ss[1];
            String c = ss[2];
            // ss[5] is six characters long: its first two become d and its next two become d1.
            String d = ss[5].substring(0, 2);
            String d1 = ss[5].substring(2, 4);
            if (d1.equals("00")) {//为 00 时按 01 处理
                d1 = "01";
            }
            // The result is 14 characters long. For "AB_12_3456_78_9ABC_CD0000_00" with a brand
            // index of 1, the parts are "0001", "01" ("00" promoted), "12", "3456" and "CD",
            // giving "000101123456CD".
            return a + d1 + b + c + d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取设备名称
     */
    public String getDeviceName(Context context) {
        // Uses the explicit pid if set, otherwise the one derived from the SSID; a failed resource
        // lookup returns "".
        String pid = getPid();
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        try {
            return context.getString(PidManager.getInstance().getDeviceManifest(pid).getDeviceConfig().getDeviceProductName(pid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 SSID 中的短mac
     */
    public String getShortMacInApSSID() {
        if (!ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", ssid)) {
            return "";
        }
        // The SSID must also yield a pid, so an unknown brand gives "" here too.
        if (TextUtils.isEmpty(getPid())) {//由ssid生成pid
            return "";
        }
        // Index 4 is the four-character field, for example "9ABC" in the sample SSID above.
        return ssid.split("_")[4];
    }


    /**
     * 获取故障码
     */
    public int getErrorCode() {
        if (!ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", ssid)) {
            return 0;
        }
        return ScanWifiDeviceTask.getErrorCodeInDeviceSSID(ssid);
    }

    /**
     * 获取设备原始状态SSID
     *
     * @see #ssid 真实SSID 可能带有故障码
     */
    public String getNoErrorCodeSSID() {
        if (!ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", ssid)) {
            return "";
        }
        // Only the last field is replaced, for example "..._CD0000_07" becomes "..._CD0000_00".
        return ssid.substring(0, ssid.lastIndexOf("_")) + "_00";
    }

    @Override
    public String toString() {
        // pid and did are not printed.
        return "GTScanResult{" +
                "wirelessType=" + wirelessType +
                ", macAddress='" + macAddress + '\'' +
                ", ssid='" + ssid + '\'' +
                ", level=" + level +
                '}';
    }

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Creator<GTScanResult> CREATOR = new Creator<GTScanResult>() {
        @Override
        public GTScanResult createFromParcel(Parcel in) {
            return new GTScanResult(in);
        }

        @Override
        public GTScanResult[] newArray(int size) {
            return new GTScanResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as GTScanResult(Parcel)
        dest.writeString(macAddress);
        dest.writeString(ssid);
        dest.writeString(pid);
        dest.writeInt(did);
        dest.writeInt(level);
        dest.writeSerializable(wirelessType);
    }
}
