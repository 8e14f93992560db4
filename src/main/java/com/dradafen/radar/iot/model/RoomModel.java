/*
 * Describes one room row that DB stores reflectively in table RoomModel, as it does the other
 * models. Equality and hashing use roomId alone, so list lookups such as indexOf and remove match
 * rooms by roomId whatever their home, user or row id. The factories fill home, room id, owner and
 * creation time and leave id 0, so the first save() inserts.
 */
package com.dradafen.radar.iot.model;

import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.SpData;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间，表 RoomModel。roomType 1 为家庭的默认房间。两个房间相等当且仅当 roomId 相同。
 */
public class RoomModel {
    private int id;
    private int roomId;
    private String roomName;
    private int roomType;
    private int homeId;
    private int userId;
    private int sortNum;
    private long createTime;

    /**
     * 首次启动的默认家庭(homeId 1)的房间：一个默认房间
     */
    public static List<RoomModel> build() {
        List<RoomModel> list = new ArrayList<>();
        RoomModel room = build(1, 1, "默认");
        // roomType 1 marks the room that DB.getDefaultRoom looks up; the three-argument factory
        // leaves it at 0.
        room.roomType = 1;
        list.add(room);
        return list;
    }

    public static RoomModel build(int homeId, int roomId, String name) {
        RoomModel model = new RoomModel();
        model.homeId = homeId;
        model.roomId = roomId;
        model.roomName = name;
        model.userId = SpData.getInstance().getUserId();
        // Milliseconds since the epoch at build time.
        model.createTime = System.currentTimeMillis();
        return model;
    }

    public boolean save() {
        return DB.getInstance().save(this);
    }

    @Override
    public boolean equals(Object o) {
        // Rooms of different homes that share a roomId count as equal, and a null argument gives
        // false.
        return o instanceof RoomModel && ((RoomModel) o).roomId == roomId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use only roomId.
        return roomId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
