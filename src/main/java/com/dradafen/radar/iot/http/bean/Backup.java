/*
 * Snapshot for cloud backup. It holds the home, room, group and device lists, and setting groups
 * or devices also copies each one's scene and key-scene strings out of SpData into sceneList.
 * convertSceneList writes those strings back after a restore. The getters substitute an empty list
 * for a null field, so callers never receive null.
 */
package com.dradafen.radar.iot.http.bean;

import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.SpData;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole cloud backup: the four tables, and the custom scenes and key scenes of each group and
 * device, which live only in the settings that a restore wipes.
 */
public class Backup {

    /**
     * Type codes passed to SpData together with the model id to select the scene strings: 1 for
     * groups, 2 for devices.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_DEVICE = 2;

    private List<HomeModel> homeModelList = new ArrayList<>();
    private List<RoomModel> roomModelList = new ArrayList<>();
    private List<GroupModel> groupModelList = new ArrayList<>();
    private List<DeviceModel> deviceModelList = new ArrayList<>();
    private List<SceneList> sceneList = new ArrayList<>();

    /**
     * One saved entry per group or device. scene and keyScene are the raw SpData strings and may
     * be null or empty.
     */
    static class SceneList {
        int modelId;
        int type;
        String scene;
        String keyScene;
    }

    public void setHome(List<HomeModel> homeModelList) {
        this.homeModelList = homeModelList;
    }

    public void setRoom(List<RoomModel> roomModelList) {
        this.roomModelList = roomModelList;
    }

    /**
     * Scenes are captured at the moment of setting, so SpData must still hold them. sceneList is
     * only appended to, so calling this twice adds entries for the same groups again. A null list
     * throws in the loop.
     */
    public void setGroup(List<GroupModel> groupModelList) {
        this.groupModelList = groupModelList;
        for (GroupModel model : groupModelList) {
            keepScenes(model.getGroupId(), TYPE_GROUP);
        }
    }

    /**
     * Same capture as setGroup, keyed by device id with type 2.
     */
    public void setDevice(List<DeviceModel> deviceModelList) {
        this.deviceModelList = deviceModelList;
        for (DeviceModel model : deviceModelList) {
            keepScenes(model.getDeviceId(), TYPE_DEVICE);
        }
    }

    private void keepScenes(int modelId, int type) {
        SceneList item = new SceneList();
        item.modelId = modelId;
        item.type = type;
        item.scene = SpData.getInstance().getModelSceneList(modelId, type);
        item.keyScene = SpData.getInstance().getModelKeySceneList(modelId, type);
        sceneList.add(item);
    }

    public List<HomeModel> getHomeModelList() {
        return homeModelList == null ? new ArrayList<>() : homeModelList;
    }

    public List<RoomModel> getRoomModelList() {
        return roomModelList == null ? new ArrayList<>() : roomModelList;
    }

    public List<GroupModel> getGroupModelList() {
        return groupModelList == null ? new ArrayList<>() : groupModelList;
    }

    public List<DeviceModel> getDeviceModelList() {
        return deviceModelList == null ? new ArrayList<>() : deviceModelList;
    }

    /**
     * Writes the kept scenes back into the settings, once the tables are restored.
     */
    public void convertSceneList() {
        // Tolerates a backup whose sceneList field is null.
        if (sceneList == null) {
            return;
        }
        for (SceneList item : sceneList) {
            // Null or empty strings are skipped, so a model that had no scenes leaves the current
            // setting untouched instead of blanking it.
            if (item.scene != null && !item.scene.isEmpty()) {
                SpData.getInstance().setModelSceneList(item.modelId, item.type, item.scene);
            }
            if (item.keyScene != null && !item.keyScene.isEmpty()) {
                SpData.getInstance().setModelKeySceneList(item.modelId, item.type, item.keyScene);
            }
        }
    }
}
