/*
 * Stand-in for the mesh SDK's ScanEvent (the SDK can't be had here): an advert found by an SDK scan. The simulated
 * radio scans through BleManager instead, so it posts none itself.
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;

public class ScanEvent extends Event<String> {

    private final AdvertisingDevice advertisingDevice;

    public ScanEvent(String type, AdvertisingDevice advertisingDevice) {
        super(type);
        this.advertisingDevice = advertisingDevice;
    }

    public AdvertisingDevice getAdvertisingDevice() {
        return advertisingDevice;
    }
}
