/*
 * Builds a list of UDP payloads and, after a six-second wait, sends them to port 13859 on a
 * broadcast address over and over until stopTask clears the sending flag. The payloads come from
 * the SSID or from the comma-separated pid list, depending on the configuration type. Each round
 * fetches the shared UdpServer from UDPManager and sends every payload with a pause after each
 * one. When brand data is supplied, each pid payload carries the vendor name found from the pid's
 * first four characters. The loop runs inside onLooperPrepared, so the thread only finishes after
 * stopTask has been called.
 */
package com.dradafen.radar.iot.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpSYConfigTask extends HandlerThread {

    private final static String TAG = UdpSYConfigTask.class.getSimpleName();

    private int infoTime = 90 * 1000;
    /**
     * Base pause in milliseconds; each pause also adds 100 ms per payload, as the send loop shows.
     */
    private int infoSpace = 500;
    private int infoPort = 13859;
    /**
     * Target address; the JVM system property radar.lan.broadcast overrides the limited broadcast
     * default.
     */
    private String infoIp = System.getProperty("radar.lan.broadcast", "255.255.255.255");

    private Handler handler;
    private String ssid;
    private AtomicBoolean sending = new AtomicBoolean(false);//线程是否执行的标识
    /**
     * 配网类型
     * {@link DeviceActivator#TYPE_SCAN} 扫描配网
     * {@link DeviceActivator#TYPE_QR_CODE} 二维码配网
     * {@link DeviceActivator#TYPE_MANUAL} 手动配网
     * {@link DeviceActivator#TYPE_MANUAL_AP} 手动ap配网
     */
    private int mConfigType;
    private String mPidList;
    /**
     * 品牌信息
     */
    private BrandResult mBrand;


    public UdpSYConfigTask(String ssid, Handler handler, int type, String pidList) {
        super("UdpSYConfigTask");
        LogUtil.d(TAG, "UdpSYConfigTask() called with: ssid = [" + ssid + "], handler = [" + handler + "], type = [" + type + "], pidList = [" + pidList + "]");
        mConfigType = type;
        this.ssid = ssid;
        this.handler = handler;
        mPidList = pidList;
    }

    /**
     * Same as the other constructor but also keeps brand data, which lets pid payloads carry a
     * vendor name.
     */
    public UdpSYConfigTask(String ssid, Handler handler, int type, String pidList, BrandResult brand) {
        super("UdpSYConfigTask");
        LogUtil.d(TAG, "UdpSYConfigTask() called with: ssid = [" + ssid + "], handler = [" + handler + "], type = [" + type + "], pidList = [" + pidList + "]");
        mConfigType = type;
        this.ssid = ssid;
        this.handler = handler;
        mPidList = pidList;
        mBrand = brand;
    }

    @Override
    protected void onLooperPrepared() {
        LogUtil.i(TAG, "UdpSYConfigTask--开始 设备的 ssid=[" + ssid + "]");
        sending.set(true);

        try {
            // An interrupt during this wait, such as one from stopTask, is only logged and the
            // code goes on; the send loop is then skipped because the flag is already false.
            sleep(6 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<byte[]> configDatas = new ArrayList<>();
        // Scan configuration with an SSID sends one SSID payload, and without an SSID it falls
        // back to the pid list like the QR and manual types. Any other type leaves the list empty,
        // so the loop below sends nothing and only sleeps 500 ms per round.
        if (mConfigType == DeviceActivator.TYPE_SCAN) {
            if (!TextUtils.isEmpty(ssid)) {
                byte[] cmd = SYConfigCmd.getSSIDDeviceInfo(ssid);
                configDatas.add(cmd);
            } else {
                addPidListConfigDatas(configDatas);
            }
        } else if (mConfigType == DeviceActivator.TYPE_QR_CODE || mConfigType == DeviceActivator.TYPE_MANUAL ||
                mConfigType == DeviceActivator.TYPE_MANUAL_AP) {
            addPidListConfigDatas(configDatas);
        } else {
            LogUtil.e(TAG, "mConfigType=[" + mConfigType + "] 不符合要求");
        }

        while (sending.get()) {
            // The server is fetched again each round, so one created or replaced later is picked
            // up; a null server skips the sends but not the closing pause.
            UdpServer socket = UDPManager.getInstance().getUdpServer();
            if (socket != null) {
                for (int i = 0; i < configDatas.size(); i++) {
                    socket.send(infoPort, infoIp, configDatas.get(i), configDatas.get(i).length);
                    try {
                        // Pauses grow with the payload count: with three payloads each pause is
                        // 500 + 3 × 100 = 800 ms, so a round of three sends plus the closing pause
                        // takes about 3.2 s.
                        sleep(infoSpace + configDatas.size() * 100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            try {
                sleep(infoSpace + configDatas.size() * 100);
            } catch (InterruptedException e) {
            }
        }

        LogUtil.i(TAG, "UdpSYConfigTask--结束");
    }

    /**
     * 根据PidList判断要配网哪些设备
     * 扫描配网（无ssid时）、手动配网、二维码配网、手动ap配网 会用
     *
     * @param configDatas
     */
    private void addPidListConfigDatas(List<byte[]> configDatas) {
        // An empty pid list throws, and onLooperPrepared does not catch the exception, so no
        // broadcast starts.
        if (TextUtils.isEmpty(mPidList)) {
            throw new IllegalArgumentException("手动配网、或ap配网 pidList不能为空");
        }
        // Pids are split on commas without trimming, and each piece becomes one payload in list
        // order.
        String[] split = mPidList.split(",");
        byte[] cmd;
        for (int i = 0; i < split.length; i++) {
            String pid = split[i];
            // With brand data and a matching brand code the payload carries the vendor name;
            // otherwise it is built from the pid alone.
            if (mBrand != null) {
                String vendorName = getVendorName(pid);
                if (vendorName != null) {
                  cmd = SYConfigCmd.getQRDeviceInfo(QRInfo.toQRInfo(pid, vendorName));
                  configDatas.add(cmd);
                  continue;
                }
            }
            cmd = SYConfigCmd.getQRDeviceInfo(QRInfo.toQRInfo(pid));
            configDatas.add(cmd);
        }
    }

    /**
     * 获取品牌名称
     *
     * @param pid 设备pid
     * @return 品牌名称，失败会返回null
     */
    public String getVendorName(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        // A pid of four characters or fewer has no brand prefix to match; for example ABCD12
        // yields the brand code ABCD. mBrand must be set, which addPidListConfigDatas checks
        // before calling this method.
        if (pid.length() <= 4) {
            return null;
        }
        String brandId = pid.substring(0, 4);
        List<BrandResult.BrandBean> brandList = mBrand.getBrandList();
        // The first brand whose code equals the prefix wins, and the comparison is case-sensitive.
        for (BrandResult.BrandBean bean : brandList) {
            if (bean.getBrandCode().equals(brandId)) {
                return bean.getBrandName();
            }
        }
        return null;
    }

    public void stopTask() {
        // Clearing the flag ends the send loop, and the interrupt cuts a current sleep short so
        // the loop ends at once. Every pending message on the caller's handler is removed, not
        // only the ones this task posted.
        sending.set(false);
        interrupt();
        quit();
        handler.removeCallbacksAndMessages(null);
    }
}
