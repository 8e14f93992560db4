/*
 * Part of the simulated radio behind the mesh SDK stand-in (the devices can't be had here): what a simulated node
 * answers, per opcode, registered in one place (the static block). An answer gets the node and the message and
 * returns the status params, or null for no answer; a message whose opcode has no answer gets none (the app times
 * out). The status goes back as a StatusNotificationEvent from the node's address with the message's response
 * opcode. Opcodes are ints holding the opcode's bytes in little-endian order, as the app writes them
 * (0x211E3 = E3 11 02); the config messages below are those of the Bluetooth mesh profile.
 */
package com.telink.ble.mesh.sim;

import com.telink.ble.mesh.core.message.MeshMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NodeHandlers {

    public interface Answer {
        byte[] answer(SimNode node, MeshMessage message);
    }

    /** Config Model Subscription Add (80 1B): element address, group address (little endian), model id */
    public static final int CONFIG_MODEL_SUBSCRIPTION_ADD = 0x1B80;
    /** Config Model Subscription Delete (80 1C), same params */
    public static final int CONFIG_MODEL_SUBSCRIPTION_DELETE = 0x1C80;
    /** Config Model Subscription Status (80 1F): status (0 = success), then the request's params */
    public static final int CONFIG_MODEL_SUBSCRIPTION_STATUS = 0x1F80;
    /** Config Node Reset (80 49), no params */
    public static final int CONFIG_NODE_RESET = 0x4980;
    /** Config Node Reset Status (80 4A), no params */
    public static final int CONFIG_NODE_RESET_STATUS = 0x4A80;

    private static final Map<Integer, Answer> ANSWERS = new ConcurrentHashMap<>();

    static {
        register(CONFIG_MODEL_SUBSCRIPTION_ADD, (node, message) -> subscription(node, message.getParams(), true));
        register(CONFIG_MODEL_SUBSCRIPTION_DELETE, (node, message) -> subscription(node, message.getParams(), false));
        register(CONFIG_NODE_RESET, (node, message) -> {
            node.reset();
            return new byte[0];
        });
        LightAnswers.register();
    }

    private NodeHandlers() {
    }

    public static void register(int opcode, Answer answer) {
        ANSWERS.put(opcode, answer);
    }

    public static Answer find(int opcode) {
        return ANSWERS.get(opcode);
    }

    private static byte[] subscription(SimNode node, byte[] params, boolean add) {
        int group = (params[2] & 0xFF) | (params[3] & 0xFF) << 8;
        if (add) {
            node.groups.add(group);
        } else {
            node.groups.remove(group);
        }
        byte[] status = new byte[params.length + 1];
        System.arraycopy(params, 0, status, 1, params.length);
        return status;
    }
}
