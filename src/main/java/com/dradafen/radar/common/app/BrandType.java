/*
 * Brand enum that pairs each constant with a display name and a numeric index, and maps either one
 * back to a constant. Unknown or empty input falls back to NVC.
 */
package com.dradafen.radar.common.app;

import android.text.TextUtils;

/**
 * 品牌公司
 */
public enum BrandType {
    NVC("NVC", 1),
    SYKJ("SYKJ", 2),
    DZ("DZ", 3),
    ETI("ETI", 4),
    DD("DD", 5),
    HD("HD", 6),
    DS("DS", 7),
    LS("LS",8);

    private int index;
    private String name;

    BrandType(String name,int index) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans the values in order; an index with no match, such as 9, gives NVC.
     */
    public static BrandType getType(int index) {
        for (BrandType c : BrandType.values()) {
            if (c.getIndex() == index) {
                return c;
            }
        }
        return NVC;
    }

    public static BrandType getType(String name) {
        if (TextUtils.isEmpty(name)) return NVC;
        for (BrandType b : BrandType.values()) {
            // Case-insensitive, so "dz" resolves to DZ.
            if (name.equalsIgnoreCase(b.getName())) {
                return b;
            }
        }
        return NVC;
    }

    @Override
    public String toString() {
        // Joins the index and the name, so DZ prints as "3_DZ".
        return index + "_" + name;
    }
}
