package com.dradafen.radar.activity.base;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a second tap on the same view id within an interval from a real one. Each id keeps its own time,
 * so different buttons don't block each other.
 */
public class ButtonFastUtil {

    private static final long DEFAULT_INTERVAL = 1000;
    private static final Map<Integer, Long> LAST_CLICK = new HashMap<>();

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }

    /** True when the id was last accepted less than interval ms ago; otherwise the tap is recorded. */
    public static synchronized boolean isFastDoubleClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(viewId);
        if (last != null && now - last < interval) {
            return true;
        }
        LAST_CLICK.put(viewId, now);
        return false;
    }
}
