/*
 * Singleton that builds per-device status queries and hands them, with the caller's callback, to
 * MeshCommandManager. Each query goes through the inherited buildCmd with a request opcode, the
 * expected reply opcode and a parameter array. getCMDDest reports 2 where the group helper reports
 * 1, and the constructor sets both inherited transition times to 5.
 */
package com.dradafen.radar.iot.mesh;

import android.os.Handler;
import android.os.Looper;

import com.dradafen.radar.iot.ResultCallBack;

public class MeshDeviceHelper extends BaseMeshHelper {
    private static final String TAG = "BleDeviceHelper";

    /**
     * Double-checked locking on the volatile field means getInstance creates at most one instance.
     */
    public static MeshDeviceHelper getInstance() {
        if (instance == null) {
            synchronized (MeshDeviceHelper.class) {
                if (instance == null) {
                    instance = new MeshDeviceHelper();
                }
            }
        }
        return instance;
    }

    private volatile static MeshDeviceHelper instance;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MeshDeviceHelper() {
        TRANS_TIME_CCT = 5;
        TRANS_TIME_SCENE = 5;
    }

    @Override
    public int getCMDDest() {
        return 2;
    }

    /**
     * 获取固件版本
     */
    public void getVersionInfo(int id, ResultCallBack back) {
        MeshCommandParameter parameter = buildCmd(id
                , MeshCommandManager.OPCODE_VERSION_GET
                , MeshCommandManager.OPCODE_VERSION_STATUS
                , new byte[]{(byte) 0x00}, 1);
        MeshCommandManager.getInstance().controlCommand(parameter, back);
    }

    /**
     * 获取设备状态
     */
    public void getDeviceStates(int id, ResultCallBack back) {
        // The parameter bytes are the SUB_STATE sub-command followed by 0x00.
        MeshCommandParameter parameter = buildCmd(id
                , OPCODE_STATE_GET
                , OPCODE_STATE_STATUS
                , new byte[]{(byte) SUB_STATE, (byte) 0x00}, 1);
        MeshCommandManager.getInstance().controlCommand(parameter, back);
    }

    /**
     * 判断是否是天猫设备
     *
     * @param mac
     * @return bl
     */
    private boolean isTianmaoDevice(String mac) {
        // Case-sensitive match against one fixed string. A null mac gives false, because equals is
        // called on the literal.
        return "000102040001".equals(mac);
    }

}
