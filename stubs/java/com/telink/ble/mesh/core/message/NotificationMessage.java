/*
 * Stand-in for the mesh SDK's NotificationMessage (the SDK can't be had here): a status from the node at src.
 */
package com.telink.ble.mesh.core.message;

public class NotificationMessage {

    private int src;
    private final int opcode;
    private final byte[] params;

    public NotificationMessage(int src, int opcode, byte[] params) {
        this.src = src;
        this.opcode = opcode;
        this.params = params;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getOpcode() {
        return opcode;
    }

    public byte[] getParams() {
        return params;
    }
}
