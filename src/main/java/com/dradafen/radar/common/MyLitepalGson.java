package com.dradafen.radar.common;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The JSON of a backup: the models without their row ids, so that a restore inserts them again.
 */
public class MyLitepalGson {
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().equals("id") && f.getDeclaringClass().getName().startsWith("com.dradafen.radar.iot.model.");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
