/*
 * Binds item titles into caller-chosen rows and can cap the list's height so that at most a given
 * number of rows are visible at once.
 */
package com.dradafen.radar.ui.dialog;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.ScreenUtils;

import java.util.List;

public class ItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public ItemAdapter(int layoutResId, List<ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle);
    }

    /**
     * Requires the RecyclerView to already have layout params. Below the limit the list wraps its
     * content. At or above the limit the height is fixed, so a limit of 5 with 48 dp rows gives
     * five times the pixel value of 48 dp, and extra rows scroll. It then refreshes all rows.
     */
    public void notifyWithLimitItemNumb(int limitNumb, int itemHeightDp, RecyclerView recyclerView) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        if (getData().size() < limitNumb) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            //使用自定的
            layoutParams.height = ScreenUtils.dp2px(App.getApp(), itemHeightDp) * limitNumb;
        }
        recyclerView.setLayoutParams(layoutParams);
        notifyDataSetChanged();
    }


}
