package com.dradafen.radar.common;

/**
 * 每个属性一个的数据队列(设备清单按属性名创建)
 */
public class FilterDataQueue {
}
