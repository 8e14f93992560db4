/*
 * Lazy singleton that checks a device chosen on the scan page. Each start call posts one task to
 * the main thread, which reports step 1. The task then fails with ERROR_111's code if Bluetooth is
 * off, and otherwise returns the same device through onSuccess.
 */
package com.dradafen.radar.iot;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.common.Error;
import com.telink.ble.mesh.util.LogUtil;

/**
 * 添加 8 键控制器：扫描页选中的设备；入网（节点与设备密钥）由调用方的 MeshManager.addDevice 完成
 */
public class AddBleControlManager {

    private static final String TAG = "AddBleControlManager";

    public static final int STEP_1 = 1;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile AddBleControlManager instance;

    /**
     * 结果在主线程回调（调用方直接更新界面）
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static AddBleControlManager getInstance() {
        if (instance == null) {
            synchronized (AddBleControlManager.class) {
                if (instance == null) {
                    instance = new AddBleControlManager();
                }
            }
        }
        return instance;
    }

    public void start(BleDevice device, OnTaskListener listener) {
        // post always queues the task, even when start runs on the main thread, so the listener
        // hears nothing until after start returns.
        mHandler.post(() -> {
            listener.onStep(STEP_1, null);
            LogUtil.d(TAG, "start() called with: device = [" + device + "]");
            if (!BleManager.getInstance().isBlueEnable()) {
                // Bluetooth being off is the only failure this check reports, and onFail receives
                // null as its second argument.
                listener.onFail(Error.ERROR_111.getCodeStr(), null);
            } else {
                listener.onSuccess(device);
            }
        });
    }
}
