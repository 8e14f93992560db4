/*
 * Reads and stores mesh tuning parameters per netKey as JSON in SpData. When nothing is stored,
 * get builds a MeshParam with fixed defaults.
 */
package com.dradafen.radar.iot;

import android.text.TextUtils;

import com.dradafen.radar.activity.bean.MeshParam;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.manager.SpData;

public class MeshParamHelper {

    private static volatile MeshParamHelper instance;

    private MeshParamHelper() {

    }

    public static MeshParamHelper getInstance() {
        if (instance == null) {
            synchronized (MeshParamHelper.class) {
                if (instance == null) {
                    instance = new MeshParamHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The defaults are not saved; they reach SpData only when the caller passes the bean to save.
     */
    public MeshParam get(int netKey) {
        MeshParam bean;
        String param = SpData.getInstance().getMeshParam(netKey);
        if (TextUtils.isEmpty(param)) {
            bean = new MeshParam();
            bean.netKey = netKey;
            bean.gatewayId = 1;
            bean.blinkTime = 5;
            bean.resetTime = 10;
            bean.linkTTL = 5;
            bean.linkTime = 3;
            bean.cmdDelay = 60;
            bean.cmdTryNum = 1;
            bean.cmdTryTime = 5;
            bean.haveGroupResponse = false;
        } else {
            bean = GsonUtils.getGson().fromJson(param, MeshParam.class);
        }
        return bean;
    }

    /**
     * The SpData key comes from bean.netKey, so changing netKey before saving stores the bean
     * under the new key.
     */
    public void save(MeshParam bean) {
        SpData.getInstance().setMeshParam(bean.netKey, GsonUtils.getGson().toJson(bean));
    }



}
