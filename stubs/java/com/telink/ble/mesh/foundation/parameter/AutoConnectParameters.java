/*
 * Stand-in for the mesh SDK's AutoConnectParameters (the SDK can't be had here): the app passes it empty.
 */
package com.telink.ble.mesh.foundation.parameter;

public class AutoConnectParameters {
}
