/*
 * Stand-in for the mesh SDK's CompositionData (the SDK can't be had here): a node's composition data, kept as
 * its raw bytes.
 */
package com.telink.ble.mesh.entity;

public class CompositionData {

    public byte[] raw;

    public static CompositionData from(byte[] data) {
        CompositionData compositionData = new CompositionData();
        compositionData.raw = data;
        return compositionData;
    }
}
