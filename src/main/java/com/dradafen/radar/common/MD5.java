/*
 * Hashes UTF-8 text with MD5 and returns it as lower-case hex.
 */
package com.dradafen.radar.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String MD5Encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return BitUtil.bytesToHexString(digest, "").toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to provide MD5, so the checked exception is only
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16 位 MD5：32 位结果的中间 16 位
     */
    public static String MD5Encode_16bit(String s) {
        // Characters 8..23 of the hex, which are digest bytes 4..11.
        return MD5Encode(s).substring(8, 24);
    }
}
