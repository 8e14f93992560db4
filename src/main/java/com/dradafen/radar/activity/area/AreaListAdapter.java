/*
 * Renders areas (homes) as title and hint rows. getItemBean converts HomeDataManager's home list
 * into ItemBean rows, and refresh swaps them in through setNewData. Both constructors share the
 * row layout. The no-argument one loads the data at construction, while the list constructor uses
 * the caller's data until refresh.
 */
package com.dradafen.radar.activity.area;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.HomeDataManager;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public AreaListAdapter(List<ItemBean> data) {
        super(R.layout.item_area_list, data);
    }
    public AreaListAdapter() {
        super(R.layout.item_area_list, getItemBean());
    }

    /**
     * Builds one row per home in list order: id and title come from the model, and the hint from
     * AppHelper.getHomeSummary for that id. An empty home list gives an empty row list.
     */
    public static List<ItemBean> getItemBean() {
        List<HomeModel> modelList = HomeDataManager.getInstance().getHomeList();
        List<ItemBean> itemBeans = new ArrayList<>();
        for (HomeModel model : modelList) {
            ItemBean bean = new ItemBean();
            bean.id = model.getHomeId();
            bean.itemTitle = model.getHomeName();
            bean.itemHint = AppHelper.getHomeSummary(model.getHomeId());
            itemBeans.add(bean);
        }

        return itemBeans;
    }
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint);
    }

    public void refresh(){
        // Replaces the adapter's list with a freshly built one, so every call rereads all homes.
        setNewData(getItemBean());
    }
}
