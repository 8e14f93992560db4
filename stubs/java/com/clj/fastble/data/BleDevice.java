/*
 * Stand-in for FastBle's BleDevice (the library can't be had here), with the app's own additions: did and pid
 * read from the advert's manufacturer data (AD type 0xFF: company FF FF, did as 4 bytes big endian, pid as
 * 7 bytes), and the version and obj the app sets while pairing.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

import com.telink.ble.mesh.util.Arrays;

public class BleDevice {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private int did;
    private String pid = "";
    private String version;
    private String obj = "";

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        readManufacturerData();
    }

    private void readManufacturerData() {
        byte[] record = scanRecord == null ? new byte[0] : scanRecord;
        for (int i = 0; i + 1 < record.length && record[i] != 0; i += (record[i] & 0xFF) + 1) {
            int length = record[i] & 0xFF;
            if ((record[i + 1] & 0xFF) == 0xFF && length >= 14 && i + length < record.length
                    && record[i + 2] == (byte) 0xFF && record[i + 3] == (byte) 0xFF) {
                for (int k = 0; k < 4; k++) {
                    did = did << 8 | (record[i + 4 + k] & 0xFF);
                }
                pid = Arrays.bytesToHexString(java.util.Arrays.copyOfRange(record, i + 8, i + 15));
            }
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** "AA:BB:CC:DD:EE:FF" */
    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public int getDid() {
        return did;
    }

    public String getPid() {
        return pid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "BleDevice{mac=" + getMac() + ", did=" + did + ", pid=" + pid + ", rssi=" + rssi + "}";
    }
}
