/*
 * Stand-in for the mesh SDK's network configuration (the SDK can't be had here): what setupMeshNetwork takes.
 * The simulated radio finds a node's device by its device key: the key's last 3 bytes are the MAC's last 3 bytes.
 */
package com.telink.ble.mesh.foundation;

import java.util.HashMap;
import java.util.Map;

public class MeshConfiguration {

    /** index of the network key */
    public int netKeyIndex;

    public byte[] networkKey;

    /** app key index -> app key */
    public Map<Integer, byte[]> appKeyMap = new HashMap<>();

    /** the phone's (provisioner's) unicast address */
    public int localAddress;

    public int ivIndex;

    public int sequenceNumber;

    /** node unicast address -> device key */
    public Map<Integer, byte[]> deviceKeyMap = new HashMap<>();
}
