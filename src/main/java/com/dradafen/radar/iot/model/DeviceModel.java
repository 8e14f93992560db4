/*
 * Plain data row for one device, saved through DB.save, with getters and setters. It adds three
 * derived views: a colon-separated MAC, an online flag and a mesh-membership test. isOnline
 * returns false until setLocalStatus(true) is called on this same instance, which commandCallback
 * does when the device replies. getVersionInfo writes deviceVersion here and then calls save.
 */
package com.dradafen.radar.iot.model;

import com.dradafen.radar.manager.DB;

/**
 * 设备，表 DeviceModel。deviceId 是设备自带的 did，localDid 是它的 mesh 单播地址，
 * deviceMac 为 12 位无冒号大写十六进制。localStatus 是运行时的在线状态，不存库。
 */
public class DeviceModel {
    private int id;
    private int deviceId;
    private int localDid;
    private int deviceMeshOriginal;
    private String deviceMac;
    private String deviceName;
    private String productId;
    private String deviceVersion;
    private String bleMcuVersion;
    private int roomId;
    private int homeId;
    private int userId;
    private int sortNum;
    private int unDefaultRoomSortNum;
    private long createTime;
    private String netKeyList;
    private transient boolean localStatus;

    public boolean save() {
        // Saves the whole object as it stands and returns whatever DB reports.
        return DB.getInstance().save(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getLocalDid() {
        return localDid;
    }

    public void setLocalDid(int localDid) {
        this.localDid = localDid;
    }

    public int getDeviceMeshOriginal() {
        return deviceMeshOriginal;
    }

    public void setDeviceMeshOriginal(int deviceMeshOriginal) {
        this.deviceMeshOriginal = deviceMeshOriginal;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * Android 形式的 MAC，如 "A4:C1:38:00:00:11"
     */
    public String getHandleDeviceMac() {
        // The regex inserts a colon after every pair of characters that is not at the end, so
        // A4C138000011 becomes A4:C1:38:00:00:11. An odd-length string leaves its last character
        // unpaired: ABC becomes AB:C.
        return deviceMac == null ? null : deviceMac.replaceAll("(..)(?!$)", "$1:");
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getBleMcuVersion() {
        return bleMcuVersion;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getUnDefaultRoomSortNum() {
        return unDefaultRoomSortNum;
    }

    public void setUnDefaultRoomSortNum(int unDefaultRoomSortNum) {
        this.unDefaultRoomSortNum = unDefaultRoomSortNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getNetKeyList() {
        return netKeyList;
    }

    public void setNetKeyList(String netKeyList) {
        this.netKeyList = netKeyList;
    }

    public void setLocalStatus(boolean localStatus) {
        this.localStatus = localStatus;
    }

    public boolean isOnline() {
        // Reports only the runtime flag set through setLocalStatus, not any stored field.
        return localStatus;
    }

    /**
     * 红外遥控器不在 mesh 网络里，其余设备都是 mesh 节点
     */
    public boolean isMeshDevice() {
        // A null productId counts as a mesh device. Only a productId containing this substring is
        // excluded.
        return productId == null || !productId.contains("020C000301");
    }
}
