package com.dradafen.radar.stub;

import com.dradafen.radar.iot.config.SYConfigCmd;
import com.dradafen.radar.iot.config.SYConfigDataParse;
import com.dradafen.radar.iot.config.UDPManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for a wired (LAN) device of the 有线配网 job (pids 00020412000101 / 00020414000101): a plain UDP
 * stand-in, not the device's firmware. It listens on 127.0.0.1:13859 and answers, in the app's own frame format
 * (SYConfigCmd / SYConfigDataParse):
 * - a discovery frame whose product type/subtype (or device ssid) matches it: its device id, pid and name;
 * - a set-password frame for its device id: result 0.
 * Start it in-process with LanDevice.start(deviceId, pid), or from the shell:
 * mvn -q -o compile exec:java -Dexec.mainClass=com.dradafen.radar.stub.LanDevice
 * (device id 305419896, pid 00020412000101; others with -Dlan.device.id=... -Dlan.device.pid=...)
 */
public class LanDevice implements Runnable, Closeable {

    public static final int PORT = 13859;

    private final DatagramSocket socket;
    private final int deviceId;
    private final String pid;

    public LanDevice(int deviceId, String pid) throws IOException {
        this.deviceId = deviceId;
        this.pid = pid;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    public static LanDevice start(int deviceId, String pid) throws IOException {
        LanDevice device = new LanDevice(deviceId, pid);
        Thread thread = new Thread(device, "LanDevice");
        thread.setDaemon(true);
        thread.start();
        return device;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] answer = answer(buffer);
                if (answer != null) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private byte[] answer(byte[] frame) {
        int type = SYConfigDataParse.parseDataGetType(frame);
        if (type == -1 || SYConfigDataParse.parseDataGetDirection(frame) != SYConfigCmd.DIRECTION_APP_TO_DEVICE) {
            return null;
        }
        int cmdType = SYConfigDataParse.parseDataGetCMDType(frame);
        JsonObject request;
        try {
            request = JsonParser.parseString(SYConfigDataParse.parseDataGetContent(frame)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", deviceId);
        if (cmdType == UDPManager.UDPReceiverObserver.SYCONFIG_LAN_GET_INFO) {
            boolean matches = request.has("ssid") || (request.has("TYPE") && request.has("SUBTYPE")
                    && pid.substring(6, 8).equals(request.get("TYPE").getAsString())
                    && pid.substring(8, 12).equals(request.get("SUBTYPE").getAsString()));
            if (!matches) {
                return null;
            }
            reply.addProperty("pid", pid);
            reply.addProperty("name", "有线设备" + deviceId);
        } else if (cmdType == UDPManager.UDPReceiverObserver.SYCONFIG_LAN_SET_PASSWORD
                && request.has("deviceId") && String.valueOf(deviceId).equals(request.get("deviceId").getAsString())) {
            reply.addProperty("result", 0);
        } else {
            return null;
        }
        return SYConfigCmd.buildFrame(type, SYConfigCmd.DIRECTION_DEVICE_TO_APP, cmdType, reply.toString());
    }

    @Override
    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws IOException {
        String deviceId = System.getProperty("lan.device.id", "305419896");
        String pid = System.getProperty("lan.device.pid", "00020412000101");
        LanDevice device = new LanDevice(Integer.parseInt(deviceId), pid);
        System.out.println("LanDevice " + deviceId + " " + pid + " on 127.0.0.1:" + PORT);
        device.run();
    }
}
