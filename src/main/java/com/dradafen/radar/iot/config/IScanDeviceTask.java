/*
 * Contract for scanning device hotspots, with an optional match pattern and scan time, reporting
 * results to a ScanResultCallback.
 */
package com.dradafen.radar.iot.config;

import android.content.Context;

/**
 * 扫描设备热点的任务
 */
public interface IScanDeviceTask {

    int startScan(String scanMatchRex, int scanTime, Context context, ScanResultCallback scanResultCallback);

    int startScan(Context context, ScanResultCallback callback);

    void stopScan();
}
