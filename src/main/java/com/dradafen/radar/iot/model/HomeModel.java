/*
 * Describes one home row. DB.save stores every non-static, non-transient field except id as a
 * column of table HomeModel. DB.query rebuilds instances through the implicit no-argument
 * constructor and reflection. The build factories set the counters' starting values and the owning
 * userId, and save() inserts or updates through DB depending on whether id is still 0.
 */
package com.dradafen.radar.iot.model;

import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.SpData;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭(区域)，表 HomeModel。一个家庭一个 mesh 网络；组地址与冲突地址计数器存的是上次用过的值。
 */
public class HomeModel {
    /**
     * Row id, written back by DB.save on the first insert; while it is 0, save() inserts a new row
     * instead of updating.
     */
    private int id;
    private int homeId;
    private String homeName;
    private String meshInfo;
    private long networkKey;
    private int normalGroupAddress;
    private int linkGroupAddress;
    private int roadGroupAddress;
    private int cashAddress;
    /**
     * Has no getter: DB reads and writes it through reflection, and HomeDataManager loads only the
     * homes whose userId column matches SpData's user.
     */
    private int userId;

    /**
     * 首次启动的默认家庭(homeId 1)
     */
    public static List<HomeModel> build() {
        List<HomeModel> list = new ArrayList<>();
        list.add(build(1, "我的空间"));
        return list;
    }

    public static HomeModel build(int homeId, String name) {
        HomeModel model = new HomeModel();
        model.homeId = homeId;
        model.homeName = name;
        // Starting values for the normal, link and road group address counters and for
        // cashAddress; meshInfo and networkKey stay null and 0 until they are set.
        model.normalGroupAddress = 0xC000;
        model.linkGroupAddress = 0xD000;
        model.roadGroupAddress = 0xE000;
        model.cashAddress = 0x02BC;
        model.userId = SpData.getInstance().getUserId();
        return model;
    }

    public boolean save() {
        // Returns false when the insert gives row id -1 or the update matches no row with this id.
        return DB.getInstance().save(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getMeshInfo() {
        return meshInfo;
    }

    public void setMeshInfo(String meshInfo) {
        this.meshInfo = meshInfo;
    }

    public long getNetworkKey() {
        return networkKey;
    }

    public void setNetworkKey(long networkKey) {
        this.networkKey = networkKey;
    }

    public int getNormalGroupAddress() {
        return normalGroupAddress;
    }

    public void setNormalGroupAddress(int normalGroupAddress) {
        this.normalGroupAddress = normalGroupAddress;
    }

    public int getLinkGroupAddress() {
        return linkGroupAddress;
    }

    public void setLinkGroupAddress(int linkGroupAddress) {
        this.linkGroupAddress = linkGroupAddress;
    }

    public int getRoadGroupAddress() {
        return roadGroupAddress;
    }

    public void setRoadGroupAddress(int roadGroupAddress) {
        this.roadGroupAddress = roadGroupAddress;
    }

    public int getCashAddress() {
        return cashAddress;
    }

    public void setCashAddress(int cashAddress) {
        this.cashAddress = cashAddress;
    }
}
