package com.dradafen.radar.activity.bean;

import androidx.annotation.NonNull;

import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;

/**
 * A device or group card of a room page. Cards sort by the position saved by the device sort screen
 * (sortNum in the default room, unDefaultRoomSortNum in other rooms), then by creation time.
 */
public class CardBean implements Comparable<CardBean> {
    public DeviceModel deviceModel;
    public GroupModel groupModel;
    public boolean cardCheck;
    public boolean enable = true;
    /** 0 is a normal card. */
    public int cardType;
    public int roomId;

    public CardBean(DeviceModel deviceModel, int roomId, int cardType) {
        this.deviceModel = deviceModel;
        this.roomId = roomId;
        this.cardType = cardType;
    }

    public CardBean(GroupModel groupModel, int roomId, int cardType) {
        this.groupModel = groupModel;
        this.roomId = roomId;
        this.cardType = cardType;
    }

    /** A key that stays the same when the cards are loaded again: "d" + device id or "g" + group id. */
    public String getCardKey() {
        return deviceModel != null ? "d" + deviceModel.getDeviceId() : "g" + groupModel.getGroupId();
    }

    private int getSortNum() {
        boolean defaultRoom = AppHelper.isDefaultRoom(roomId);
        if (deviceModel != null) {
            return defaultRoom ? deviceModel.getSortNum() : deviceModel.getUnDefaultRoomSortNum();
        }
        return defaultRoom ? groupModel.getSortNum() : groupModel.getUnDefaultRoomSortNum();
    }

    private long getCreateTime() {
        return deviceModel != null ? deviceModel.getCreateTime() : groupModel.getCreateTime();
    }

    @Override
    public int compareTo(@NonNull CardBean o) {
        int c = Integer.compare(getSortNum(), o.getSortNum());
        return c != 0 ? c : Long.compare(getCreateTime(), o.getCreateTime());
    }
}
