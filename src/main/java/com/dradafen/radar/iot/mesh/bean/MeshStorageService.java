/*
 * Converts a MeshInfo to and from JSON with Gson, through small holder classes that store keys as
 * hex strings and the IV index as a long. importExternal overwrites the target's fields with fresh
 * lists built from the parsed text. meshToJsonString writes the net keys it is given instead of
 * the mesh's own list. Composition data is never written, and every imported node gets the fixed
 * CPS table instead.
 */
package com.dradafen.radar.iot.mesh.bean;

import com.google.gson.Gson;
import com.telink.ble.mesh.entity.CompositionData;
import com.telink.ble.mesh.util.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * mesh 网络与 JSON 文本互转（保存在 HomeModel.meshInfo，并随云备份上传）
 */
public class MeshStorageService {

    /**
     * 灯和控制器的组成数据（page 0）：厂商 0x0211，1 个元素，
     * SIG 模型 配置服务 0x0000、通用开关服务 0x1000，厂商模型 0x0211/0x0000
     */
    public static final byte[] CPS = new byte[]{
            0x11, 0x02, 0x01, 0x00, 0x01, 0x00, 0x20, 0x00, 0x07, 0x00,
            0x00, 0x00, 0x02, 0x01,
            0x00, 0x00, 0x00, 0x10,
            0x11, 0x02, 0x00, 0x00
    };

    private static volatile MeshStorageService instance;

    private final Gson mGson = new Gson();

    public static MeshStorageService getInstance() {
        if (instance == null) {
            synchronized (MeshStorageService.class) {
                if (instance == null) {
                    instance = new MeshStorageService();
                }
            }
        }
        return instance;
    }

    /**
     * 从 JSON 导入网络，写入 target 并返回它
     */
    public MeshInfo importExternal(String json, MeshInfo target) {
        // Gson builds MeshStorage through its no-argument constructor, so list fields missing from
        // the JSON keep their empty initial lists; nodes is also checked for null below.
        MeshStorage storage = mGson.fromJson(json, MeshStorage.class);
        target.localAddress = storage.localAddress;
        // The cast keeps the low 32 bits of the unsigned value. For example, 4294967295 comes back
        // as -1, the same int that meshToJsonString masked on the way out.
        target.ivIndex = (int) storage.ivIndex;
        target.sequenceNumber = storage.sequenceNumber;
        // Each list is replaced rather than appended to, so nothing from the target's earlier keys
        // or nodes survives the import.
        target.meshNetKeyList = new ArrayList<>();
        for (Key key : storage.netKeys) {
            target.meshNetKeyList.add(new MeshInfo.MeshNetKey(key.index, Arrays.hexToBytes(key.key)));
        }
        target.appKeyList = new ArrayList<>();
        for (Key key : storage.appKeys) {
            target.appKeyList.add(new MeshInfo.MeshAppKey(key.index, key.boundNetKey, Arrays.hexToBytes(key.key)));
        }
        target.nodes = new ArrayList<>();
        if (storage.nodes != null) {
            for (Node node : storage.nodes) {
                NodeInfo nodeInfo = new NodeInfo();
                nodeInfo.macAddress = node.macAddress;
                nodeInfo.meshAddress = node.unicastAddress;
                nodeInfo.deviceKey = Arrays.hexToBytes(node.deviceKey);
                nodeInfo.elementCnt = node.elementCnt;
                nodeInfo.bound = node.bound;
                // Composition data is transient on NodeInfo and absent from the JSON, so every
                // imported node receives the same fixed CPS.
                nodeInfo.compositionData = CompositionData.from(CPS);
                target.nodes.add(nodeInfo);
            }
        }
        return target;
    }

    public String meshToJsonString(MeshInfo mesh, List<MeshInfo.MeshNetKey> netKeyList) {
        MeshStorage storage = new MeshStorage();
        storage.localAddress = mesh.localAddress;
        // Masking writes the int as an unsigned 32-bit value; for example, -1 is stored as
        // 4294967295.
        storage.ivIndex = mesh.ivIndex & 0xFFFFFFFFL;
        storage.sequenceNumber = mesh.sequenceNumber;
        // The net keys come from the netKeyList argument, not from mesh.meshNetKeyList.
        for (MeshInfo.MeshNetKey netKey : netKeyList) {
            Key key = new Key();
            key.index = netKey.index;
            key.key = Arrays.bytesToHexString(netKey.key);
            storage.netKeys.add(key);
        }
        for (MeshInfo.MeshAppKey appKey : mesh.appKeyList) {
            Key key = new Key();
            key.index = appKey.index;
            key.boundNetKey = appKey.boundNetKeyIndex;
            key.key = Arrays.bytesToHexString(appKey.key);
            storage.appKeys.add(key);
        }
        // Only addressing, key and flag fields are written; compositionData is left out and
        // rebuilt from CPS on import.
        for (NodeInfo nodeInfo : mesh.nodes) {
            Node node = new Node();
            node.macAddress = nodeInfo.macAddress;
            node.unicastAddress = nodeInfo.meshAddress;
            node.deviceKey = Arrays.bytesToHexString(nodeInfo.deviceKey);
            node.elementCnt = nodeInfo.elementCnt;
            node.bound = nodeInfo.bound;
            storage.nodes.add(node);
        }
        return mGson.toJson(storage);
    }

    /**
     * These field names are the JSON keys. Renaming one changes the stored format and stops
     * existing text from filling that field.
     */
    static class MeshStorage {
        int localAddress;
        long ivIndex;
        int sequenceNumber;
        List<Key> netKeys = new ArrayList<>();
        List<Key> appKeys = new ArrayList<>();
        List<Node> nodes = new ArrayList<>();
    }

    static class Key {
        int index;
        /**
         * Only app keys fill boundNetKey; net key entries carry the default 0.
         */
        int boundNetKey;
        String key;
    }

    static class Node {
        String macAddress;
        int unicastAddress;
        String deviceKey;
        int elementCnt;
        boolean bound;
    }
}
