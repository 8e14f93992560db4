/*
 * Brand list of code and display-name pairs. Both the result and each entry implement
 * Serializable, so the whole list can go through Java serialization.
 */
package com.dradafen.radar.iot.config;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌区域列表
 */
public class BrandResult implements Serializable {

    private List<BrandBean> brandList;

    /**
     * Returns the stored list itself and does not substitute an empty list, so this can be null.
     */
    public List<BrandBean> getBrandList() {
        return brandList;
    }

    public static class BrandBean implements Serializable {
        private String brandCode;//pid前4位
        private String brandName;

        public String getBrandCode() {
            return brandCode;
        }

        public String getBrandName() {
            return brandName;
        }
    }
}
