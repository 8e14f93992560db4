/*
 * Shows a list of icons in which exactly one position is marked as selected. The starting mark
 * comes from the constructor, and setClickPosition moves it by redrawing the old and new rows.
 */
package com.dradafen.radar.activity.device.radar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    private int clickPosition = 0;

    public IconAdapter(List<ItemBean> list, int position) {
        super(R.layout.item_icon, list);
        this.clickPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemBean itemBean) {
        // The row's layout position is compared to clickPosition. The marker is hidden with
        // INVISIBLE, so the row keeps its size.
        int layoutPosition = baseViewHolder.getLayoutPosition();
        baseViewHolder
                .setImageResource(R.id.item_icon, itemBean.itemIcon)
                .setVisible(R.id.item_select,layoutPosition == clickPosition);
    }

    public void setClickPosition(int position) {
        // The old row is notified before clickPosition changes, so it rebinds without the marker.
        // Moving from 2 to 5 rebinds rows 2 and 5 only.
        this.notifyItemChanged(clickPosition);
        clickPosition = position;
        this.notifyItemChanged(clickPosition);
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
