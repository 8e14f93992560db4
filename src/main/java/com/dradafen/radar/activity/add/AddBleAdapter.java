/*
 * Shows Bluetooth devices as rows of product name and MAC, using the item_add_device layout.
 * setNewData(Map) turns each device in the map's values into an ItemBean, keeps the device as the
 * row's model, and passes the list to the base adapter's List overload, which replaces the rows.
 */
package com.dradafen.radar.activity.add;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.manifest.ManifestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddBleAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {


    public AddBleAdapter() {
        super(R.layout.item_add_device, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // Fills the title and hint views of one row from the bean's two text fields.
        helper.setText(R.id.item_title, item.itemTitle).setText(R.id.item_hint, item.itemHint);
    }

    /**
     * Row order follows the map's value iteration order, and an empty map clears the list. The
     * title is a string resource looked up from the device's pid.
     */
    public void setNewData(Map<String, BleDevice> map) {
        List<ItemBean> list = new ArrayList<>();
        for (BleDevice device : map.values()) {
            ItemBean item = new ItemBean();
            item.itemTitle = App.getApp().getString(ManifestManager.getInstance().getDeviceProductName(device.getPid()));
            item.itemHint = device.getMac();
            item.model = device;
            list.add(item);
        }
        // Calls the inherited List overload, not this Map method.
        setNewData(list);
    }
}
