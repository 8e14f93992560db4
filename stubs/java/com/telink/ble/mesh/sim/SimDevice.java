/*
 * Part of the simulated radio behind the mesh SDK and FastBle stand-ins (the SDKs and the devices can't be had
 * here): one device near the phone, read from a line of the device file (see SimRadio), with its advert and, for
 * the IR remote, its answers to the pairing frames.
 */
package com.telink.ble.mesh.sim;

import com.telink.ble.mesh.util.Arrays;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SimDevice {

    /** how many mesh ids the IR remote keeps */
    static final int REMOTE_MESH_ID_MAX = 4;

    /** "ir" (the IR remote, a plain BLE peripheral) or "mesh" (a mesh node: light or controller) */
    public final String kind;
    public final String name;
    /** "AA:BB:CC:DD:EE:FF" */
    public final String mac;
    public final int did;
    /** 14 hex digits */
    public final String pid;
    /** 5 raw bytes, as the device reports them; an OTA image brings its own */
    public volatile byte[] version;
    public final List<UUID> services;

    /** the IR remote's mesh ids, 4 bytes each */
    private final List<byte[]> meshIds = new ArrayList<>();

    SimDevice(String kind, String name, String mac, int did, String pid, byte[] version, List<UUID> services) {
        this.kind = kind;
        this.name = name;
        this.mac = mac.toUpperCase();
        this.did = did;
        this.pid = pid;
        this.version = version;
        this.services = services;
    }

    /** One line: kind name mac did pid version(10 hex digits) services(comma-separated UUIDs, or -). */
    static SimDevice parse(String line) {
        String[] f = line.trim().split("\\s+");
        List<UUID> services = new ArrayList<>();
        if (f.length > 6 && !f[6].equals("-")) {
            for (String uuid : f[6].split(",")) {
                services.add(UUID.fromString(uuid));
            }
        }
        return new SimDevice(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4], Arrays.hexToBytes(f[5]),
                Collections.unmodifiableList(services));
    }

    public boolean isMesh() {
        return "mesh".equals(kind);
    }

    /** The app's device keys end with the MAC's last 3 bytes. */
    boolean ownsKey(byte[] deviceKey) {
        byte[] macBytes = Arrays.hexToBytes(mac);
        if (deviceKey == null || deviceKey.length < 3) {
            return false;
        }
        for (int i = 1; i <= 3; i++) {
            if (deviceKey[deviceKey.length - i] != macBytes[macBytes.length - i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The advert's AD structures: flags; the complete local name (0x09); each service as a 16-bit (0x03) or a
     * 128-bit (0x07) UUID; manufacturer data (0xFF): company FF FF, did (4 bytes, big endian), pid (7 bytes).
     */
    public byte[] advert() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        addStructure(out, 0x01, new byte[]{0x06});
        addStructure(out, 0x09, name.getBytes(StandardCharsets.UTF_8));
        for (UUID uuid : services) {
            long msb = uuid.getMostSignificantBits();
            if ((msb & 0xFFFF0000FFFFFFFFL) == 0x1000L && uuid.getLeastSignificantBits() == 0x800000805F9B34FBL) {
                int shortUuid = (int) (msb >>> 32) & 0xFFFF;
                addStructure(out, 0x03, new byte[]{(byte) shortUuid, (byte) (shortUuid >> 8)});
            } else {
                byte[] full = new byte[16];
                for (int i = 0; i < 8; i++) {
                    full[i] = (byte) (uuid.getLeastSignificantBits() >>> (8 * i));
                    full[8 + i] = (byte) (msb >>> (8 * i));
                }
                addStructure(out, 0x07, full);
            }
        }
        byte[] data = new byte[13];
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFF;
        for (int i = 0; i < 4; i++) {
            data[2 + i] = (byte) (did >>> (24 - 8 * i));
        }
        System.arraycopy(Arrays.hexToBytes(pid), 0, data, 6, 7);
        addStructure(out, 0xFF, data);
        return out.toByteArray();
    }

    private static void addStructure(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    /**
     * What the device notifies after a write. The IR remote takes the frame A5 01 04 <mesh id, 4 bytes> ..
     * <byte sum of bytes 1..18>: it keeps the id (at most 4 ids), notifies A5 02 <4 * count> <ids>, then
     * A5 01 06 01 <version, 5 bytes>; with no room left it notifies A5 01 01 02. Other writes get no answer.
     */
    public synchronized List<byte[]> answerWrite(byte[] frame) {
        List<byte[]> answers = new ArrayList<>();
        if (!"ir".equals(kind) || frame == null || frame.length != 20 || frame[0] != (byte) 0xA5
                || frame[1] != 0x01 || frame[2] != 0x04 || frame[19] != checksum(frame)) {
            return answers;
        }
        byte[] meshId = java.util.Arrays.copyOfRange(frame, 3, 7);
        boolean known = false;
        for (byte[] id : meshIds) {
            known |= java.util.Arrays.equals(id, meshId);
        }
        if (!known && meshIds.size() >= REMOTE_MESH_ID_MAX) {
            answers.add(frame(0x01, 0x01, 0x02));
            return answers;
        }
        if (!known) {
            meshIds.add(meshId);
        }
        byte[] list = new byte[2 + 4 * meshIds.size()];
        list[0] = 0x02;
        list[1] = (byte) (4 * meshIds.size());
        for (int i = 0; i < meshIds.size(); i++) {
            System.arraycopy(meshIds.get(i), 0, list, 2 + 4 * i, 4);
        }
        answers.add(frame(list));
        byte[] ok = new byte[8];
        ok[0] = 0x01;
        ok[1] = 0x06;
        ok[2] = 0x01;
        System.arraycopy(version, 0, ok, 3, Math.min(5, version.length));
        answers.add(frame(ok));
        return answers;
    }

    /** A5, then the bytes, padded to 20 bytes with the byte sum of bytes 1..18 last. */
    private static byte[] frame(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return frame(data);
    }

    private static byte[] frame(byte[] data) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xA5;
        System.arraycopy(data, 0, frame, 1, data.length);
        frame[19] = checksum(frame);
        return frame;
    }

    private static byte checksum(byte[] frame) {
        byte sum = 0;
        for (int i = 1; i < 19; i++) {
            sum += frame[i];
        }
        return sum;
    }
}
