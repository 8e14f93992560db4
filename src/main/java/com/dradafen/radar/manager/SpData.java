/*
 * Thin accessors over SPUtil key-value storage for settings, login ids, per-device and per-group
 * switches and scenes. Many keys combine a prefix with user, home or model-type parts, so the same
 * setting is kept apart per user, home or model. The user, home and default-room ids are read
 * through SPUtil.get/put, the other plain settings through getSetting/putSetting; each value has
 * to be read through the same pair that wrote it. The class also hands out group and mesh
 * addresses, using counters kept on the current HomeModel, which is saved after each allocation.
 */
package com.dradafen.radar.manager;

import com.dradafen.radar.App;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;

public class SpData {
    private static volatile SpData instance;

    private SpData() {
    }

    public static SpData getInstance() {
        if (instance == null) {
            synchronized (SpData.class) {
                if (instance == null) {
                    instance = new SpData();
                }
            }
        }
        return instance;
    }

    /**
     * Type 2 gives "dev", and any other type gives "group" plus the user id. Device keys are
     * therefore shared across users, while group keys are per user: user 7 gives "group7".
     */
    public String getModelTypeString(int type) {
        if (type == 2) {
            return "dev";
        } else {
            return "group" + getUserId();
        }
    }

    /**
     * With user 7 and home 3 this gives "_7_3".
     */
    public String getOnceIdString() {
        return "_" + getUserId() + "_" + getHomeId();
    }

    public String getOnceIdString(int homeId) {
        return "_" + getUserId() + "_" + homeId;
    }

    public void setSearchCurrent(int number) {
        SPUtil.putSetting("user_search_current", number);
    }

    public int getSearchCurrent() {
        return (int) SPUtil.getSetting("user_search_current", 0);
    }

    public void setGroupCurrent(int number) {
        SPUtil.putSetting("user_group_current", number);
    }

    public int getGroupCurrent() {
        return (int) SPUtil.getSetting("user_group_current", 0);
    }

    public void setVersionCurrent(String version) {
        SPUtil.putSetting("user_version_current", version);
    }

    public String getVersionCurrent() {
        return (String) SPUtil.getSetting("user_version_current", "");
    }

    /**
     * Example key: "GroupNameIndex_7_3_4" for group type 4.
     */
    public int getGroupNameIndex(int groupType) {
        return (int) SPUtil.getSetting("GroupNameIndex" + getOnceIdString() + "_" + groupType, 0);
    }

    public void setGroupNameIndex(int groupType, int index) {
        SPUtil.putSetting("GroupNameIndex" + getOnceIdString() + "_" + groupType, index);
    }

    public int getScanType() {
        return (int) SPUtil.getSetting("ScanType", 0);
    }

    public void setScanType(int scanType) {
        SPUtil.putSetting("ScanType", scanType);
    }

    public boolean getConnectToast() {
        return (boolean) SPUtil.getSetting("ConnectToast", false);
    }

    public void setConnectToast(boolean show) {
        SPUtil.putSetting("ConnectToast", show);
    }

    public void setToken(String token) {
        SPUtil.putSetting("user_token", token);
    }

    public String getToken() {
        return (String) SPUtil.getSetting("user_token", "");
    }

    /**
     * Defaults to 1 when nothing has been stored, and the same holds for the home id below.
     */
    public int getUserId() {
        return (int) SPUtil.get(App.getApp(), "data_user_uid", 1);
    }

    public void setUid(int uid) {
    }

    public void setHomeId(int hid) {
        SPUtil.put(App.getApp(), "data_user_hid", hid);
    }

    public int getHomeId() {
        return (int) SPUtil.get(App.getApp(), "data_user_hid", 1);
    }

    public void setDefaultRoomId(int rid) {
        SPUtil.put(App.getApp(), "data_user_rid", rid);
    }

    /**
     * Defaults to 0 when unset.
     */
    public int getDefaultRoomId() {
        return (int) SPUtil.get(App.getApp(), "data_user_rid", 0);
    }

