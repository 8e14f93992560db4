/*
 * Stand-in for the mesh SDK's ConnectionFilter (the SDK can't be had here): which device to connect to; the app
 * uses type 1 with a MAC.
 */
package com.telink.ble.mesh.entity;

public class ConnectionFilter {

    private final int type;
    private final String target;

    public ConnectionFilter(int type, String target) {
        this.type = type;
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
