/*
 * Reads the brand, type and subtype out of a product id hex string, and fetches its device
 * manifest through ManifestManager.
 */
package com.dradafen.radar.common.app;

import com.dradafen.radar.common.manifest.BaseDeviceManifest;
import com.dradafen.radar.common.manifest.ManifestManager;

/**
 * 产品 id 工具：品牌(0..4) + 2 位 + 类型(6..8) + 子类型(8..12) + 2 位；清单由 ManifestManager 提供
 */
public class PidManager {

    private static volatile PidManager instance;

    public static PidManager getInstance() {
        if (instance == null) {
            synchronized (PidManager.class) {
                if (instance == null) {
                    instance = new PidManager();
                }
            }
        }
        return instance;
    }

    public BaseDeviceManifest getDeviceManifest(String pid) {
        return ManifestManager.getInstance().getManifest(pid);
    }

    public static String getSubHexString(String s, int startIndex, int endIndex) {
        // Delegates to AppHelper, which does the cutting.
        return AppHelper.getSubHexString(s, startIndex, endIndex);
    }

    public BrandType getBrandType(String pid) {
        // The brand part is parsed as hex, so "001A" gives 26; non-hex text throws
        // NumberFormatException.
        return BrandType.getType(Integer.parseInt(getSubHexString(pid, 0, 4), 16));
    }

    public String getProductTypeStringNo0x(String pid) {
        // Returned as text without parsing, unlike the brand.
        return getSubHexString(pid, 6, 8);
    }

    public String getSubTypeStringNo0x(String pid) {
        return getSubHexString(pid, 8, 12);
    }
}