    /**
     * Prefers the default room recorded in DB for that home, and falls back to the stored id when
     * DB has none.
     */
    public int getDefaultRoomId(int homeId) {
        RoomModel roomModel = DB.getInstance().getDefaultRoom(homeId);
        if (roomModel != null) {
            return roomModel.getRoomId();
        }
        return getDefaultRoomId();
    }

    public String getModelSceneList(int modelId, int type) {
        return (String) SPUtil.get(App.getApp(), "ModelScene" + getModelTypeString(type) + "_" + modelId, "");
    }

    public void setModelSceneList(int modelId, int type, String sceneName) {
        SPUtil.put(App.getApp(), "ModelScene" + getModelTypeString(type) + "_" + modelId, sceneName);
    }

    public String getModelKeySceneList(int modelId, int type) {
        return (String) SPUtil.get(App.getApp(), "ModelKeyScene" + getModelTypeString(type) + "_" + modelId, "");
    }

    public void setModelKeySceneList(int modelId, int type, String sceneName) {
        SPUtil.put(App.getApp(), "ModelKeyScene" + getModelTypeString(type) + "_" + modelId, sceneName);
    }

    /**
     * Always uses type 1, so direction lists are stored only under group keys.
     */
    public String getGroupDirectionList(int groupId) {
        return (String) SPUtil.get(App.getApp(), "ModelDirect" + getModelTypeString(1) + "_" + groupId, "");
    }

    public void setGroupDirectionList(int groupId, String directionList) {
        SPUtil.put(App.getApp(), "ModelDirect" + getModelTypeString(1) + "_" + groupId, directionList);
    }

    /**
     * The radar, road and link switches all default to true when no value is stored.
     */
    public boolean getModelRadarSwitch(int modelId, int type) {
        return (boolean) SPUtil.get(App.getApp(), "ModelRadarSwitch" + getModelTypeString(type) + "_" + modelId, true);
    }

    public void setModelRadarSwitch(int modelId, int type, boolean isOpen) {
        SPUtil.put(App.getApp(), "ModelRadarSwitch" + getModelTypeString(type) + "_" + modelId, isOpen);
    }

    public boolean getModelRoadSwitch(int modelId, int type) {
        return (boolean) SPUtil.get(App.getApp(), "ModelRoadSwitch" + getModelTypeString(type) + "_" + modelId, true);
    }

    public void setModelRoadSwitch(int modelId, int type, boolean isOpen) {
        SPUtil.put(App.getApp(), "ModelRoadSwitch" + getModelTypeString(type) + "_" + modelId, isOpen);
    }

    public boolean getModelLinkSwitch(int modelId, int type) {
        return (boolean) SPUtil.get(App.getApp(), "ModelLinkSwitch" + getModelTypeString(type) + "_" + modelId, true);
    }

    public void setModelLinkSwitch(int modelId, int type, boolean isOpen) {
        SPUtil.put(App.getApp(), "ModelLinkSwitch" + getModelTypeString(type) + "_" + modelId, isOpen);
    }

    public int getModelSceneIndex(int modelId, int type) {
        return (int) SPUtil.get(App.getApp(), "ModelSceneIndex" + getModelTypeString(type) + "_" + modelId, 0);
    }

    public void setModelSceneIndex(int modelId, int type, int sceneIndex) {
        SPUtil.put(App.getApp(), "ModelSceneIndex" + getModelTypeString(type) + "_" + modelId, sceneIndex);
    }

    public void removeModelSceneIndex(int modelId, int type) {
        SPUtil.remove(App.getApp(), "ModelSceneIndex" + getModelTypeString(type) + "_" + modelId);
    }

    public String getMeshParam(int meshId) {
        return (String) SPUtil.get(App.getApp(), "MeshParam_" + meshId, "");
    }

    public void setMeshParam(int meshId, String json) {
        SPUtil.put(App.getApp(), "MeshParam_" + meshId, json);
    }

