/*
 * Reads and writes the two private preference files, picking the typed accessor from the class of
 * the default or the value. Data calls take a Context. Setting reads and writes use the
 * application from App, while removeSetting still takes a Context.
 */
package com.dradafen.radar.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradafen.radar.App;

/**
 * Two stores: the settings (account, token, app settings) and the data of the homes (scenes, switches, current
 * home...). get returns the stored value typed as the default; clear wipes only the data store.
 */
public class SPUtil {
    private static final String SETTINGS = "settings";
    private static final String DATA = "data";

    private static SharedPreferences sp(Context c, String name) {
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * def picks the type: 0 reads an int, 0L a long, and null or a String reads a string; a stored
     * value of another type makes SharedPreferences throw ClassCastException.
     */
    private static Object read(SharedPreferences sp, String key, Object def) {
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Any other default, such as a Double, is read as a string using its toString.
        return sp.getString(key, def == null ? null : def.toString());
    }

    /**
     * Same type choice as read; a null value becomes putString(key, null), which SharedPreferences
     * treats as removing the key.
     */
    private static void write(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, so a read right afterwards already sees the new
        // value in memory.
        editor.apply();
    }

    public static Object get(Context c, String key, Object def) {
        return read(sp(c, DATA), key, def);
    }

    public static void put(Context c, String key, Object value) {
        write(sp(c, DATA), key, value);
    }

    public static void remove(Context c, String key) {
        sp(c, DATA).edit().remove(key).apply();
    }

    public static void clear(Context c) {
        sp(c, DATA).edit().clear().apply();
    }

    public static Object getSetting(String key, Object def) {
        return read(sp(App.getApp(), SETTINGS), key, def);
    }

    public static void putSetting(String key, Object value) {
        write(sp(App.getApp(), SETTINGS), key, value);
    }

    public static void removeSetting(Context c, String key) {
        sp(c, SETTINGS).edit().remove(key).apply();
    }
}
