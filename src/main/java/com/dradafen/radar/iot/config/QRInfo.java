/*
 * Holds the fields carried in a device QR code, read one to one from the query parameters of a
 * scanned Uri. The toQRInfo factories instead fill only the brand fields (VID, M) and the type
 * fields (TYPE, SUBTYPE) from a PID through PidManager. getDeviceName looks up the product name
 * resource for the stored PID. Because the factories do not set PID, getDeviceName relies on the
 * Uri constructor or a setPID call.
 */
package com.dradafen.radar.iot.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dradafen.radar.common.app.PidManager;

import java.io.Serializable;

public class QRInfo implements Serializable {

    public static final String KEY = "QRInfo";

    private String M;
    private String VID;
    private String WIRELESS;
    private String TYPE;
    private String SUBTYPE;
    private String VERSION;
    private String MODE;
    private String SN;
    private String PID;

    //电量
    private String P;

    //滤芯
    private String T;
    private String A;


    public QRInfo() {
    }

    /**
     * Each field takes the query parameter of the same name and is null when that parameter is
     * absent.
     */
    public QRInfo(Uri uri) {
        M = uri.getQueryParameter("M");
        VID = uri.getQueryParameter("VID");
        WIRELESS = uri.getQueryParameter("WIRELESS");
        TYPE = uri.getQueryParameter("TYPE");
        SUBTYPE = uri.getQueryParameter("SUBTYPE");
        VERSION = uri.getQueryParameter("VERSION");
        MODE = uri.getQueryParameter("MODE");
        // SN alone defaults to "" instead of null.
        SN = uri.getQueryParameter("SN") == null ? "" : uri.getQueryParameter("SN");
        PID = uri.getQueryParameter("PID");
        P = uri.getQueryParameter("P");
        T = uri.getQueryParameter("T");
        A = uri.getQueryParameter("A");
    }

    /**
     * PID must be non-null; a 12-character PID gets "01" appended, making the 14-character form
     * that GTScanResult.getPid produces. The PID field itself is not stored.
     */
    public static QRInfo toQRInfo(String PID) {
        QRInfo qrInfo = new QRInfo();

        if (PID.length() == 12) {
            PID = PID + "01";
        }
        // A failed brand lookup is caught and leaves VID and M null, while the type lookups below
        // are outside the try, so their exceptions propagate.
        try {
            qrInfo.setVID("" + PidManager.getInstance().getBrandType(PID).getIndex());
            qrInfo.setM(PidManager.getInstance().getBrandType(PID).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        qrInfo.setTYPE(PidManager.getInstance().getProductTypeStringNo0x(PID));
        qrInfo.setSUBTYPE(PidManager.getInstance().getSubTypeStringNo0x(PID));

        return qrInfo;
    }

    /**
     * 由PID和品牌名称生成QRInfo
     *
     * @param PID       PID，长度为12时在末尾补上01
     * @param brandName 品牌名称
     */
    public static QRInfo toQRInfo(String PID, String brandName) {
        QRInfo qrInfo = new QRInfo();
        if (PID.length() == 12) {//长度为12时补上01
            PID = PID + "01";
        }
        try {
            // VID still comes from the PID's brand; only M takes the given name, and a failed
            // brand lookup leaves both unset.
            qrInfo.setVID("" + PidManager.getInstance().getBrandType(PID).getIndex());
            qrInfo.setM(brandName);//M直接使用传入的品牌名称
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the single-argument factory, exceptions from these lookups are not caught.
        qrInfo.setTYPE(PidManager.getInstance().getProductTypeStringNo0x(PID));
        qrInfo.setSUBTYPE(PidManager.getInstance().getSubTypeStringNo0x(PID));
        return qrInfo;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public String getVID() {
        return VID;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public String getWIRELESS() {
        return WIRELESS;
    }

    public void setWIRELESS(String WIRELESS) {
        this.WIRELESS = WIRELESS;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getSUBTYPE() {
        return SUBTYPE;
    }

    public void setSUBTYPE(String SUBTYPE) {
        this.SUBTYPE = SUBTYPE;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }


    /**
     * 获取设备名称
     *
     * @param context 上下文，便于传入context.get..
     * @return 设备产品名称
     */
    public String getDeviceName(Context context) {
        String deviceName;
        try {
            // Any failure, such as a PID with no manifest, returns "" at once.
            deviceName = context.getString(PidManager.getInstance().getDeviceManifest(PID).getDeviceConfig().getDeviceProductName(PID));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Both branches return the same deviceName.
        if (TextUtils.isEmpty(SN) || "null".equalsIgnoreCase(SN)) {
            return deviceName;
        } else {
            try {
                SN.substring(SN.length() - 2, SN.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceName;
        }

    }

    public String getP() {
        return P;
    }

    public void setP(String p) {
        P = p;
    }

    public String getT() {
        return T;
    }

    public void setT(String t) {
        T = t;
    }

    @Override
    public String toString() {
        // P, T and A are not printed.
        return "QRInfo{" +
                "M='" + M + '\'' +
                ", VID='" + VID + '\'' +
                ", WIRELESS='" + WIRELESS + '\'' +
                ", TYPE='" + TYPE + '\'' +
                ", SUBTYPE='" + SUBTYPE + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", MODE='" + MODE + '\'' +
                ", SN='" + SN + '\'' +
                ", PID='" + PID + '\'' +
                '}';
    }


}
