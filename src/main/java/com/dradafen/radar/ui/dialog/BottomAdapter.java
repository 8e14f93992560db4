/*
 * Lists item titles and picks each row's background by position, so the rows read as one grouped
 * block. A lone row gets its own shape; otherwise the first, last and middle rows differ. The
 * separator line is hidden under the last row.
 */
package com.dradafen.radar.ui.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class BottomAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {


    public BottomAdapter(List<ItemBean> data) {
        super(R.layout.item_cmd2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_name, item.itemTitle);
        // The line is reset to visible first because rows are recycled, and a reused row may have
        // hidden its line for an earlier position.
        helper.setVisible(R.id.item_line, true);
        // With three items, positions 0, 1 and 2 get the top, center and bottom backgrounds.
        if (getData().size() < 2) {
            helper.setBackgroundRes(R.id.item_view, R.mipmap.bg_item_single);
            helper.setVisible(R.id.item_line, false);
        } else if (helper.getLayoutPosition() == 0) {
            helper.setBackgroundRes(R.id.item_view, R.mipmap.bg_item_top);
        } else if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setBackgroundRes(R.id.item_view, R.mipmap.bg_item_bottom);
            helper.setVisible(R.id.item_line, false);
        } else {
            helper.setBackgroundRes(R.id.item_view, R.mipmap.bg_item_center);
        }
    }
}
