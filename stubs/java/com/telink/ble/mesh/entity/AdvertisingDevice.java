/*
 * Stand-in for the mesh SDK's AdvertisingDevice (the SDK can't be had here): an advert carried by a ScanEvent.
 */
package com.telink.ble.mesh.entity;

import android.bluetooth.BluetoothDevice;

public class AdvertisingDevice {

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public AdvertisingDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
