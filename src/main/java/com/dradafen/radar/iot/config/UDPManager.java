/*
 * Keeps one UDP server thread for the process and routes each received packet to registered
 * observers. getInstance creates the manager, which starts a UdpServer on its own thread and
 * receives packets through onReceive. onReceive reads the packet's type, direction, command and
 * content with SYConfigDataParse. It drops packets that are not device-to-app or have an unknown
 * command, parses the content by command, and hands the result to each observer whose UDP type and
 * command list both fit. Observers live in a static list, so they stay registered across destroy
 * and a later getInstance.
 */
package com.dradafen.radar.iot.config;

import com.telink.ble.mesh.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * udp管理
 */
public class UDPManager implements UdpServer.OnUDPSocketReceiveListener {


    /**
     * filterUDPType is compared with the packet type (SYCONFIG_BROADCAST or SYCONFIG_UNICAST) and
     * filterCmdType with the command. Because the two groups are checked separately, their shared
     * values 0x01 and 0x02 do not clash. T is whatever onReceive parsed for that command.
     */
    public interface UDPReceiverObserver<T> {
        int SYCONFIG_BROADCAST = 0x01;//广播
        int SYCONFIG_UNICAST = 0x02;//单播
        int SYCONFIG_LAN_GET_INFO = 0x01;//局域网收到设备信息
        int SYCONFIG_LAN_SET_PASSWORD = 0x02;//局域网设置密码结果
        int SYCONFIG_LAN_SET_ROUTER_INFO = 0x08;//局域网设置路由信息结果
        int SYCONFIG_LAN_SSDP_RESP_CMD = 0x1001;// 设备发现
        int SYCONFIG_LAN_SSDP_NOTIFY_CMD = 0x1002;//设备notify

        /**
         * 对应UDP
         */
        int filterUDPType();

        String getName();

        /**
         * 对应命令
         */
        List<Integer> filterCmdType();

        void receiver(T t, String ip);

    }

    /**
     * Copy-on-write, so onReceive iterates a snapshot while observers are added or removed from
     * other threads.
     */
    private static List<UDPReceiverObserver> mObservers = new CopyOnWriteArrayList<UDPReceiverObserver>();


    private static final String TAG = "UDPManager";
    public static boolean showLog = (false);
    /**
     * volatile, so the double-checked read in getInstance sees a fully initialised manager.
     */
    private static volatile UDPManager instance;
    private boolean enable = true;
    private Thread udpThread;
    private UdpServer udpServer;

    private UDPManager() {

    }

