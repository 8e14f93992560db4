/*
 * Group queries read membership from GroupModel's member list and resolve members through
 * DeviceDataManager or GroupDataManager. Online checks look at device models, while membership
 * checks compare member device ids only.
 */
package com.dradafen.radar.common.app;

import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;

import java.util.List;

/**
 * 分组 小助手
 */
public class GroupHelper {

    public static boolean isOnOff(GroupModel group) {
        return false;
    }

    // 获取分组产品id
    public static String getPid(GroupModel group) {
        return group.getGroupPid();
    }

    // 分组 是否在线
    public static boolean isOnLine(GroupModel group) {
        // A group is online if at least one member is found and online; an empty group, or one
        // whose members are all missing, gives false.
        for (GroupDevice groupDevice : group.getGroupDeviceList()) {
            DeviceModel deviceForId = DeviceDataManager.getInstance().getDeviceForId(groupDevice.getDid());
            if (deviceForId != null && deviceForId.isOnline()) {
                return true;
            }
        }
        return false;
    }


    // 判断设备是否在组里
    public static boolean isInGroup(int gId, int dId) {
        // The group is fetched by id from GroupDataManager before its member list is scanned.
        GroupModel group = GroupDataManager.getInstance().getGroupForId(gId);
        List<GroupDevice> groupDeviceList = group.getGroupDeviceList();
        for (GroupDevice groupDevice : groupDeviceList) {
            if (groupDevice.getDid() == dId) {
                return true;
            }
        }
        return false;
    }

    // 获取设备所在组的数量
    public static int getInGroupNum(int dId) {
        int num = 0;
        for (GroupModel group : GroupDataManager.getInstance().getGroupList()) {
            for (GroupDevice groupDevice : group.getGroupDeviceList()) {
                if (groupDevice.getDid() == dId) {
                    num++;
                    // The break counts each group once even if it lists the device twice. For
                    // example, a device in groups A and B, listed twice in A, gives 2.
                    break;
                }
            }
        }
        return num;
    }

    /**
     * @param dId  id for the device
     * @param exId 未使用
     * @return have or not
     */
    public static boolean isDeviceInGroup(int dId, int exId) {
        List<GroupModel> groupList = GroupDataManager.getInstance().getGroupList();
        for (GroupModel groupModel : groupList) {
            for (GroupDevice groupDevice : groupModel.getGroupDeviceList()) {
                if (groupDevice.getDid() == dId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean haveErrorDevice(GroupModel group) {
        try {
            for (GroupDevice groupDevice : group.getGroupDeviceList()) {
                // Status 2 on any member gives true; any exception while reading, such as from a
                // null member list, is printed and gives false.
                if (groupDevice.getGroupDeviceStatus() == 2) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
