/*
 * Owns one broadcast-enabled DatagramSocket. run binds it to the listen port and receives
 * datagrams on it, while other threads send through the same socket with send. run keeps rebinding
 * while isConnecting is set: a failed bind moves to a random port and retries after 4 s, and a
 * receive error closes the socket and binds again. Each datagram not sent from this device's own
 * Wi-Fi address is copied and handed to the listener together with the sender's IP. close clears
 * both flags and closes the socket, which ends the blocking receive and lets run return.
 */
package com.dradafen.radar.iot.config;

import com.dradafen.radar.App;
import com.telink.ble.mesh.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpServer implements Runnable {

    protected final String TAG = getClass().getSimpleName();
    protected final int DEFAULT_PORT = 13869;
    private static final int BUFFER_LENGTH = 1024;

    private OnUDPSocketReceiveListener mUdpSocketReceiveListener;
    private DatagramSocket mSocket;
    private DatagramPacket mSendPacket, mReceivePacket;

    private int listenPort;
    /**
     * One 1024-byte buffer is reused for every datagram, and longer datagrams are cut to 1024
     * bytes.
     */
    private byte[] receiveData = new byte[BUFFER_LENGTH];
    private AtomicBoolean isReceiveRunning = new AtomicBoolean(false);
    private AtomicBoolean isConnecting = new AtomicBoolean(false);

    public UdpServer(int port, OnUDPSocketReceiveListener udpSocketReceiveListener) {
        this.listenPort = port;
        this.mUdpSocketReceiveListener = udpSocketReceiveListener;
    }

    public UdpServer(OnUDPSocketReceiveListener udpSocketReceiveListener) {
        this.listenPort = DEFAULT_PORT;
        this.mUdpSocketReceiveListener = udpSocketReceiveListener;
    }

    /**
     * 发送Udp数据
     *
     * @param sendPortNum 发送端口
     * @param sendIpStr   发送的ip
     * @param data        发送的内容
     * @param dataLength  发送数据的长度
     */
    public void send(int sendPortNum, String sendIpStr, byte[] data, int dataLength) {
        // dataLength must not exceed data.length, or the DatagramPacket constructor throws
        // IllegalArgumentException, which is not caught here. Lookup and I/O failures are only
        // logged, so the caller never learns that a send failed.
        try {
            InetAddress ip_server = InetAddress.getByName(sendIpStr);
            mSendPacket = new DatagramPacket(data, dataLength, ip_server, sendPortNum);
            // The field is read once, so the check and the send use the same socket even if
            // closeSocket clears mSocket meanwhile. Until run has bound a socket, sends are
            // dropped with only a log message.
            DatagramSocket socket = mSocket;
            if (socket != null && !socket.isClosed()) {
                socket.send(mSendPacket);
            } else {
                LogUtil.d(TAG, "mSocket null");
            }
        } catch (SocketException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "sendUdp() error");
        } catch (UnknownHostException e) {
            LogUtil.d(TAG, "sendUdp() error");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.d(TAG, "sendUdp() error");
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // A listen port of 0 makes run return at once, leaving no socket for send.
        if (listenPort == 0) {
            LogUtil.d(TAG, "创建广播播监听socket失败 port=[" + listenPort + "]");
            return;
        }
        isConnecting.set(true);
        while (isConnecting.get()) {
            try {
                mReceivePacket = new DatagramPacket(receiveData, receiveData.length);
                mSocket = new DatagramSocket(listenPort);
                mSocket.setReuseAddress(true);
                mSocket.setBroadcast(true);
                LogUtil.d(TAG, "创建广播播监听socket成功 port=[" + listenPort + "]");
            } catch (SocketException e) {
                LogUtil.d(TAG, "创建广播播监听socket失败 port=[" + listenPort + "]");
                // nextInt(30000) gives 0 to 29999, so the new port lies between 3000 and 32999;
                // the change is only logged.
                listenPort = new Random().nextInt(30000) + 3000;
                LogUtil.d(TAG, "创建广播播监听socket失败 监听新的 port=[" + listenPort + "]");
                try {
                    Thread.sleep(4000L);
                } catch (InterruptedException e2) {
                }
                continue;
            }
            isReceiveRunning.set(true);
            // receive loops on its own, so this outer loop only repeats if receive returns after
            // isReceiveRunning is cleared. An IOException, such as the one close causes, leaves
            // the loop.
            while (isReceiveRunning.get()) {
                try {
                    receive();
                } catch (IOException e) {
                    break;
                }
            }
            isReceiveRunning.set(false);
            closeSocket();
        }
    }

    private void receive() throws IOException {
        mReceivePacket = new DatagramPacket(receiveData, BUFFER_LENGTH);
        while (isReceiveRunning.get()) {
            mSocket.receive(mReceivePacket);
            // Datagrams from this device's own Wi-Fi address are skipped, which drops the app's
            // own broadcasts that arrive back on this socket. The listener gets a copy trimmed to
            // the datagram length because the buffer is reused.
            if (mReceivePacket != null && mReceivePacket.getAddress() != null && mReceivePacket.getLength() != 0) {
                String selfIp = WiFiUtil.getInstance(App.getApp()).getLocalIPAddress();
                String targetIp = mReceivePacket.getAddress().getHostAddress();
                if (mUdpSocketReceiveListener != null && !selfIp.equals(targetIp)) {
                    mUdpSocketReceiveListener.onReceive(Arrays.copyOf(mReceivePacket.getData(), mReceivePacket.getLength()), mReceivePacket.getAddress().getHostAddress());
                }
                if (mReceivePacket != null) {
                    // receive shrinks the packet length to the size of the last datagram. It is
                    // reset to 1024 here, or the next datagram would be cut to the previous one's
                    // length.
                    mReceivePacket.setLength(BUFFER_LENGTH);
                }
            }
        }
    }

    public DatagramSocket getSocket() {
        return mSocket;
    }

    /**
     * 关闭
     */
    public void close() {
        isConnecting.set(false);
        isReceiveRunning.set(false);
        closeSocket();
        LogUtil.d(TAG, "close() called");
    }

    /**
     * 断开连接
     */
    private void closeSocket() {
        if (mSocket != null) {
            if (mSocket.isConnected()) {
                mSocket.disconnect();
            }
        }
        if (mSocket != null) {
            if (!mSocket.isClosed()) {
                mSocket.close();
            }
        }
        // With the field null, later sends log and drop their data until run binds again.
        mSocket = null;
    }

    /**
     * UDP接收消息回调接口
     */
    public interface OnUDPSocketReceiveListener {
        /**
         * 收到消息通知
         */
        void onReceive(byte[] revcData, String deviceIp);
    }

}
