/*
 * Holds a single device-state check used before Bluetooth scans.
 */
package com.dradafen.radar.common;

import android.content.Context;
import android.location.LocationManager;

public class CheckUtil {

    /**
     * 定位服务(GPS 或网络定位)是否打开，扫描蓝牙设备需要
     */
    public static boolean isGpsEnable(Context c) {
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; a missing location service counts as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
