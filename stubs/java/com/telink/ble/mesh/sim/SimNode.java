/*
 * Part of the simulated radio behind the mesh SDK stand-in (the devices can't be had here): a mesh device of the
 * device file, in the phone's mesh at a unicast address. It keeps its group subscriptions and a state map for the
 * answers of NodeHandlers. A node that was reset answers nothing until the app adds its device again.
 */
package com.telink.ble.mesh.sim;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SimNode {

    public final SimDevice device;
    /** its unicast address; an answer may change it (the answer then comes from the new address) */
    public int address;
    /** the group addresses it is subscribed to */
    public final Set<Integer> groups = new LinkedHashSet<>();
    /** what the answers keep between messages */
    public final Map<String, Object> state = new HashMap<>();
    private volatile boolean reset;

    SimNode(SimDevice device, int address) {
        this.device = device;
        this.address = address;
    }

    public boolean isReset() {
        return reset;
    }

    /** Leaves the mesh: forgets its groups and state and answers nothing more. */
    public void reset() {
        reset = true;
        groups.clear();
        state.clear();
    }

    /** Whether a message to this destination reaches it: its address, a group it is subscribed to, or all nodes. */
    boolean reachedBy(int destination) {
        return !reset && (destination == address || destination == 0xFFFF
                || (destination >= 0xC000 && groups.contains(destination)));
    }
}
