/*
 * Single callback that carries a reason text and an integer type code.
 */
package com.dradafen.radar.common.listener;

/**
 * 返回数据给设备操作页面
 */

public interface OnCommonListener {
    void onDeviceReason(String reason, int type);
}
