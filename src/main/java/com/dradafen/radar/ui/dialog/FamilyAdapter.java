/*
 * Binds each item's title into a caller-chosen row layout and shows the check icon only for items
 * whose itemCheck flag is set.
 */
package com.dradafen.radar.ui.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {


    public FamilyAdapter(int layoutResId, List<ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setVisible(R.id.item_icon, item.itemCheck)
                .setText(R.id.item_content, item.itemTitle);
    }
}
