/*
 * Shows a grid of the groups whose type is 4, followed by one extra tile with no title that is
 * drawn with an image background instead of text. Selection is single: check() marks one position
 * and clears the rest. getCheckId() and getCheck() return the first marked item, or -1 and null
 * when none is marked. The list is built once from GroupDataManager when the adapter is created.
 */
package com.dradafen.radar.activity.add;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.GroupDataManager;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public GroupAdapter() {
        super(R.layout.item_room, getItemBean());

    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {

        // A null title marks the trailing extra tile added by getItemBean(). It gets a fixed image
        // background and a hidden title, whatever its itemCheck is.
        if (item.itemTitle == null) {
            helper.setBackgroundRes(R.id.rl_item, R.mipmap.ic_garage_lamp_add_linkage);
            helper.setVisible(R.id.item_title, false);
        } else {
            // Visibility is set back explicitly because a recycled holder may have last shown the
            // extra tile.
            helper.setVisible(R.id.item_title, true);
            helper.setText(R.id.item_title, item.itemTitle)
                    .setBackgroundRes(R.id.rl_item,item.itemCheck?R.drawable.shape_blue_corners_8: R.drawable.shape_gray_corners_8)
                    .setTextColor(R.id.item_title, Color.parseColor(item.itemCheck?"#ffffff":"#333333"));
        }
    }

    private static List<ItemBean> getItemBean() {
        List<ItemBean> beans = new ArrayList<>();
        for (GroupModel groupModel : GroupDataManager.getInstance().getGroupList()) {
            if (groupModel.getGroupType()==4){
                ItemBean itemBean = new ItemBean(groupModel.getGroupId(), false, groupModel.getGroupName());
                itemBean.model=groupModel;
                beans.add(itemBean);
            }
        }
        // Appended after the loop, so the extra tile is always last, even when no group matches.
        // Its id of -1 equals what getCheckId() returns when nothing is checked.
        beans.add(new ItemBean(-1, false, null));
        return beans;
    }

    public void check(int position) {
        for (int i = 0; i < getData().size(); i++) {
            // Example: with 3 items, check(1) leaves only index 1 true. A position outside the
            // range clears every item, the same as unCheckAll().
            getData().get(i).itemCheck = i == position;
        }
        notifyDataSetChanged();

    }
    public void unCheckAll() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).itemCheck = false;
        }
        notifyDataSetChanged();
    }

    public int getCheckId() {
        for (ItemBean itemBean : getData()) {
            if (itemBean.itemCheck) {
                return itemBean.id;
            }
        }
        return -1;
    }
    public ItemBean getCheck() {
        for (ItemBean itemBean : getData()) {
            if (itemBean.itemCheck) {
                return itemBean;
            }
        }
        return null;
    }
}
