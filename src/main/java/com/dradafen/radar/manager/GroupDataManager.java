/*
 * Keeps one in-memory list of the current user's groups in the current home. The list is loaded
 * from DB on first use and reloaded by initDBGroup, and each change goes to both the list and the
 * table. Queries for another home read DB and return fresh instances, while the current home
 * returns the cached list itself, so callers that change it change the cache. clear() drops the
 * singleton, so the next getInstance() reloads for whatever home and user SpData then holds.
 */
package com.dradafen.radar.manager;

import com.dradafen.radar.common.manifest.RadarLightManifest;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;

import java.util.List;

/**
 * Caches the groups of the current home, loaded from the DB. Screens get the cached instances, change them and call
 * save(). Other homes are read from the DB.
 */
public class GroupDataManager {
    private static volatile GroupDataManager instance;

    /**
     * Null until loaded and after clear(); getGroupList() then reloads it.
     */
    private List<GroupModel> groupList = null;

    private GroupDataManager() {
        initDBGroup();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static GroupDataManager getInstance() {
        if (instance == null) {
            synchronized (GroupDataManager.class) {
                if (instance == null) {
                    instance = new GroupDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the list, so instances handed out earlier are no longer the cached ones.
     */
    public void initDBGroup() {
        groupList = getGroupListFromDB(SpData.getInstance().getHomeId());
    }

    private List<GroupModel> getGroupListFromDB(int homeId) {
        return DB.getInstance().query(GroupModel.class, "userId = ? AND homeId = ?", SpData.getInstance().getUserId(), homeId);
    }

    public List<GroupModel> getGroupList() {
        if (groupList == null) {
            initDBGroup();
        }
        return groupList;
    }

    public List<GroupModel> getDBGroupList() {
        return DB.getInstance().query(GroupModel.class, null);
    }

    public List<GroupModel> getGroupListForHome(int homeId) {
        if (homeId == SpData.getInstance().getHomeId()) {
            return getGroupList();
        }
        return getGroupListFromDB(homeId);
    }

    /**
     * Returns the first match in the cached list, or null; groups of other homes are not searched.
     */
    public GroupModel getGroupForId(int groupId) {
        for (GroupModel group : getGroupList()) {
            if (group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }

    public GroupModel getGroupForAddress(int groupLocalId) {
        for (GroupModel group : getGroupList()) {
            if (group.getGroupLocalId() == groupLocalId) {
                return group;
            }
        }
        return null;
    }

    /**
     * A new group of the current home at the mesh address already taken from SpData.getGroupAddressIndex, in the
     * default room, with the members the subscriptions report. Its product id is its first member's (a light's
     * when it has none).
     */
    public synchronized GroupModel createGroup(String name, int groupAddress, List<MeshSubscribe.GroupSub> subs, int groupType) {
        GroupModel model = new GroupModel();
        // The new groupId is the largest groupId stored for any home or user, plus 1; with a
        // largest of 4 the new group gets 5.
        model.setGroupId(DB.getInstance().max(GroupModel.class, "groupId") + 1);
        model.setGroupLocalId(groupAddress);
        model.setGroupName(name);
        model.setGroupType(groupType);
        model.setHomeId(SpData.getInstance().getHomeId());
        model.setUserId(SpData.getInstance().getUserId());
        model.setRoomId(SpData.getInstance().getDefaultRoomId());
        model.setCreateTime(System.currentTimeMillis());
        // Members are set first because the product id is taken from the first of them.
        model.updateDeviceList(subs);
        DeviceModel first = model.getGroupDeviceList().isEmpty() ? null
                : DeviceDataManager.getInstance().getDeviceForId(model.getGroupDeviceList().get(0).getDid());
        model.setGroupPid(first != null ? first.getProductId() : RadarLightManifest.PID);
        // Saved before caching, so the cached instance already carries its row id.
        model.save();
        getGroupList().add(model);
        return model;
    }

    public void updateGroupDevice(GroupModel model, List<MeshSubscribe.GroupSub> subs) {
        model.updateDeviceList(subs);
        model.save();
    }

    public synchronized void deleteGroup(int groupId) {
        GroupModel cached = getGroupForId(groupId);
        if (cached != null) {
            getGroupList().remove(cached);
        }
        // Deleted by groupId alone, which createGroup draws from all stored groups.
        DB.getInstance().delete(GroupModel.class, "groupId = ?", groupId);
        SpData.getInstance().clearGroupCache(groupId);
    }

    /**
     * Drops the device from every group of the current home.
     */
    public synchronized void removeDevice(int deviceId) {
        for (GroupModel group : getGroupList()) {
            // Only groups that actually held the device are saved.
            int index = group.getGroupDeviceIndex(deviceId);
            if (index != -1) {
                group.getGroupDeviceList().remove(index);
                group.save();
            }
        }
    }

    public synchronized void deleteForHome(int homeId) {
        DB.getInstance().delete(GroupModel.class, "homeId = ?", homeId);
        if (homeId == SpData.getInstance().getHomeId()) {
            getGroupList().clear();
        }
    }

    /**
     * Restore: each group is written over the row of the same groupId, or inserted.
     */
    public void updateGroupList(List<GroupModel> updateList) {
        for (GroupModel group : updateList) {
            // Matched by groupId only, while devices also match on homeId. initDBGroup then
            // reloads, so the restored rows replace the cached instances.
            List<GroupModel> rows = DB.getInstance().query(GroupModel.class, "groupId = ?", group.getGroupId());
            group.setId(rows.isEmpty() ? 0 : rows.get(0).getId());
            group.save();
        }
        initDBGroup();
    }

    /**
     * Drops the members whose device is not in the current home.
     */
    public void checkDeviceData() {
        for (GroupModel group : getGroupList()) {
            boolean changed = false;
            // Walks backwards so that removing index i does not shift the members still to be
            // checked: with three members, removing index 2 and then 1 leaves index 0 in place.
            for (int i = group.getGroupDeviceList().size() - 1; i >= 0; i--) {
                GroupDevice member = group.getGroupDeviceList().get(i);
                if (DeviceDataManager.getInstance().getDeviceForId(member.getDid()) == null) {
                    group.getGroupDeviceList().remove(i);
                    changed = true;
                }
            }
            // Groups with no dropped member are not rewritten.
            if (changed) {
                group.save();
            }
        }
    }

    public void clear() {
        groupList = null;
        instance = null;
    }

    /**
     * Deletes the group rows of every user and home, not only the cached ones.
     */
    public void clearDB() {
        getGroupList().clear();
        DB.getInstance().delete(GroupModel.class, null);
    }
}
