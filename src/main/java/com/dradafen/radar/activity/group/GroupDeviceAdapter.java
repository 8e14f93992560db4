/*
 * Renders group rows from ItemBean and keeps an edit-mode flag plus a check flag on each row,
 * which the activity reads to count rows, select them all or act on the checked ones. Changing
 * edit mode or select-all refreshes the whole list, while a single check refreshes only its row.
 */
package com.dradafen.radar.activity.group;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.iot.model.DeviceModel;

import java.util.List;

public class GroupDeviceAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    boolean editMode;
    public GroupDeviceAdapter(List<ItemBean> data) {
        super(R.layout.item_group_device,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // The blink button shows only for rows backed by a DeviceModel, the check icon only in
        // edit mode, and the error icon only when state is 2; titles pass through Html.fromHtml,
        // so markup in them is rendered.
        boolean isDevice = item.model instanceof DeviceModel;
        helper.setText(R.id.item_title, Html.fromHtml(item.itemTitle))
                .setText(R.id.item_hint,item.itemHint)
                .setGone(R.id.item_check,editMode)
                .setImageResource(R.id.item_check,item.itemCheck? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
                .setVisible(R.id.item_blink, isDevice)
                .addOnClickListener(R.id.item_blink);
        helper.setVisible(R.id.item_error, item.state == 2)
                .addOnClickListener(R.id.item_error);

    }

    /**
     * Clears every check both when entering and when leaving edit mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (ItemBean datum : mData) {
            datum.itemCheck = false;
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void check(int position){
        // Positions at or past the end are ignored; only the upper bound is checked.
        if (position < getData().size()) {
            getData().get(position).itemCheck = !getData().get(position).itemCheck;
            notifyItemChanged(position);
        }
    }

    public void checkAll(boolean isChecked){
        for (ItemBean datum : mData) {
            datum.itemCheck = isChecked;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, since no row is unchecked.
     */
    public boolean isCheckAll(){
        for (ItemBean datum : getData()) {
            if (!datum.itemCheck)
                return false;
        }
        return true;
    }

    /**
     * Rows checked true, false, true give 2.
     */
    public int getCheckNum(){
        int count = 0;
        for (ItemBean datum : getData()) {
            if (datum.itemCheck)
                count++;
        }
        return count;
    }
}
