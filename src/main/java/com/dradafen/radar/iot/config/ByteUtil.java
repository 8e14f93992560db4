/*
 * Formats a list of integers as comma-separated hexadecimal text.
 */
package com.dradafen.radar.iot.config;

import java.util.List;

public class ByteUtil {

    /**
     * 整数列表转16进制文本, 如 [0x01, 0x1001] 得 "1,0x1001"(调用处在前面加"0x")
     */
    public static String getListString(List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        // An empty list gives an empty string. Values are lowercase hex without leading zeros, so
        // [10, 255] gives "a,0xff".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(",0x");
            }
            builder.append(Integer.toHexString(list.get(i)));
        }
        return builder.toString();
    }
}
