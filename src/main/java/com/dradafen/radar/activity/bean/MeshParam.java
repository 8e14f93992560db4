/*
 * Plain holder of one mesh network's tuning values, keyed by netKey; every field is public and
 * starts at 0 or false.
 */
package com.dradafen.radar.activity.bean;

/**
 * mesh 调试参数（按网络保存）
 */
public class MeshParam {

    public int netKey;

    public int gatewayId;

    public int blinkTime;

    public int resetTime;

    public int linkTTL;

    public int linkTime;

    public int cmdDelay;

    public int cmdTryNum;

    public int cmdTryTime;

    public boolean haveGroupResponse;
}
