/*
 * Stand-in for the mesh SDK's AccessType (the SDK can't be had here): a message goes under the app key or the
 * node's device key.
 */
package com.telink.ble.mesh.core.networking;

public enum AccessType {
    APPLICATION,
    DEVICE
}
