/*
 * Stand-in for the mesh SDK's controller (the SDK can't be had here): connects through a device and takes the
 * device keys of new nodes, on the simulated radio of MeshService.
 */
package com.telink.ble.mesh.foundation;

import android.bluetooth.BluetoothDevice;

public class MeshController {

    public void connect(BluetoothDevice device) {
        MeshService.getInstance().connect(device == null ? null : device.getAddress());
    }

    public void updateDeviceKeyMap(int meshAddress, byte[] deviceKey) {
        MeshService.getInstance().updateDeviceKey(meshAddress, deviceKey);
    }
}
