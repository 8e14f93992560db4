/*
 * Keeps a JSON list of KeySceneBean in SpData for each (fid, keyIndex) pair. update and delete
 * change the list passed in, save the whole list back under that pair and return the same list.
 * Callers therefore usually pass the list they got from getSceneList.
 */
package com.dradafen.radar.iot;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.manifest.KeySceneBean;
import com.dradafen.radar.manager.SpData;

import java.util.ArrayList;
import java.util.List;

public class KeySceneHelper {

    private static volatile KeySceneHelper instance;

    private KeySceneHelper() {

    }

    public static KeySceneHelper getInstance() {
        if (instance == null) {
            synchronized (KeySceneHelper.class) {
                if (instance == null) {
                    instance = new KeySceneHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When nothing is stored a new empty ArrayList is returned, so callers can add to it.
     */
    public List<KeySceneBean> getSceneList(int fid, int keyIndex) {
        String keyJson = SpData.getInstance().getModelKeySceneList(fid, keyIndex);
        List<KeySceneBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyJson)) {
            list = GsonUtils.getGson().fromJson(keyJson, new TypeToken<List<KeySceneBean>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Entries match on getKey(): the first match is replaced by bean, otherwise bean is appended,
     * and in both cases the list is saved.
     */
    public List<KeySceneBean> update(int fid, int keyIndex, List<KeySceneBean> list, KeySceneBean bean) {
        int i = 0;
        boolean notFound = true;
        for (; i < list.size(); i++) {
            KeySceneBean o = list.get(i);
            if (o.getKey() == bean.getKey()) {
                notFound = false;
                break;
            }
        }
        if (notFound) {
            list.add(bean);
        } else {
            list.set(i, bean);
        }
        save(fid, keyIndex, list);
        return list;
    }

    /**
     * Only the first entry with that key is removed; if none matches, the list is saved unchanged.
     */
    public List<KeySceneBean> delete(int fid, int keyIndex, List<KeySceneBean> list, int key) {
        int i;
        for (i = 0; i < list.size(); i++) {
            KeySceneBean o = list.get(i);
            if (o.getKey() == key) {
                break;
            }
        }
        if (i < list.size()) {
            list.remove(i);
        }
        save(fid, keyIndex, list);
        return list;
    }

    public void save(int fid, int keyIndex, List<KeySceneBean> list) {
        SpData.getInstance().setModelKeySceneList(fid, keyIndex, GsonUtils.getGson().toJson(list));
    }



}
