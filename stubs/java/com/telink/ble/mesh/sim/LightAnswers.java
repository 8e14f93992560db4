/*
 * Part of the simulated radio behind the mesh SDK stand-in (the devices can't be had here): what the simulated
 * radar lights and 8-key controllers answer to the app's vendor messages (opcodes and layouts named in the app's
 * BaseMeshHelper and MeshCommandManager). A node keeps what is set in its state map and returns it on read; the
 * app builds every command and parses every reply itself. Registered from NodeHandlers' static block.
 */
package com.telink.ble.mesh.sim;

import com.telink.ble.mesh.core.message.MeshMessage;

import java.util.Arrays;

final class LightAnswers {

    static final int STATE_GET = 0x211E3;
    static final int CONTROL = 0x211E5;
    static final int GROUP_SET = 0x211F2;
    static final int ADDRESS_SET = 0x211FA;
    static final int VERSION_GET = 0x1B6;

    /** a node subscribes to at most this many groups */
    static final int GROUP_MAX = 8;

    private LightAnswers() {
    }

    static void register() {
        NodeHandlers.register(STATE_GET, (node, message) -> state(node));
        NodeHandlers.register(CONTROL, LightAnswers::control);
        NodeHandlers.register(GROUP_SET, LightAnswers::group);
        NodeHandlers.register(ADDRESS_SET, LightAnswers::address);
        NodeHandlers.register(VERSION_GET, (node, message) -> {
            byte[] status = new byte[6];
            System.arraycopy(node.device.version, 0, status, 1, Math.min(5, node.device.version.length));
            return status;
        });
    }

    private static int get(SimNode node, String key, int def) {
        Object value = node.state.get(key);
        return value == null ? def : (Integer) value;
    }

    /** E4, scene - 1, on/off, linkage, road, blink, 0, 0, 0, radar */
    private static byte[] state(SimNode node) {
        return new byte[]{(byte) 0xE4, (byte) (get(node, "scene", 1) - 1), (byte) get(node, "onoff", 1),
                (byte) get(node, "link", 0), (byte) get(node, "road", 0), (byte) get(node, "blink", 0),
                0, 0, 0, (byte) get(node, "radar", 1)};
    }

    /** A scene's settings: reaction lum, sleep time, sleep lum, sleep time 2, sleep lum 2, open << 4 | close. */
    private static byte[] scene(SimNode node, int id) {
        Object value = node.state.get("scene." + id);
        if (value == null) {
            value = new byte[]{85, 2, 20, 0, 20, 0x01};
            node.state.put("scene." + id, value);
        }
        return (byte[]) value;
    }

    private static byte[] keys(SimNode node) {
        Object value = node.state.get("keys");
        if (value == null) {
            value = new byte[24];
            node.state.put("keys", value);
        }
        return (byte[]) value;
    }

    private static byte[] control(SimNode node, MeshMessage message) {
        byte[] p = message.getParams();
        int sub = p[0] & 0xFF;
        switch (sub) {
            case 0x01:
                node.state.put("onoff", p[1] & 0xFF);
                break;
            case 0x02:
            case 0x03:
                node.state.put("mode", sub);
                break;
            case 0x04:
                node.state.put("blink", p[1] & 0xFF);
                break;
            case 0x05:
                node.state.put("scene", p[1] & 0xFF);
                break;
            case 0x06:
                node.state.put("radar", p[1] & 0xFF);
                break;
            case 0x07:
                node.state.put("link", p[1] & 0xFF);
                break;
            case 0x08:
                node.state.put("road", p[1] & 0xFF);
                break;
            case 0x09:
                node.state.remove("scene." + (p[1] & 0xFF));
                break;
            case 0x0A:
                scene(node, p[1])[0] = p[2];
                break;
            case 0x0B:
                scene(node, p[1])[p[2] == 2 ? 4 : 2] = p[3];
                break;
            case 0x0C:
                scene(node, p[1])[p[2] == 2 ? 3 : 1] = p[3];
                break;
            case 0x0D:
                scene(node, p[1])[5] = (byte) ((p[2] << 4) | (scene(node, p[1])[5] & 0x0F));
                break;
            case 0x0E:
                scene(node, p[1])[5] = (byte) ((scene(node, p[1])[5] & 0xF0) | (p[2] & 0x0F));
                break;
            case 0x10:
                node.state.put("cw." + p[1], p[2] & 0xFF);
                break;
            case 0x11:
                node.state.put("direction", Arrays.copyOfRange(p, 1, p.length));
                break;
            case 0x15: {
                byte[] status = new byte[25];
                status[0] = 0x15;
                System.arraycopy(keys(node), 0, status, 1, 24);
                return status;
            }
            case 0x16: {
                int key = (p[1] >> 4) & 0x0F;
                System.arraycopy(p, 1, keys(node), (key - 1) * 3, 3);
                break;
            }
            case 0x17:
                Arrays.fill(keys(node), (p[1] - 1) * 3, p[1] * 3, (byte) 0);
                break;
            case 0x18: {
                byte[] status = new byte[7];
                status[0] = 0x18;
                System.arraycopy(scene(node, p[1]), 0, status, 1, 6);
                return status;
            }
            default:
                return null;
        }
        return new byte[]{(byte) sub, 0};
    }

    /** 55 add / 56 delete, group (big endian); answers 57, its address, its groups (big endian). */
    private static byte[] group(SimNode node, MeshMessage message) {
        byte[] p = message.getParams();
        int group = (p[1] & 0xFF) << 8 | (p[2] & 0xFF);
        if (p[0] == 0x55 && node.groups.size() < GROUP_MAX) {
            node.groups.add(group);
        } else if (p[0] == 0x56) {
            node.groups.remove(group);
        }
        byte[] status = new byte[3 + node.groups.size() * 2];
        status[0] = 0x57;
        status[1] = (byte) (node.address >> 8);
        status[2] = (byte) node.address;
        int i = 3;
        for (int g : node.groups) {
            status[i++] = (byte) (g >> 8);
            status[i++] = (byte) g;
        }
        return status;
    }

    /** 0F 19, MAC (6 bytes), new address (little endian): the node with that MAC moves and answers 0F 19 00. */
    private static byte[] address(SimNode node, MeshMessage message) {
        byte[] p = message.getParams();
        byte[] mac = com.telink.ble.mesh.util.Arrays.hexToBytes(node.device.mac);
        if (p.length < 10 || !Arrays.equals(mac, Arrays.copyOfRange(p, 2, 8))) {
            return null;
        }
        node.address = (p[8] & 0xFF) | (p[9] & 0xFF) << 8;
        return new byte[]{0x0F, 0x19, 0};
    }
}
