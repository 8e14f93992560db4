/*
 * Singleton group-level counterpart of the device helper. It inherits command building from
 * BaseMeshHelper and sets the same transition times of 5. It differs only in getCMDDest returning
 * 1 instead of 2.
 */
package com.dradafen.radar.iot.mesh;

import android.os.Handler;
import android.os.Looper;

/**
 * @Description 组别指令
 */
public class MeshGroupHelper extends BaseMeshHelper {

    private static final String TAG = "BleDeviceHelper";

    public static MeshGroupHelper getInstance() {
        if (instance == null) {
            synchronized (MeshGroupHelper.class) {
                if (instance == null) {
                    instance = new MeshGroupHelper();
                }
            }
        }
        return instance;
    }

    private volatile static MeshGroupHelper instance;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MeshGroupHelper() {
        TRANS_TIME_CCT = 5;
        TRANS_TIME_SCENE = 5;
    }

    @Override
    public int getCMDDest() {
        return 1;
    }

}
