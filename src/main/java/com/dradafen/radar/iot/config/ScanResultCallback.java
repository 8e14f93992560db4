/*
 * Receives hotspot scan results, both on success and when a scan ends.
 */
package com.dradafen.radar.iot.config;

import java.util.List;

/**
 * 扫描设备热点的结果
 */
public interface ScanResultCallback {

    void onSuccess(List<GTScanResult> results);

    void end(List<GTScanResult> results);
}
