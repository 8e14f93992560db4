/*
 * Stand-in for the mesh SDK's GattOtaParameters (the SDK can't be had here): which device, and the firmware.
 */
package com.telink.ble.mesh.foundation.parameter;

import com.telink.ble.mesh.entity.ConnectionFilter;

public class GattOtaParameters {

    private final ConnectionFilter filter;
    private final byte[] firmware;

    public GattOtaParameters(ConnectionFilter filter, byte[] firmware) {
        this.filter = filter;
        this.firmware = firmware;
    }

    public ConnectionFilter getFilter() {
        return filter;
    }

    public byte[] getFirmware() {
        return firmware;
    }
}
