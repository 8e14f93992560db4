/*
 * Stand-in for the mesh SDK's MeshMessage (the SDK can't be had here): an access message to a unicast or group
 * address. Opcodes are ints holding the opcode's bytes in little-endian order (0x211E3 = bytes E3 11 02).
 */
package com.telink.ble.mesh.core.message;

import com.telink.ble.mesh.core.networking.AccessType;

public class MeshMessage {

    private int destinationAddress;
    private int appKeyIndex;
    private AccessType accessType = AccessType.APPLICATION;
    private int opcode;
    private int responseOpcode;
    private int retryCnt;
    private byte[] params;

    public int getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(int destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public void setAccessType(AccessType accessType) {
        this.accessType = accessType;
    }

    public int getOpcode() {
        return opcode;
    }

    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }

    /** 0 when no answer is expected */
    public int getResponseOpcode() {
        return responseOpcode;
    }

    public void setResponseOpcode(int responseOpcode) {
        this.responseOpcode = responseOpcode;
    }

    public int getRetryCnt() {
        return retryCnt;
    }

    public void setRetryCnt(int retryCnt) {
        this.retryCnt = retryCnt;
    }

    public byte[] getParams() {
        return params;
    }

    public void setParams(byte[] params) {
        this.params = params;
    }
}
