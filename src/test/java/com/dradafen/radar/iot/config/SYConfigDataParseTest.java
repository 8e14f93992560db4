/*
 * These tests check how SYConfigDataParse reads frames built by SYConfigCmd.buildFrame. A changed
 * first byte, a changed type byte, a three-byte array or a truncated frame each give -1. A valid
 * frame inside a larger buffer yields its type, direction, command type and JSON content.
 */
package com.dradafen.radar.iot.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SYConfigDataParseTest {

    private static final String CONTENT = "{\"deviceId\":7,\"pid\":\"00020412000101\"}";

    /**
     * A fresh frame is built on each call, so a test can alter one copy without affecting the
     * others.
     */
    private static byte[] answer() {
        return SYConfigCmd.buildFrame(0x01, SYConfigCmd.DIRECTION_DEVICE_TO_APP, 0x01, CONTENT);
    }

    @Test
    public void foreignFrameIsRefused() {
        byte[] otherMagic = answer();
        otherMagic[0] = 'X';
        byte[] otherType = answer();
        otherType[2] = 0x03;
        assertEquals(-1, SYConfigDataParse.parseDataGetType(otherMagic));
        assertEquals(-1, SYConfigDataParse.parseDataGetType(otherType));
        assertEquals(-1, SYConfigDataParse.parseDataGetType(new byte[]{0x53, 0x59, 0x01}));
    }

    @Test
    public void lengthFieldBoundsTheContent() {
        byte[] frame = answer();
        byte[] buffer = new byte[1024];
        // The rest of the buffer is filled with '}', so any read past the frame would add
        // characters and the content would no longer equal CONTENT.
        Arrays.fill(buffer, (byte) '}');
        System.arraycopy(frame, 0, buffer, 0, frame.length);
        assertEquals(0x01, SYConfigDataParse.parseDataGetType(buffer));
        assertEquals(0x00100001, SYConfigDataParse.parseDataGetDirection(buffer));
        assertEquals(0x01, SYConfigDataParse.parseDataGetCMDType(buffer));
        assertEquals(CONTENT, SYConfigDataParse.parseDataGetContent(buffer));
        // a length field past the received bytes: the frame is cut, not read beyond it
        assertEquals(-1, SYConfigDataParse.parseDataGetType(Arrays.copyOf(frame, frame.length - 1)));
    }
}
