/*
 * Stand-in for the mesh SDK's MeshUtils (the SDK can't be had here): reads integers from bytes.
 */
package com.telink.ble.mesh.core;

import java.nio.ByteOrder;

public class MeshUtils {

    public static int bytes2Integer(byte[] buffer, ByteOrder order) {
        return bytes2Integer(buffer, 0, buffer.length, order);
    }

    public static int bytes2Integer(byte[] buffer, int offset, int size, ByteOrder order) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            int b = buffer[offset + i] & 0xFF;
            int shift = order == ByteOrder.BIG_ENDIAN ? (size - 1 - i) * 8 : i * 8;
            value |= b << shift;
        }
        return value;
    }
}
