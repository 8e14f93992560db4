/*
 * Pairs a device id with its subscription status in a group. The status is the only mutable field
 * and is rewritten from subscription results.
 */
package com.dradafen.radar.iot.model;

/**
 * 组成员：设备 id 与订阅状态(1 正常，2 添加失败，4 删除失败)
 */
public class GroupDevice {
    private int did;
    private int groupDeviceStatus;

    public GroupDevice(int did, int groupDeviceStatus) {
        this.did = did;
        this.groupDeviceStatus = groupDeviceStatus;
    }

    public int getDid() {
        return did;
    }

    public int getGroupDeviceStatus() {
        return groupDeviceStatus;
    }

    public void setGroupDeviceStatus(int groupDeviceStatus) {
        this.groupDeviceStatus = groupDeviceStatus;
    }
}