    public static UDPManager getInstance() {
        if (instance == null) {
            synchronized (UDPManager.class) {
                if (instance == null) {
                    // The instance is published only after init has started the server thread, so
                    // callers never get a manager without one.
                    UDPManager manager = new UDPManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private void init() {

        udpServer = new UdpServer(this);
        udpThread = new Thread(udpServer);
        udpThread.start();

    }

    /**
     * Interrupts the server thread and clears the singleton, so the next getInstance builds a new
     * manager and server. The static observer list is left as it is.
     */
    public void destroy() {
        if (udpServer != null) {
            udpServer = null;
        }
        if (udpThread != null) {
            udpThread.interrupt();
            udpThread = null;
        }

        instance = null;
    }

    public UdpServer getUdpServer() {
        return udpServer;
    }

    public void addObserver(UDPReceiverObserver udpReceiverObserver) {
        if (udpReceiverObserver == null) {
            return;
        }
        // An observer already in the list is not added again.
        if (!mObservers.contains(udpReceiverObserver)) {
            mObservers.add(udpReceiverObserver);
        }
    }

    public void removeObserver(UDPReceiverObserver udpReceiverObserver) {
        if (udpReceiverObserver == null) {
            return;
        }
        mObservers.remove(udpReceiverObserver);
    }

    @Override
    public void onReceive(byte[] data, String ip) {
        LogUtil.d(TAG, "--------------------------收到UDP包,开始解析-----------------------------");
        // A type of -1 means the packet did not parse as this protocol, so it is dropped.
        int udpType = SYConfigDataParse.parseDataGetType(data);
        if (udpType == -1) {
            LogUtil.d(TAG, "收到不合特征的广播包 ip=[" + ip + "]");
            return;
        }
        int direction = SYConfigDataParse.parseDataGetDirection(data);
        // Only packets marked device-to-app go on to observers.
        if (direction != SYConfigCmd.DIRECTION_DEVICE_TO_APP) {
            LogUtil.d(TAG, "收到不是应答的广播包 ip=[" + ip + "]" + "direction=0x" + String.format("%08x", direction));
            return;
        }
        int cmdType = SYConfigDataParse.parseDataGetCMDType(data);
        String content = SYConfigDataParse.parseDataGetContent(data);
        LogUtil.d(TAG,
                "  onReceive() called with:  udpType(0x01广播 0x02单播) cmdType(0x1001设备发现 0x1002notify  0x02设置密码 0x08设置路由信息) " +
                        "  direction(0x00100001 设备发给APP) \nudpType=[0x" + String.format("%02x", (udpType)) + "] cmdType=[0x" + String.format("%08x", (cmdType)) + "]  " +
                        "direction=[0x" + String.format("%08x", (direction)) + "]" +
                        "  content = [" + content + "]");

        Object parseObj = null;
        // Device info, SSDP notify and SSDP response share one parser that also takes the sender's
        // IP. Command 0x0b passes the raw content string on. Any other command returns here before
        // an observer sees it.
        switch (cmdType) {
            case UDPReceiverObserver.SYCONFIG_LAN_SET_PASSWORD:
                parseObj = SYConfigDataParse.parseSetPwdResult(content);
                break;
            case UDPReceiverObserver.SYCONFIG_LAN_GET_INFO:
            case UDPReceiverObserver.SYCONFIG_LAN_SSDP_NOTIFY_CMD:
            case UDPReceiverObserver.SYCONFIG_LAN_SSDP_RESP_CMD:
                parseObj = SYConfigDataParse.parseDeviceInfo(content, ip);
                break;
            case UDPReceiverObserver.SYCONFIG_LAN_SET_ROUTER_INFO:
                parseObj = SYConfigDataParse.parseSetRouterInfoResult(content);
                break;
            case 0x0b:
                parseObj = content;
                break;
            default:
                LogUtil.d(TAG, "收到IP=[" + ip + "] UDP包 udpType=[" + udpType + "]  cmdType=[" + "0x" + String.format("%08x", (cmdType)) + "]" +
                        " 不符合的指令" + content);
                return;
        }
        // A parser returning null stops delivery of this packet to every observer.
        if (parseObj == null) {

            LogUtil.d(TAG, "收到IP=[" + ip + "] UDP包 udpType=[" + udpType + "] cmdType=[" + "0x" + String.format("%08x", (cmdType)) + "]" + " 解析失败" + content);
            return;
        }
        LogUtil.d(TAG, "onReceive() called with: mObservers=" + (mObservers.size()));
        for (UDPReceiverObserver udpReceiverObserver : mObservers) {
            LogUtil.d(TAG, "onReceive() called with: " +
                    "udpType = [" + udpReceiverObserver.filterUDPType()
                    + "], cmdType = [0x" + ByteUtil.getListString(udpReceiverObserver.filterCmdType())
                    + "]  observer=[" + udpReceiverObserver.getName() + "] ");
            // An observer is called only when its UDP type equals the packet's and its command
            // list contains the command; cmdType is boxed to Integer for contains. Every matching
            // observer gets the same parsed object.
            if (udpReceiverObserver.filterUDPType() == udpType) {
                if (udpReceiverObserver.filterCmdType().contains(cmdType)) {
                    udpReceiverObserver.receiver(parseObj, ip);
                    LogUtil.d(TAG, "onReceive() called with: result = [" + parseObj + "], ip = [" + ip + "] observer=[" + udpReceiverObserver.getName() + "] ");
                }
            }
        }
        LogUtil.d(TAG, "--------------------------收到UDP包,解析结束-----------------------------\n");
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
