/*
 * Converts between ints, big-endian byte arrays and hex text for device data.
 */
package com.dradafen.radar.common;

public class BitUtil {

    /**
     * 4 字节大端无符号：0..4294967295
     */
    public static long bytesToLong(byte[] b) {
        long value = 0;
        for (byte v : b) {
            // Masking with 0xFF stops sign extension: {0x01, 0xFF} gives (1 << 8) | 255 = 511.
            value = (value << 8) | (v & 0xFF);
        }
        return value;
    }

    public static byte[] intToByteArray(int v) {
        // Most significant byte first: 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static String bytesToHexString(byte[] b, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Two upper-case digits per byte; for example, byte -1 prints FF.
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 以空格分隔的十六进制，如 "5A A5 FE EF"
     */
    public static String get16FromBytes(byte[] b) {
        return bytesToHexString(b, " ");
    }
}
