/*
 * Holds one mesh network's keys, local address, IV index, sequence number and nodes. It converts
 * them into the MeshConfiguration that the mesh service takes. createNewMesh fills a fresh network
 * with one net key at index 0 and one app key at index 0 bound to it. The default-key accessors
 * read element 0 of each list, so convertToConfiguration needs at least one net key present.
 */
package com.dradafen.radar.iot.mesh.bean;

import android.content.Context;

import com.dradafen.radar.common.app.AppHelper;
import com.telink.ble.mesh.foundation.MeshConfiguration;
import com.telink.ble.mesh.util.Arrays;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个家庭对应的 mesh 网络：网络密钥、应用密钥、手机地址、节点
 */
public class MeshInfo implements Serializable {

    /**
     * 网络密钥前 12 字节固定，后 4 字节为随机的 mesh 网络 id（遥控器把它发给灯）
     */
    public static final String NET_KEY_PREFIX = "5A4D8E21C7B3490F6A1D2E3C";

    /**
     * 应用密钥，所有网络相同
     */
    public static final String APP_KEY = "3BABFB9D28D7C4181F940E85A70B1D10";

    public int localAddress;

    public int ivIndex;

    public int sequenceNumber;

    public List<NodeInfo> nodes = new ArrayList<>();

    public List<MeshNetKey> meshNetKeyList = new ArrayList<>();

    public List<MeshAppKey> appKeyList = new ArrayList<>();

    public MeshInfo() {
    }

    public static MeshInfo createNewMesh(Context context) {
        MeshInfo meshInfo = new MeshInfo();
        // The net key bytes are the fixed prefix followed by the network id supplied by AppHelper,
        // converted from hex.
        meshInfo.meshNetKeyList.add(new MeshNetKey(0, Arrays.hexToBytes(NET_KEY_PREFIX + AppHelper.getNetId())));
        meshInfo.appKeyList.add(new MeshAppKey(0, 0, Arrays.hexToBytes(APP_KEY)));
        meshInfo.localAddress = AppHelper.getAppMeshAddress();
        // A new network starts at IV index 0 and sequence number 0.
        meshInfo.ivIndex = 0;
        meshInfo.sequenceNumber = 0;
        return meshInfo;
    }

    public MeshNetKey getDefaultNetKey() {
        // Element 0 is the default; an empty list makes this throw IndexOutOfBoundsException.
        return meshNetKeyList.get(0);
    }

    public MeshAppKey getDefaultAppKey() {
        return appKeyList.get(0);
    }

    /**
     * 转换为 mesh 服务使用的网络配置
     */
    public MeshConfiguration convertToConfiguration() {
        MeshConfiguration configuration = new MeshConfiguration();
        configuration.networkKey = getDefaultNetKey().key;
        configuration.netKeyIndex = getDefaultNetKey().index;
        Map<Integer, byte[]> appKeyMap = new HashMap<>();
        for (MeshAppKey appKey : appKeyList) {
            // App keys are keyed by their index, so a later key with the same index replaces an
            // earlier one.
            appKeyMap.put(appKey.index, appKey.key);
        }
        configuration.appKeyMap = appKeyMap;
        configuration.ivIndex = ivIndex;
        configuration.sequenceNumber = sequenceNumber;
        configuration.localAddress = localAddress;
        Map<Integer, byte[]> deviceKeyMap = new HashMap<>();
        for (NodeInfo node : nodes) {
            // Device keys are keyed by node unicast address; if two nodes share an address, the
            // last one's key wins.
            deviceKeyMap.put(node.meshAddress, node.deviceKey);
        }
        configuration.deviceKeyMap = deviceKeyMap;
        return configuration;
    }

    public static class MeshNetKey implements Serializable {
        public int index;
        public byte[] key;

        public MeshNetKey(int index, byte[] key) {
            this.index = index;
            this.key = key;
        }

        public byte[] getKey() {
            return key;
        }
    }

    public static class MeshAppKey implements Serializable {
        public int index;
        public int boundNetKeyIndex;
        public byte[] key;

        public MeshAppKey(int index, int boundNetKeyIndex, byte[] key) {
            this.index = index;
            this.boundNetKeyIndex = boundNetKeyIndex;
            this.key = key;
        }

        public byte[] getKey() {
            return key;
        }
    }
}
