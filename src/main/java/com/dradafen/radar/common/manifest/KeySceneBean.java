/*
 * Serializable binding of one key to a group address and a scene number; the fields are public and
 * have getters, and the no-argument constructor leaves all three at 0.
 */
package com.dradafen.radar.common.manifest;

import java.io.Serializable;

/**
 * 8 键控制器的按键绑定：按键 1..8 → 分组地址 + 场景号
 */
public class KeySceneBean implements Serializable {

    public int key;

    public int groupAddress;

    public int sceneId;

    public KeySceneBean() {
    }

    public KeySceneBean(int key, int groupAddress, int sceneId) {
        this.key = key;
        this.groupAddress = groupAddress;
        this.sceneId = sceneId;
    }

    public int getKey() {
        return key;
    }

    public int getGroupAddress() {
        return groupAddress;
    }

    public int getSceneId() {
        return sceneId;
    }
}
