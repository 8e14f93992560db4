/*
 * Binds ItemBean rows for both direction screens. type selects the mode: 0 shows the hint and the
 * arrow for the device list, and 1 shows the check icon for the selection screen. check flips one
 * row's flag and redraws it, and getCheckIds gathers the ids of all checked rows.
 */
package com.dradafen.radar.activity.device.radar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class DirectionAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    /**
     * The default is 0 when setType is never called, as in DirectionListActivity.
     */
    int type;

    public void setType(int type) {
        this.type = type;

    }

    public DirectionAdapter(List<ItemBean> data) {
        super(R.layout.item_direction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {

        // The check image follows itemCheck on every bind. The setGone calls show a view when
        // their flag is true and remove it otherwise. setVisible hides item_next but keeps its
        // space.
        helper.setText(R.id.item_title, item.itemTitle)
        .setText(R.id.item_hint,item.itemHint)
                .setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
                .setGone(R.id.item_hint,type == 0)
                .setVisible(R.id.item_next, type == 0)
                .setGone(R.id.item_check,type == 1)
                .addOnClickListener(R.id.item_blink);
    }

    public void check(int position) {
        ItemBean itemBean = getItem(position);
        itemBean.itemCheck=!itemBean.itemCheck;
        // Only this row is rebound, which swaps its check image.
        notifyItemChanged(position);
    }

    /**
     * Returns ids in data order, or an empty list when no row is checked.
     */
    public List<Integer> getCheckIds() {
        List<Integer> list = new ArrayList<>();
        for (ItemBean datum : getData()) {
            if (datum.itemCheck){
                list.add(datum.id);
            }
        }
        return list;
    }
}
