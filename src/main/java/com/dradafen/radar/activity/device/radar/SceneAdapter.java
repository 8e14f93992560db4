/*
 * Shows a list of ItemBean scenes in a RecyclerView, one item_scene row per entry, and tracks
 * which single entry is checked. check marks one position and redraws the list, and getCheckId
 * reads back the id of the first checked entry.
 */
package com.dradafen.radar.activity.device.radar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public SceneAdapter(List<ItemBean> data) {
        super(R.layout.item_scene, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // A null title shows a fixed placeholder label, and the check mark's visibility follows
        // itemCheck.
        helper.setText(R.id.item_title, item.itemTitle == null ? "添加场景" : item.itemTitle)
                .setImageResource(R.id.item_icon, AppHelper.getSceneIcon(item.itemIcon))
                .setVisible(R.id.item_check, item.itemCheck);
    }

    /**
     * For a list of size 3 and position 1, the flags become false, true, false; an out-of-range
     * position such as -1 clears every check.
     */
    public void check(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).itemCheck = i == position;
        }
        // Redraws every row, because any row may have lost its check.
        notifyDataSetChanged();
    }

    public int getCheckId() {
        for (ItemBean itemBean :
                getData()) {
            if (itemBean.itemCheck) {
                return itemBean.id;
            }
        }
        // Returned when nothing is checked, which includes an empty list.
        return -1;
    }
}
