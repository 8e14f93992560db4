/*
 * Stand-in for the mesh SDK's GattOtaEvent (the SDK can't be had here): progress (0..100), success or failure of
 * a firmware update.
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

public class GattOtaEvent extends Event<String> {

    public static final String EVENT_TYPE_OTA_PROGRESS = "com.telink.sig.mesh.OTA_PROGRESS";
    public static final String EVENT_TYPE_OTA_SUCCESS = "com.telink.sig.mesh.OTA_SUCCESS";
    public static final String EVENT_TYPE_OTA_FAIL = "com.telink.sig.mesh.OTA_FAIL";

    private final int progress;

    public GattOtaEvent(String type, int progress) {
        super(type);
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
