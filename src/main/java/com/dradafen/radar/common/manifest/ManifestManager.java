/*
 * Lazy singleton that maps product ids to manifest instances, all built once in the constructor.
 * Each resource getter resolves a manifest through getManifest and reads one id from its device
 * config. The key passed there is the caller's id, with an empty id mapped to the group product.
 * An unknown product yields the unknown-name string id or 0.
 */
package com.dradafen.radar.common.manifest;

import android.text.TextUtils;

import com.dradafen.radar.R;
import com.dradafen.radar.common.app.AppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品清单登记处：按产品 id 找清单与资源
 */
public class ManifestManager {

    /**
     * volatile so a thread that sees a non-null instance also sees the map the constructor filled.
     */
    private static volatile ManifestManager instance;

    private final Map<String, AbstractDeviceManifest> mManifests = new HashMap<>();

    private ManifestManager() {
        mManifests.put(RadarLightManifest.PID, new RadarLightManifest());
        mManifests.put(RadarLight2Manifest.PID, new RadarLight2Manifest());
        mManifests.put(Key8ControlManifest.PID, new Key8ControlManifest());
        mManifests.put(RemoteControlManifest.PID, new RemoteControlManifest());
        mManifests.put(LanDeviceManifest.PID, new LanDeviceManifest());
        mManifests.put(LanDevice2Manifest.PID, new LanDevice2Manifest());
        mManifests.put(GroupManifest.PID, new GroupManifest());
    }

    public static ManifestManager getInstance() {
        // Double-checked locking: the outer test avoids taking the lock once the instance exists,
        // and the inner test stops two threads that both passed the outer test from building two
        // managers.
        if (instance == null) {
            synchronized (ManifestManager.class) {
                if (instance == null) {
                    instance = new ManifestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 找不到时按前 12 位加 "01" 再查；空 id（无成员的分组）用分组清单；未知产品为 null
     */
    public AbstractDeviceManifest getManifest(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return mManifests.get(GroupManifest.PID);
        }
        AbstractDeviceManifest manifest = mManifests.get(pid);
        if (manifest == null) {
            // Example: 00020204002302 is not registered, so its first 12 characters plus "01" give
            // 00020204002301 and the RadarLightManifest entry is returned. The getters below still
            // pass the caller's original id to the device config.
            manifest = mManifests.get(AppHelper.getSubHexString(pid, 0, 12) + "01");
        }
        return manifest;
    }

    public int getDeviceProductName(String pid) {
        AbstractDeviceManifest manifest = getManifest(pid);
        // With no manifest found, the name falls back to the unknown-product string and the other
        // getters return 0.
        return manifest == null ? R.string.mesh_name_unknown : manifest.getDeviceConfig().getDeviceProductName(key(pid));
    }

    public int getDeviceIcon(String pid) {
        AbstractDeviceManifest manifest = getManifest(pid);
        return manifest == null ? 0 : manifest.getDeviceConfig().getDeviceIcon(key(pid));
    }

    public int getGroupIcon(String pid) {
        AbstractDeviceManifest manifest = getManifest(pid);
        return manifest == null ? 0 : manifest.getDeviceConfig().getGroupIcon(key(pid));
    }

    public int getDeviceOpenHint(String pid) {
        AbstractDeviceManifest manifest = getManifest(pid);
        return manifest == null ? 0 : manifest.getDeviceConfig().getDeviceOpenHint(key(pid));
    }

    public int getDeviceCloseHint(String pid) {
        AbstractDeviceManifest manifest = getManifest(pid);
        return manifest == null ? 0 : manifest.getDeviceConfig().getDeviceCloseHint(key(pid));
    }

    /**
     * Follows getManifest's empty-id rule, so the group manifest's resources are read under
     * GroupManifest.PID, the key its setConfig stored them under.
     */
    private static String key(String pid) {
        return TextUtils.isEmpty(pid) ? GroupManifest.PID : pid;
    }
}
