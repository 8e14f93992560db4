/*
 * Lists rooms as selectable tiles and supports two ways of choosing. check() keeps exactly one
 * item marked, while checkItem() flips single items for a multi-choice that getCheckItemList()
 * collects in list order. The no-argument constructor loads every room from RoomDataManager and
 * marks the first one, so a non-empty list starts with a selection.
 */
package com.dradafen.radar.activity.add;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.RoomDataManager;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public RoomAdapter() {
        super(R.layout.item_room, getItemBean());

    }
    public RoomAdapter(List<ItemBean> data){
        super(R.layout.item_room,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
                .setBackgroundRes(R.id.rl_item,item.itemCheck?R.drawable.shape_blue_corners_8: R.drawable.shape_gray_corners_8)
                .setTextColor(R.id.item_title, Color.parseColor(item.itemCheck?"#ffffff":"#333333"));

    }

    private static List<ItemBean> getItemBean() {
        List<ItemBean> beans = new ArrayList<>();
        for (RoomModel roomModel : RoomDataManager.getInstance().getRoomList()) {
            beans.add(new ItemBean(roomModel.getRoomId(), false, roomModel.getRoomName()));
        }
        // Pre-selects the first room. An empty room list stays empty with nothing checked, so
        // getCheckId() then returns -1.
        if (beans.size()>0){
            beans.get(0).itemCheck=true;
        }
        return beans;
    }

    public void check(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).itemCheck = i == position;
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the id of the first checked item in list order. After checkItem() calls, that may be
     * one of several checked items.
     */
    public int getCheckId() {
        for (ItemBean itemBean : getData()) {
            if (itemBean.itemCheck) {
                return itemBean.id;
            }
        }
        return -1;
    }
    /**
     * Toggles one item and rebinds only that row, leaving other selections as they are. Calling it
     * twice on the same position restores the original state.
     */
    public void checkItem(int position){
        getData().get(position).itemCheck=!getData().get(position).itemCheck;
        notifyItemChanged(position);
    }
    public List<ItemBean> getCheckItemList() {
        List<ItemBean> beans = new ArrayList<>();
        for (ItemBean itemBean : getData()) {
            if (itemBean.itemCheck){
                beans.add(itemBean);
            }
        }
        return beans;
    }
}
