/*
 * Plain serializable record of one radar light scene, with public fields plus getters and setters.
 * It only stores values; callers decide what they mean. Serializable lets a whole scene be passed
 * or stored as a single object.
 */
package com.dradafen.radar.activity.device.radar;

import java.io.Serializable;

/**
 * 雷达灯场景：id 1..5 为预设，6..12 为自定义；modelType 2 设备、1 分组，modelId 为设备 id 或分组 id
 */
public class SceneModel implements Serializable {

    public int id;

    public String name;

    /**
     * 1-based: SelectIconActivity shows icon n at grid position n - 1 and writes position + 1
     * back.
     */
    public int icon;

    public int modelId;

    public int modelType;

    /**
     * Has a setter but no getter in this class, as does cw.
     */
    public int hid;

    /**
     * reactionLum, then two sleep stages that each have a time and a level; the fields keep
     * whatever ints are set, with no range check.
     */
    public int reactionLum;

    public int sleepTime;

    public int sleepLum;

    public int sleepTime2;

    public int sleepLum2;

    public int openSpeed;

    public int closeSpeed;

    public int cw;

    /**
     * Leaves every number at 0 and name null; callers fill in the rest through the setters or the
     * fields.
     */
    public SceneModel() {
    }

    /**
     * Sets only the identity and the target; all levels, times and speeds stay at 0 until set.
     */
    public SceneModel(int id, int icon, String name, int modelId, int modelType) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.modelId = modelId;
        this.modelType = modelType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public int getReactionLum() {
        return reactionLum;
    }

    public void setReactionLum(int reactionLum) {
        this.reactionLum = reactionLum;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getSleepLum() {
        return sleepLum;
    }

    public void setSleepLum(int sleepLum) {
        this.sleepLum = sleepLum;
    }

    public int getSleepTime2() {
        return sleepTime2;
    }

    public void setSleepTime2(int sleepTime2) {
        this.sleepTime2 = sleepTime2;
    }

    public int getSleepLum2() {
        return sleepLum2;
    }

    public void setSleepLum2(int sleepLum2) {
        this.sleepLum2 = sleepLum2;
    }

    public int getOpenSpeed() {
        return openSpeed;
    }

    public void setOpenSpeed(int openSpeed) {
        this.openSpeed = openSpeed;
    }

    public int getCloseSpeed() {
        return closeSpeed;
    }

    public void setCloseSpeed(int closeSpeed) {
        this.closeSpeed = closeSpeed;
    }

    public void setCw(int cw) {
        this.cw = cw;
    }
}
