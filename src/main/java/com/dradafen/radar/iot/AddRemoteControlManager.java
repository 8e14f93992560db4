/*
 * Pairs a Bluetooth remote that advertises as SY_IR. It scans and connects, then turns on
 * notifications and writes a 20-byte command that carries the mesh id. The remote's reply then
 * ends the task in success or failure. Each stage runs only after the one before:
 * onConnectSuccess, then 300 ms to openNotify, then onNotifySuccess, then 500 ms to setNetId, then
 * an accepted notification, then 3 s to onSuc. The stages share one handler thread and the mStep
 * counter. A 15 s timeout posted by start covers the whole run, and onSuc, onFail or stop clears
 * it together with any pending stage.
 */
package com.dradafen.radar.iot;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.HandlerThread;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.dradafen.radar.App;
import com.dradafen.radar.common.BitUtil;
import com.dradafen.radar.common.Error;
import com.dradafen.radar.iot.mesh.MeshCommandManager;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.telink.ble.mesh.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class AddRemoteControlManager {

    private static final String TAG = "AddRemoteControlManager";

    /**
     * The write and notify characteristics both sit under UUID_SERVER: openNotify subscribes to
     * UUID_NOTIFY and setNetId writes to UUID_WRITE.
     */
    public static final String UUID_SERVER = "00001000-0000-1000-8000-00805f9b34fb";
    public static final String UUID_WRITE = "00001001-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";

    /**
     * onStep accepts a step only when mStep holds the step just before it, so the stages must come
     * in order 1, 2, 3, starting from STEP_NORMAL, which is the idle value that onSuc, onFail and
     * stop restore.
     */
    public static final int STEP_NORMAL = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;


    /**
     * Runs on its own HandlerThread and holds the timeout and every delayed stage, so
     * removeCallbacksAndMessages(null) cancels all pending work at once.
     */
    Handler mHandler;

    OnTaskListener mListener;

    /**
     * Current stage, changed by compareAndSet in onStep and reset to STEP_NORMAL on success,
     * failure or stop.
     */
    AtomicInteger mStep = new AtomicInteger(0);

    private static volatile AddRemoteControlManager instance;

    /**
     * Runs once per process because of the singleton: it sets up BleManager with 3 reconnect
     * attempts 3500 ms apart and a 3500 ms per-operation timeout.
     */
    private AddRemoteControlManager() {
        BleManager.getInstance().init(App.getApp());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(3, 3500)
                .setOperateTimeout(3500);
        HandlerThread handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Double-checked locking; instance is volatile so a thread that skips the lock sees a fully
     * built object.
     */
    public static AddRemoteControlManager getInstance() {
        if (instance == null) {
            synchronized (AddRemoteControlManager.class) {
                if (instance == null) {
                    instance = new AddRemoteControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * mStep must be STEP_NORMAL here, otherwise scan's onStep(STEP_1) fails its compareAndSet(0,
     * 1) and the run ends through onFail at once. The 15 s timeout is posted before scanning
     * begins, so it also counts the scan time.
     */
    public void start(OnTaskListener listener) {
        mListener = listener;
        mHandler.postDelayed(() -> onFail(Error.ERROR_102.getCodeStr(), "任务超时"), 15 * 1000);
        scan();
    }

    /**
     * Resets state, cancels the timeout and pending stages, and drops the connection without
     * calling the listener.
     */
    public void stop() {
        mStep.set(0);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Example: onStep(2) moves mStep from 1 to 2; if mStep holds anything else, onFail reports
     * ERROR_109. The listener's onStep is called after the check in either case.
     */
    public void onStep(int step) {
        LogUtil.d(TAG, "onStep() called with: step = [" + step + "]");
        if (!mStep.compareAndSet(step - 1, step)) {
            onFail(Error.ERROR_109.getCodeStr(), "current step error");
        }
        if (mListener != null)
            mListener.onStep(step, null);
    }

    /**
     * Cancels the timeout but leaves the device connected; only the success value reaches the
     * listener.
     */
    public void onSuc(BleDevice bleDevice) {
        LogUtil.d(TAG, "onSuccess() called with");
        mStep.set(STEP_NORMAL);
        mHandler.removeCallbacksAndMessages(null);
        if (mListener != null)
            mListener.onSuccess(bleDevice);
    }

    /**
     * Every failure path ends here, including the timeout, connect, notify and write errors and
     * bad replies; source is only logged, and the listener gets null as its message.
     */
    public void onFail(String resultCode, String source) {
        LogUtil.d(TAG, "onFail() called with: resultCode = [" + resultCode + "], source = [" + source + "]");
        mStep.set(STEP_NORMAL);
        // Clearing all callbacks also drops any pending openNotify, setNetId or delayed onSuc, so
        // nothing runs after a failure; the scan ends and the remote's link is closed.
        mHandler.removeCallbacksAndMessages(null);
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
        if (mListener != null)
            mListener.onFail(resultCode, null);
    }


    /**
     * Scans only for devices advertising SY_IR, for up to 5 s, and scanAndConnect connects to the
     * device it finds.
     */
    private void scan() {
        onStep(STEP_1);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "SY_IR")         // 只扫描指定广播名的设备，可选
                .setScanTimeOut(5000)              // 扫描超时时间，可选
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanFinished(BleDevice bleDevice) {
                LogUtil.d(TAG, "onScanFinished() called with: scanResult = [" + bleDevice + "]");
            }

            @Override
            public void onStartConnect() {
                LogUtil.d(TAG, "onStartConnect() called");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                onFail(Error.ERROR_114.getCodeStr(), String.valueOf(exception));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtil.d(TAG, "onConnectSuccess() called with: bleDevice = [" + bleDevice + "], gatt = [" + gatt + "], status = [" + status + "]");
                // Posted on mHandler, so a failure or stop before the 300 ms pass cancels
                // openNotify.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNotify(bleDevice);
                    }
                }, 300);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                LogUtil.d(TAG, "onDisConnected() called with: isActiveDisConnected = [" + isActiveDisConnected + "], device = [" + device + "], gatt = [" + gatt + "], status = [" + status + "]");
            }

            @Override
            public void onScanStarted(boolean success) {
                LogUtil.d(TAG, "onScanStarted() called with: success = [" + success + "]");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtil.d(TAG, "onScanning() called with: bleDevice = [" + bleDevice + "]");
            }
        });
    }

    private void openNotify(BleDevice bleDevice) {
        onStep(STEP_2);
        BleManager.getInstance().notify(bleDevice, UUID_SERVER, UUID_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                // setNetId runs only after the subscription succeeds, so the remote's reply to the
                // written command can be received.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setNetId(bleDevice);
                    }
                }, 500);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                onFail(Error.ERROR_114.getCodeStr(), String.valueOf(exception));
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Frames are told apart by their header. A 20-byte A5 01 frame with 01 in byte 3
                // accepts the command, and with 02 in byte 3 it reports memory full. Any A5 02
                // frame carries values. Anything else is a command error.
                LogUtil.d(TAG, "onCharacteristicChanged() called with: data = [" + HexUtil.formatHexString(data, true) + "]");
                try {
                    if (data.length == 20 && data[0] == (byte) 0xA5 && data[1] == (byte) 0x01 && (data[3] == (byte) 0x01)) {

                        // Bytes 4 to 8 are taken as the firmware version only when byte 4 is
                        // non-zero; otherwise the version is left as it was.
                        if (data[4] != (byte) 0x00) {
                            byte[] versionBuffer = new byte[5];
                            System.arraycopy(data, 4, versionBuffer, 0, 5);
                            String version = MeshCommandManager.getBleVersion(versionBuffer);
                            bleDevice.setVersion(version);
                        }
                        // Success is reported 3 s later, so A5 02 frames that arrive meanwhile are
                        // added to the device's obj before the listener receives it.
                        mHandler.postDelayed(() -> {
                            onSuc(bleDevice);
                        }, 3000);
                    } else if (data.length == 20 && data[0] == (byte) 0xA5 && data[1] == (byte) 0x01 && (data[3] == (byte) 0x02)) {
                        onFail(Error.ERROR_120.getCodeStr(), "内存已超过最大限制");
                    } else if (data[0] == (byte) 0xA5 && data[1] == (byte) 0x02) {
                        // data[2] is a signed byte length; the code reads len / 4 values, at most
                        // 4, each 4 bytes long starting at offset 3 + i*4. Example: len 8 gives
                        // two values from bytes 3–6 and 7–10, each appended to obj followed by a
                        // comma.
                        byte len = data[2];
                        for (int i = 0; i < len / 4; i++) {
                            if (i > 3) {
                                break;
                            }
                            byte[] val = new byte[4];
                            System.arraycopy(data, 3 + i * 4, val, 0, 4);
                            long valLong = BitUtil.bytesToLong(val);
                            bleDevice.setObj(bleDevice.getObj() + valLong + ",");
                        }
                    } else {
                        onFail(Error.ERROR_109.getCodeStr(), "接收指令错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A successful write is only logged; the run moves on when the remote answers through
     * onCharacteristicChanged.
     */
    private void setNetId(BleDevice bleDevice) {
        onStep(STEP_3);
        byte[] cmd = getCmd(MeshManager.getInstance().getMeshId());
        BleManager.getInstance().write(bleDevice, UUID_SERVER, UUID_WRITE,
                cmd, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.d(TAG, "onWriteSuccess() called with: current = [" + current + "], total = [" + total + "], justWrite = [" + HexUtil.formatHexString(justWrite, true) + "]");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        onFail(Error.ERROR_114.getCodeStr(), String.valueOf(exception));
                    }
                });
    }

    /**
     * Layout: A5 01 04, then meshId from byte 3, zeros up to byte 18, then a checksum in byte 19
     * equal to the sum of bytes 1 to 18 mod 256. Example: meshId 01 02 03 04 gives 1+4+1+2+3+4 =
     * 15, so byte 19 is 0x0F. meshId must be at most 16 bytes, otherwise arraycopy throws.
     */
    private byte[] getCmd(byte[] meshId) {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xA5;
        cmd[1] = 0x01;
        cmd[2] = 0x04;
        System.arraycopy(meshId, 0, cmd, 3, meshId.length);
        byte chk = 0;
        for (int i = 1; i < 19; i++) {
            chk += cmd[i];
        }
        cmd[19] = chk;
        return cmd;
    }

}
