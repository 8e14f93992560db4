/*
 * Shows found devices as tiles, each with the item's title text and the image resource in
 * itemIcon. The caller supplies the list, and the scanning screen appends to it as devices are
 * found.
 */
package com.dradafen.radar.activity.add;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class ScanDeviceAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    public ScanDeviceAdapter(List<ItemBean> data) {
        super(R.layout.item_scan_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
                .setImageResource(R.id.item_icon, item.itemIcon);

    }
}
