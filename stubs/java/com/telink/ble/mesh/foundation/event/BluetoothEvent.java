/*
 * Stand-in for the mesh SDK's BluetoothEvent (the SDK can't be had here): the adapter's new state
 * (BluetoothAdapter.STATE_OFF 10, STATE_TURNING_ON 11, STATE_ON 12, STATE_TURNING_OFF 13).
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

public class BluetoothEvent extends Event<String> {

    public static final String EVENT_TYPE_BLUETOOTH_STATE_CHANGE = "com.telink.ble.mesh.EVENT_TYPE_BLUETOOTH_STATE_CHANGE";

    private final int state;

    public BluetoothEvent(int state) {
        super(EVENT_TYPE_BLUETOOTH_STATE_CHANGE);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
