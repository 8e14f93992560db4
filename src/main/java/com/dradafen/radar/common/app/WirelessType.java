/*
 * Enumerates two radio kinds, Wi-Fi and BLE mesh.
 */
package com.dradafen.radar.common.app;

public enum WirelessType {
    WIFI, BLE_MESH
}
