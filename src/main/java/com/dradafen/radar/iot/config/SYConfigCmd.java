/*
 * Builds outgoing LAN provisioning frames. Each builder makes a JSON body and passes it to
 * buildFrame with a type, direction and command taken from the UDPManager.UDPReceiverObserver
 * constants. The broadcast frames look a device up by hotspot SSID or by QR product info. The
 * unicast frame sends one device its password, time zone and MQTT settings. SYConfigDataParse
 * reads the same layout back.
 */
package com.dradafen.radar.iot.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 局域网配网指令(APP发给设备的帧)
 * <p>
 * 帧格式(整数为大端):
 * 魔数"SY"(2字节) | 类型(1字节, 0x01广播 0x02单播) | 方向(4字节) | 命令(4字节) | 内容长度(2字节) | 内容(UTF-8 JSON)
 */
public class SYConfigCmd {

    public static final byte[] MAGIC = {0x53, 0x59};//"SY"
    /**
     * 2 magic bytes + 1 type + 4 direction + 4 command + 2 length = 13.
     */
    public static final int HEAD_LENGTH = 13;//魔数+类型+方向+命令+长度
    public static final int DIRECTION_APP_TO_DEVICE = 0x00100000;//APP发给设备
    public static final int DIRECTION_DEVICE_TO_APP = 0x00100001;//设备发给APP

    /**
     * 按设备热点的ssid查询设备信息(广播)
     */
    public static byte[] getSSIDDeviceInfo(String deviceSsid) {
        JsonObject content = new JsonObject();
        content.addProperty("ssid", deviceSsid);
        return buildFrame(UDPManager.UDPReceiverObserver.SYCONFIG_BROADCAST, DIRECTION_APP_TO_DEVICE,
                UDPManager.UDPReceiverObserver.SYCONFIG_LAN_GET_INFO, content.toString());
    }

    /**
     * 按产品信息(品牌、类型、子类型)查询设备信息(广播)
     */
    public static byte[] getQRDeviceInfo(QRInfo qrInfo) {
        // QRInfo is serialized by Gson reflection, so its field names become the JSON keys.
        return buildFrame(UDPManager.UDPReceiverObserver.SYCONFIG_BROADCAST, DIRECTION_APP_TO_DEVICE,
                UDPManager.UDPReceiverObserver.SYCONFIG_LAN_GET_INFO, new Gson().toJson(qrInfo));
    }

    /**
     * 给设备设置密码、时区和mqtt信息(单播)
     */
    public static byte[] setDevicePwd(String deviceId, String userId, String pwd, String timezone, MqttInfo mqttInfo) {
        Gson gson = new Gson();
        JsonObject content = new JsonObject();
        content.addProperty("deviceId", deviceId);
        content.addProperty("userId", userId);
        content.addProperty("pwd", pwd);
        content.addProperty("timezone", timezone);
        // The mqtt value is nested as a JSON object, not as a string.
        content.add("mqtt", gson.toJsonTree(mqttInfo));
        return buildFrame(UDPManager.UDPReceiverObserver.SYCONFIG_UNICAST, DIRECTION_APP_TO_DEVICE,
                UDPManager.UDPReceiverObserver.SYCONFIG_LAN_SET_PASSWORD, content.toString());
    }

    /**
     * 组帧
     */
    public static byte[] buildFrame(int type, int direction, int cmdType, String content) {
        // The length field holds the UTF-8 byte count, not the character count. It is read back as
        // unsigned, so its range is 0 to 65535.
        byte[] body = content.getBytes(StandardCharsets.UTF_8);
        // ByteBuffer writes big-endian by default, which matches the frame layout. For example, a
        // 20-byte body gives a 33-byte frame with 0x00 0x14 at offsets 11 and 12.
        return ByteBuffer.allocate(HEAD_LENGTH + body.length)
                .put(MAGIC)
                .put((byte) type)
                .putInt(direction)
                .putInt(cmdType)
                .putShort((short) body.length)
                .put(body)
                .array();
    }
}
