/*
 * Stores a map from string to a list of strings for each address as JSON in SpData, and reads it
 * back. get returns a new empty HashMap when nothing is stored, and save overwrites the entry for
 * that address.
 */
package com.dradafen.radar.iot;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.manager.SpData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectionHelper {

    private static volatile DirectionHelper instance;

    private DirectionHelper() {

    }

    public static DirectionHelper getInstance() {
        if (instance == null) {
            synchronized (DirectionHelper.class) {
                if (instance == null) {
                    instance = new DirectionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The Gson target type comes from getRawType, so only the outer Map is given as the type for
     * parsing.
     */
    public Map<String, List<String>> get(int addr) {
        String direction = SpData.getInstance().getGroupDirectionList(addr);
        return TextUtils.isEmpty(direction) ? new HashMap<>() : (Map<String, List<String>>) GsonUtils.getGson().fromJson(direction, new TypeToken<Map<String, List<String>>>() {
        }.getRawType());
    }

    public void save(int addr, Map<String, List<String>> listMap) {
        SpData.getInstance().setGroupDirectionList(addr, GsonUtils.getGson().toJson(listMap));
    }

}
