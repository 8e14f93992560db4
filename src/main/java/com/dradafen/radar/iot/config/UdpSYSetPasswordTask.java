/*
 * Sends one set-password command over UDP to the given address every 500 ms until stopTask runs. A
 * runnable posted to the caller's handler calls stopTask after 20 s, so there are about 40 sends
 * at most. The constructor draws a random 16-character password and a millisecond timestamp. When
 * MQTT info is given, it rewrites that caller-owned object: the username becomes d/ plus the
 * device id, and the password becomes a value derived from the device id and the timestamp. The
 * command bytes are built once, using the user id from SpData, and are then resent unchanged.
 */
package com.dradafen.radar.iot.config;

import android.os.Handler;
import android.os.HandlerThread;

import com.dradafen.radar.manager.SpData;
import com.telink.ble.mesh.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class UdpSYSetPasswordTask extends HandlerThread {

    private final static String TAG = UdpSYSetPasswordTask.class.getSimpleName();

    private int setIdTime = 20 * 1000;
    private int setIdSpace = 500;
    private int setIdPort = 13859;
    /**
     * The ip argument of the constructor replaces this default.
     */
    private String setIdIp = System.getProperty("radar.lan.broadcast", "255.255.255.255");

    private Handler handler;
    private String deviceId;
    private String pwd;
    private String timezone;            //时区
    private MqttInfo mMqttInfo;         //mqtt配置信息
    private String timestamp;             //时间戳
    private AtomicBoolean sending = new AtomicBoolean(false);//线程是否执行的标识

    public UdpSYSetPasswordTask(String deviceId, String ip, Handler handler,
                                String timezone, MqttInfo mqttInfo) {
        super("UdpSYSetPasswordTask");
        LogUtil.d(TAG, "UdpSYSetPasswordTask() called with: deviceId = [" + deviceId + "], setIdIp = [" + ip + "], handler = [" + handler + "], timezone = [" + timezone + "], mqttInfo = [" + mqttInfo + "]");
        this.setIdIp = ip;
        this.handler = handler;
        this.deviceId = deviceId;
        this.pwd = StringUtil.getRandomString(16);
        this.timezone = timezone;
        this.mMqttInfo = mqttInfo;
        // The timestamp must be set before the MQTT password is derived from it. Calling
        // setTimestamp later does not change the password already stored in mMqttInfo.
        this.timestamp = System.currentTimeMillis() + "";
        if (mMqttInfo != null) {
            mMqttInfo.setUsername("d/" + deviceId);
            mMqttInfo.setPassword(StringUtil.getSafe(deviceId, timestamp, "YOUR_MQTT_SALT"));
        }
    }

    @Override
    protected void onLooperPrepared() {
        LogUtil.i(TAG, "UdpSYSetPasswordTask--开始");
        sending.set(true);

        // The timeout runs stopTask on the handler's thread. An earlier stopTask removes it along
        // with every other pending message on that handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTask();
            }
        }, setIdTime);

        int userId = SpData.getInstance().getUserId();
        // pwd is read only here, so calling setPwd after the looper starts does not change what is
        // sent.
        byte[] data = SYConfigCmd.setDevicePwd(deviceId, userId + "", pwd, timezone, mMqttInfo);

        while (sending.get()) {
            UdpServer socket = UDPManager.getInstance().getUdpServer();
            if (socket != null) {
                socket.send(setIdPort, setIdIp, data, data.length);
            } else {
                LogUtil.e(TAG, "WARN UdpSYSetPasswordTask 发送数据时，socket为空");
            }
            try {
                sleep(setIdSpace);
            } catch (InterruptedException e) {
            }
        }

        LogUtil.i(TAG, "UdpSYSetPasswordTask--结束");
    }

    public void stopTask() {
        sending.set(false);
        interrupt();
        quit();
        handler.removeCallbacksAndMessages(null);
    }

    public AtomicBoolean getSending() {
        return sending;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public MqttInfo getMqttInfo() {
        return mMqttInfo;
    }

    public void setMqttInfo(MqttInfo mqttInfo) {
        mMqttInfo = mqttInfo;
    }
}
