/*
 * Stand-in for the mesh SDK's AutoConnectEvent (the SDK can't be had here): posted once the phone has connected
 * to a proxy node and logged in to the mesh.
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

public class AutoConnectEvent extends Event<String> {

    public static final String EVENT_TYPE_AUTO_CONNECT_LOGIN = "com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN";

    public AutoConnectEvent() {
        super(EVENT_TYPE_AUTO_CONNECT_LOGIN);
    }
}
