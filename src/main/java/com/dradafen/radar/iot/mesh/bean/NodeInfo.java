/*
 * Plain data for one provisioned mesh node: its device key, element count, bound flag, MAC and
 * unicast address. Composition data is kept only at runtime.
 */
package com.dradafen.radar.iot.mesh.bean;

import com.telink.ble.mesh.entity.CompositionData;

import java.io.Serializable;

/**
 * mesh 节点信息（一个蓝牙设备）
 */
public class NodeInfo implements Serializable {

    public boolean bound;

    public byte[] deviceKey;

    public int elementCnt;

    /**
     * 不带冒号的 MAC，如 A4C138000011
     */
    public String macAddress;

    public int meshAddress;

    /**
     * transient keeps this out of Java serialization, so a deserialized node has null here until
     * it is set again.
     */
    public transient CompositionData compositionData;

    public NodeInfo() {
    }
}