    /**
     * Each call advances and saves a counter on the current home, so every call uses up one
     * address.
     */
    public int getGroupAddressIndex(int groupType) {
        HomeModel nowHome = HomeDataManager.getInstance().getHomeCurrent();
        // Returns 0xC001 for any groupType here, and saves nothing.
        if (nowHome == null) {
            return 0xC001;
        }
        int newIndex;
        // Each type has its own range: type 4 wraps to 0xD001 past 0xD800, type 5 to 0xE001 past
        // 0xE800, and every other type to 0xC001 past 0xC800. For example, a normal counter at
        // 0xC800 becomes 0xC801, which exceeds the limit and so wraps to 0xC001.
        switch (groupType) {
            case 4:
                newIndex = nowHome.getLinkGroupAddress() + 1; // 连回模式的组地址
                if (newIndex > 0xD800) {
                    newIndex = 0xD001;
                }
                nowHome.setLinkGroupAddress(newIndex);
                break;
            case 5:
                newIndex = nowHome.getRoadGroupAddress() + 1; // 道路模式的组地址
                if (newIndex > 0xE800) {
                    newIndex = 0xE001;
                }
                nowHome.setRoadGroupAddress(newIndex);
                break;
            default:
                newIndex = nowHome.getNormalGroupAddress() + 1; // 普通模式的组地址，超出0xC800后从0xC001重新开始
                if (newIndex > 0xC800) {
                    newIndex = 0xC001;
                }
                nowHome.setNormalGroupAddress(newIndex);
                break;
        }

        // Persisting the home makes the next call continue from this address.
        nowHome.save();
        return newIndex;
    }

    /**
     * The counter steps through 0x02BD..0x03E7 and wraps to 0x02BD. It moves on only once a device
     * of the home holds the current address, so the address sent and the one saved are the same.
     * With no current home, 0x02BD is returned without saving.
     */
    public int getDeviceClashMeshAddress() {
        HomeModel nowHome = HomeDataManager.getInstance().getHomeCurrent();
        if (nowHome == null) {
            return 0x02BD;
        }
        // When the stored address is in range and no device of this home uses it as localDid, it
        // is handed out again without advancing: 0x02C0 unused returns 0x02C0.
        if (nowHome.getCashAddress() >= 0x02BD && DB.getInstance().query(DeviceModel.class, "homeId = ? AND localDid = ?", nowHome.getHomeId(), nowHome.getCashAddress()).isEmpty()) {
            return nowHome.getCashAddress();
        }
        int newIndex = nowHome.getCashAddress() + 1;
        // For example, 0x03E7 in use gives 0x03E8, which wraps to 0x02BD.
        if (newIndex > 0x03E7) {
            newIndex = 0x02BD;
        }
        // The new address is saved before any device holds it, so the next call checks it and
        // reuses it if it is still free.
        nowHome.setCashAddress(newIndex);
        nowHome.save();
        return newIndex;
    }

    /**
     * Only the radar-switch and scene keys are removed for a device.
     */
    public void clearDeviceCache(int deviceId) {
        SPUtil.remove(App.getApp(), "ModelRadarSwitch" + getModelTypeString(2) + "_" + deviceId);
        SPUtil.remove(App.getApp(), "ModelScene" + getModelTypeString(2) + "_" + deviceId);
    }

    /**
     * Removes all six group-keyed entries under the current user's group prefix.
     */
    public void clearGroupCache(int groupId) {
        SPUtil.remove(App.getApp(), "ModelLinkSwitch" + getModelTypeString(1) + "_" + groupId);
        SPUtil.remove(App.getApp(), "ModelRoadSwitch" + getModelTypeString(1) + "_" + groupId);
        SPUtil.remove(App.getApp(), "ModelRadarSwitch" + getModelTypeString(1) + "_" + groupId);
        SPUtil.remove(App.getApp(), "ModelDirect" + getModelTypeString(1) + "_" + groupId);
        SPUtil.remove(App.getApp(), "ModelScene" + getModelTypeString(1) + "_" + groupId);
        SPUtil.remove(App.getApp(), "ModelSceneIndex" + getModelTypeString(1) + "_" + groupId);
    }

}
