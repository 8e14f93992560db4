/*
 * Adapter for a list of ItemBean rows: it passes the row layout id and the data list to
 * BaseQuickAdapter and keeps a reference to the hosting activity.
 */
package com.dradafen.radar.activity.device;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class DeviceUpgradeAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    Activity activity;

    /**
     * contentLayoutId is the layout inflated for each row, and data is the list the adapter shows.
     */
    public DeviceUpgradeAdapter(Activity activity, int contentLayoutId, List<ItemBean> data) {
        super(contentLayoutId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
    }


}
