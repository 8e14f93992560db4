/*
 * Binds each key row to a list item with its title and a right-hand hint. The hint is the bound
 * label in grey, or the fallback text "切换" in a highlight color when the hint is null or empty.
 */
package com.dradafen.radar.activity.device;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class BindDeviceAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public BindDeviceAdapter(List<ItemBean> data) {
        super(R.layout.item_8key_bind_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, TextUtils.isEmpty(item.itemHint) ? "切换" : item.itemHint)
                .setTextColor(R.id.item_hint, Color.parseColor(TextUtils.isEmpty(item.itemHint) ? "#4FB3FE" : "#999999"));
    }
}
