package com.dradafen.radar.activity.bean;

/**
 * One row of a list: an id, texts, a check state, an icon and the model the row stands for.
 */
public class ItemBean {
    public int id;
    public String itemTitle;
    public String itemHint;
    public String itemHint2;
    public boolean itemCheck;
    public boolean itemEnable = true;
    /** A drawable id, or a scene icon index for scene rows. */
    public int itemIcon;
    public Object model;
    public Object obj;
    /** Status of a group member; 2 is an error. */
    public int state;
    public long createTime;

    public ItemBean() {
    }

    public ItemBean(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public ItemBean(String itemTitle, boolean itemCheck) {
        this.itemTitle = itemTitle;
        this.itemCheck = itemCheck;
    }

    public ItemBean(int id, boolean itemCheck, String itemTitle) {
        this.id = id;
        this.itemCheck = itemCheck;
        this.itemTitle = itemTitle;
    }

    public ItemBean(int id, String itemTitle, int itemIcon, Object model) {
        this.id = id;
        this.itemTitle = itemTitle;
        this.itemIcon = itemIcon;
        this.model = model;
    }
}
