/*
 * Reads incoming LAN provisioning frames. parseDataGetType validates the header and returns the
 * frame type. The direction, command and content getters then read fixed offsets without checks of
 * their own, so they expect a frame that parseDataGetType accepted. The parse methods turn the
 * JSON content into a device-info or result object and return null instead of throwing on bad
 * input.
 */
package com.dradafen.radar.iot.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 局域网配网帧解析(帧格式见 {@link SYConfigCmd})
 * 收到的数据可能是整个接收缓冲区, 内容只取长度字段给出的字节数
 */
public class SYConfigDataParse {

    /**
     * @return 0x01广播 0x02单播; -1 不是本协议的帧(魔数、类型不符, 或长度字段超出数据)
     */
    public static int parseDataGetType(byte[] data) {
        // The short-circuit order reads the length at offsets 11 and 12 only after at least 13
        // bytes are known to exist. A 13-byte buffer whose length field is 5 is rejected because
        // 18 > 13. Bytes after the content are allowed.
        if (data == null || data.length < SYConfigCmd.HEAD_LENGTH
                || data[0] != SYConfigCmd.MAGIC[0] || data[1] != SYConfigCmd.MAGIC[1]
                || SYConfigCmd.HEAD_LENGTH + getContentLength(data) > data.length) {
            return -1;
        }
        int type = data[2];
        if (type != UDPManager.UDPReceiverObserver.SYCONFIG_BROADCAST && type != UDPManager.UDPReceiverObserver.SYCONFIG_UNICAST) {
            return -1;
        }
        return type;
    }

    /**
     * Offsets 3 to 6 hold the big-endian direction, and offsets 7 to 10 hold the command.
     */
    public static int parseDataGetDirection(byte[] data) {
        return ByteBuffer.wrap(data, 3, 4).getInt();
    }

    public static int parseDataGetCMDType(byte[] data) {
        return ByteBuffer.wrap(data, 7, 4).getInt();
    }

    public static String parseDataGetContent(byte[] data) {
        return new String(data, SYConfigCmd.HEAD_LENGTH, getContentLength(data), StandardCharsets.UTF_8);
    }

    private static int getContentLength(byte[] data) {
        // Masking each byte with 0xFF reads the length as unsigned; for example, the bytes 0x01
        // 0x02 give 258.
        return ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
    }

    /**
     * 设备信息: deviceId(整数)、pid, 加上设备的ip
     *
     * @return 解析失败时为null
     */
    public static Object parseDeviceInfo(String content, String ip) {
        JsonObject info = parseJson(content);
        try {
            // Rejects content that is not a JSON object, lacks pid or has an empty one, or whose
            // deviceId is not numeric. A missing field makes get(...) return null, and the
            // following call throws NullPointerException, which is caught like a format error.
            if (info == null || info.get("pid").getAsString().isEmpty()) {
                return null;
            }
            info.get("deviceId").getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
        // The sender IP is added to the object and replaces any ip field the device sent.
        info.addProperty("ip", ip);
        return info;
    }

    /**
     * 设置密码结果: deviceId、result(整数, 0为成功)
     */
    public static Object parseSetPwdResult(String content) {
        JsonObject result = parseJson(content);
        try {
            // Returns null when result is missing or not numeric. A null from parseJson also
            // throws here and lands in the catch. deviceId is not checked here; the caller checks
            // it.
            result.get("result").getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
        return result;
    }

    /**
     * 设置路由信息结果: result(0为成功)
     */
    public static Object parseSetRouterInfoResult(String content) {
        // Router-info replies have the same shape, so the same check applies.
        return parseSetPwdResult(content);
    }

    private static JsonObject parseJson(String content) {
        try {
            JsonElement element = JsonParser.parseString(content);
            // JSON that is not an object, such as an array or a bare number, yields null.
            // Malformed text throws a runtime exception, which also maps to null.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
