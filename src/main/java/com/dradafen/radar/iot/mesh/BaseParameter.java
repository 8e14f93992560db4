/*
 * Stores parameters as untyped key-value pairs in one map, and subclasses read them back through
 * typed getters. Each getter checks the stored type first. If the key is missing or holds another
 * type, it returns the caller's default, or null for strings and byte arrays, so a type mismatch
 * never throws.
 */
package com.dradafen.radar.iot.mesh;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数基类：以键值对保存参数，子类提供带类型的读写
 */
public class BaseParameter {

    private final Map<String, Object> mParams = new HashMap<>();

    public BaseParameter() {
    }

    protected void set(String key, Object value) {
        mParams.put(key, value);
    }

    protected Object get(String key) {
        return mParams.get(key);
    }

    protected int getInt(String key, int def) {
        Object value = mParams.get(key);
        // Any Number is accepted and then narrowed, so a stored Long is cut to its low 32 bits.
        // For example, 0x100000001L read here gives 1.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    protected long getLong(String key, long def) {
        Object value = mParams.get(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    protected boolean getBool(String key, boolean def) {
        Object value = mParams.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    protected String getString(String key) {
        Object value = mParams.get(key);
        return value instanceof String ? (String) value : null;
    }

    protected byte[] getByteArray(String key) {
        Object value = mParams.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }
}
