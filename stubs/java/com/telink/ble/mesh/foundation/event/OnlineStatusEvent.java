/*
 * Stand-in for the mesh SDK's OnlineStatusEvent (the SDK can't be had here). The app ignores it; the simulated
 * radio never posts it.
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

public class OnlineStatusEvent extends Event<String> {

    public OnlineStatusEvent(String type) {
        super(type);
    }
}
