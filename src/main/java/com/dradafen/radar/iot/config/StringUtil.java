/*
 * Static string helpers: random alphanumeric strings, a digest built from a Base64-encoded name
 * and password plus an app key, and two-digit zero padding.
 */
package com.dradafen.radar.iot.config;

import android.util.Base64;

import com.dradafen.radar.common.MD5;

import java.util.Random;

public class StringUtil {




    /**
     * 随机产生一个长度为你传过来数字的字符串
     */
    public static String getRandomString(int len) {
        // Each character is drawn from the 62 letters and digits; a len of 0 or less gives an
        // empty string.
        Random rd       = new Random();
        String seeds    = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        StringBuffer buf = new StringBuffer(); // 保存最终产生的字符串
        int length       = seeds.length(); // 种子字符串长
        for (int i = 0; i < len; i++) {
            char ch = seeds.charAt(rd.nextInt(length));
            buf.append(ch);
        }
        return buf.toString();
    }

    public static String getSafe(String name,String password,String appKey) {
     String safe =null;

        try {
            // Base64.DEFAULT adds line breaks, which are removed before the encoded name, encoded
            // password and appKey are joined and hashed. A null argument or any other failure is
            // printed, and null is returned.
            safe = MD5.MD5Encode_16bit(Base64.encodeToString(name.getBytes(), Base64.DEFAULT).replace("\n", "") +
                    Base64.encodeToString(password.getBytes(), Base64.DEFAULT).replace("\n", "") + appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
      return safe;
    }

    public static void main(String[] args) {
        String safe = getSafe("111",""+System.currentTimeMillis(),"APP_KEY_PLACEHOLDER");
        System.out.println(safe);
    }

    public static String getLengthFormat(int num) {
        // Any value below 10 gets a leading zero: 7 gives '07', 12 gives '12', and -3 gives '0-3'.
        return num<10?"0"+num:num+"";
    }
}
