/*
 * A group row with its member list, saved through DB.save, kept in step with per-device
 * subscription results. updateDeviceList applies add and delete outcomes to membership, while
 * updateDeviceListState only rewrites the status of existing members. Both map each result's mesh
 * address to a device through DeviceDataManager and find members by that device's deviceId.
 * Results whose address matches no device are skipped.
 */
package com.dradafen.radar.iot.model;

import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.DeviceDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组，表 GroupModel。groupLocalId 是组的 mesh 地址，groupType 1 普通组、4 联动组、5 路口组；
 * 成员表以 JSON 存在同一行。
 */
public class GroupModel {
    private int id;
    private int groupId;
    private int groupLocalId;
    private String groupName;
    private int groupType;
    private String groupPid;
    private int roomId;
    private int homeId;
    private int userId;
    private int sortNum;
    private int unDefaultRoomSortNum;
    private long createTime;
    private List<GroupDevice> groupDeviceList = new ArrayList<>();

    public boolean save() {
        return DB.getInstance().save(this);
    }

    /**
     * 按订阅结果更新成员：删除成功的去掉，其余记下状态；添加的新设备加入
     */
    public void updateDeviceList(List<MeshSubscribe.GroupSub> subs) {
        for (MeshSubscribe.GroupSub sub : subs) {
            // Results carry mesh addresses but members store deviceIds, so this lookup connects
            // the two; an unknown address is ignored.
            DeviceModel device = DeviceDataManager.getInstance().getDeviceForLocalId(sub.meshAddress);
            if (device == null) {
                continue;
            }
            int index = getGroupDeviceIndex(device.getDeviceId());
            // Only a successful delete removes the member. A failed delete falls through to the
            // next branch and keeps the member with the status from getStatus.
            if (sub.subType == MeshSubscribe.GROUP_SUB_DEL && sub.subResult) {
                if (index != -1) {
                    groupDeviceList.remove(index);
                }
            } else if (index != -1) {
                groupDeviceList.get(index).setGroupDeviceStatus(sub.getStatus());
            } else if (sub.subType == MeshSubscribe.GROUP_SUB_ADD) {
                groupDeviceList.add(new GroupDevice(device.getDeviceId(), sub.getStatus()));
            }
        }
    }

    /**
     * 修复：只更新已有成员的状态
     */
    public void updateDeviceListState(List<MeshSubscribe.GroupSub> subs) {
        for (MeshSubscribe.GroupSub sub : subs) {
            DeviceModel device = DeviceDataManager.getInstance().getDeviceForLocalId(sub.meshAddress);
            // Never adds or removes members, so membership stays exactly as it was; only matched
            // members' statuses change.
            int index = device == null ? -1 : getGroupDeviceIndex(device.getDeviceId());
            if (index != -1) {
                groupDeviceList.get(index).setGroupDeviceStatus(sub.getStatus());
            }
        }
    }

    public int getGroupDeviceIndex(int did) {
        // Linear scan returning the first index whose did matches, or -1 when none does.
        for (int i = 0; i < groupDeviceList.size(); i++) {
            if (groupDeviceList.get(i).getDid() == did) {
                return i;
            }
        }
        return -1;
    }

    public void addGroupDevice(int did) {
        // Adds the member with status 1 directly, without checking for duplicates and without any
        // subscription result.
        groupDeviceList.add(new GroupDevice(did, 1));
    }

    public boolean isMeshGroup() {
        // Every group in this model reports true.
        return true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupLocalId() {
        return groupLocalId;
    }

    public void setGroupLocalId(int groupLocalId) {
        this.groupLocalId = groupLocalId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupPid() {
        return groupPid;
    }

    public void setGroupPid(String groupPid) {
        this.groupPid = groupPid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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

    public List<GroupDevice> getGroupDeviceList() {
        // Returns the field itself, so changes made through the returned list alter this model's
        // members.
        return groupDeviceList;
    }

    public void setGroupDeviceList(List<GroupDevice> groupDeviceList) {
        this.groupDeviceList = groupDeviceList;
    }
}
