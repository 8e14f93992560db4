/*
 * Stand-in for the mesh SDK's NetworkInfoUpdateEvent (the SDK can't be had here): the IV index and sequence
 * number the app stores with its mesh.
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

public class NetworkInfoUpdateEvent extends Event<String> {

    public static final String EVENT_TYPE_NETWORK_INFO_UPDATE = "com.telink.ble.mesh.EVENT_TYPE_NETWORK_INFO_UPDATE";

    private final int ivIndex;
    private final int sequenceNumber;

    public NetworkInfoUpdateEvent(int ivIndex, int sequenceNumber) {
        super(EVENT_TYPE_NETWORK_INFO_UPDATE);
        this.ivIndex = ivIndex;
        this.sequenceNumber = sequenceNumber;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }
}
