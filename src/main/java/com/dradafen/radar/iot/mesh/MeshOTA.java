/*
 * Checks that a firmware image starts with a fixed four-byte marker, reads the version string
 * stored in its header, drops the first 128 bytes and starts a GATT over-the-air update with the
 * remainder through the mesh service, filtered by MAC. Static helpers read the header version and
 * decide whether one version string counts as newer than another. Versions given as 14 characters
 * are padded to 18 before comparing.
 */
package com.dradafen.radar.iot.mesh;

import com.dradafen.radar.common.BitUtil;
import com.telink.ble.mesh.entity.ConnectionFilter;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.parameter.GattOtaParameters;
import com.telink.ble.mesh.util.LogUtil;

public class MeshOTA {

    private static final String TAG = "MeshOTA";
    boolean isRunning = false;
    private String mFwVersion;

    public MeshOTA() {
    }

    /**
     * Any exception, including a negative array size for an image under 128 bytes, is caught and
     * printed, so the caller gets no failure signal.
     */
    public void startOTA(int meshAddress, String mac, byte[] firmware) {
        try {
            if (checkHead(firmware)) {
                mFwVersion = MeshOTA.getFirmwareVersion(firmware);
                LogUtil.d(TAG, "OTA fw Version is " + mFwVersion);
                // Only bytes from offset 128 onward are sent; the header is used locally for the
                // marker and version.
                byte[] fw_real = new byte[firmware.length - 128];
                System.arraycopy(firmware, 128, fw_real, 0, fw_real.length);
                ConnectionFilter filter = new ConnectionFilter(1, mac);
                GattOtaParameters gattOtaParameter = new GattOtaParameters(filter, fw_real);
                MeshService.getInstance().startGattOta(gattOtaParameter);
            } else {
                LogUtil.d(TAG, "checkHead is error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void main(String[] args) {
        byte[] data = new byte[]{0x5a, (byte) 0xa5, (byte) 0xfe, (byte) 0xef, (byte) 0xf3, (byte) 0x9d,
                0x2d, (byte) 0xae, 0x00, 0x13, 0x54, 0x35, 0x2e, 0x30, 0x30, 0x2e, 0x4d, 0x30, 0x30, 0x2e, 0x42, 0x30, 0x30, 0x31, 0x5f, 0x74, 0x30, 0x36, 0x00, 0x00, 0x00, 0x00};

        String version = parseVersion(data);
        System.out.println(version);

        boolean newer = isNewerVersion("T5.00.M00.B001_p05", completionVersion("T5.00.M00.B001_t06"));
        System.out.println(newer);
    }


    /**
     * Byte 9 holds the string length plus one, and the string starts at index 10; if byte 9 holds
     * 0x0F, 14 bytes at indexes 10 to 23 are decoded with the platform default charset.
     */
    public static String parseVersion(byte[] fw) {
        int len = (fw[9] & 0xff) - 1;
        byte[] temp = new byte[len];
        System.arraycopy(fw, 10, temp, 0, temp.length);
        return new String(temp);
    }

    /**
     * Images shorter than four bytes make the copy throw; startOTA catches that, direct callers do
     * not.
     */
    public static boolean checkHead(byte[] firmware) {
        byte[] temp = new byte[4];
        System.arraycopy(firmware, 0, temp, 0, temp.length);
        String headValue = BitUtil.get16FromBytes(temp).replace(" ", "").toUpperCase();
        return headValue.equals("5AA5FEEF");
    }

    public static String getFirmwareVersion(byte[] firmware) {
        int len = (firmware[9] & 0xff) - 1;
        byte[] temp = new byte[len];
        System.arraycopy(firmware, 10, temp, 0, len);
        return new String(temp);
    }

    /**
     * Both strings are compared by fixed positions after padding: [0,5) prefix, [6,9), [10,14) and
     * [16,18) compared lexicographically, and character 15 as the type. Any one of the three
     * fields being greater is enough, even if another is lower. From main, current
     * T5.00.M00.B001_p05 against T5.00.M00.B001_t06 gives 06 over 05 with types p and t, so true.
     * Strings too short for these positions throw, which is caught and yields false.
     */
    public static boolean isNewerVersion(String currentSw, String nearbySw) {
        try {
            currentSw = completionVersion(currentSw);
            nearbySw = completionVersion(nearbySw);

            // 前缀一致时才比较版本号
            if (nearbySw.substring(0, 5).equals(currentSw.substring(0, 5))) {
                int result1 = nearbySw.substring(6, 9).compareTo(currentSw.substring(6, 9));
                int result2 = nearbySw.substring(10, 14).compareTo(currentSw.substring(10, 14));
                int result3 = nearbySw.substring(16, 18).compareTo(currentSw.substring(16, 18));
                String a_type = currentSw.substring(15, 16);
                String b_type = nearbySw.substring(15, 16);

                // 类型相同、目标为r、或p与t互刷时允许
                boolean typeMatch = a_type.equals(b_type) || b_type.equals("r")
                        || (a_type.equals("p") && b_type.equals("t"))
                        || (a_type.equals("t") && b_type.equals("p"));

                if ((result1 > 0 || result2 > 0 || result3 > 0) && typeMatch) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only a 14-character version gets _t00 appended, giving the 18 characters the comparison
     * indexes into; other lengths pass through unchanged.
     */
    public static String completionVersion(String version) {
        if (version.length() == 14) {//T5.06.M00.B531
            version = version + "_t00";
            return version;
        }
        return version;
    }

    public boolean isRunning() {
        return this.isRunning;
    }
}
