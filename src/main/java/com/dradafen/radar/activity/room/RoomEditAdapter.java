/*
 * Lists the devices and groups of home hid that can be placed in room rid, each with a check mark,
 * and tracks which ones are checked. getItemBean reads the home's devices and groups from their
 * data managers, keeps those in rid or in the home's default room, sorts them by creation time and
 * gives the list to BaseQuickAdapter. The check state lives in each ItemBean's itemCheck field.
 * checkAll, check, isAllCheck and getCheckSize read or change it, and refresh rebuilds the list
 * from the managers.
 */
package com.dradafen.radar.activity.room;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.SpData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomEditAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /**
     * Kept so refresh can rebuild the same room and home selection.
     */
    int rid, hid;

    public RoomEditAdapter(int rid, int hid) {
        super(R.layout.item_room_device, getItemBean(rid, hid));
        this.rid = rid;
        this.hid = hid;
    }

    private static List<ItemBean> getItemBean(int rid, int hid) {
        List<ItemBean> list = new ArrayList<>();
        for (DeviceModel model : DeviceDataManager.getInstance().getDeviceListForHome(hid)) {
            // A device qualifies when it is in rid or in the default room, unless GroupHelper
            // reports it for rid. With rid 5 and default room 1, a device in room 5 is listed, a
            // device in room 1 is listed, and a device in room 3 is left out.
            if ((model.getRoomId() == rid || model.getRoomId() == SpData.getInstance().getDefaultRoomId(hid)) && !GroupHelper.isDeviceInGroup(model.getDeviceId(), rid)) {
                ItemBean itemBean = new ItemBean();
                itemBean.id = model.getDeviceId();
                itemBean.itemTitle = model.getDeviceName();
                itemBean.itemIcon = AppHelper.getDeviceCardIcon(model.getProductId(), false, 2);
                itemBean.itemHint = AppHelper.getRoomName(model.getRoomId());
                itemBean.createTime = model.getCreateTime();
                // Only items already in this room start checked, so default-room items start
                // unchecked.
                itemBean.itemCheck = model.getRoomId() == rid;
                itemBean.model = model;
                list.add(itemBean);
            }
        }
        for (GroupModel model : GroupDataManager.getInstance().getGroupListForHome(hid)) {
            if (model.getRoomId() == rid || model.getRoomId() == SpData.getInstance().getDefaultRoomId(hid)) {
                ItemBean itemBean = new ItemBean();
                itemBean.id = model.getGroupId();
                itemBean.itemTitle = model.getGroupName();
                itemBean.itemIcon = AppHelper.getDeviceCardIcon(model.getGroupPid(), false, 1);
                itemBean.itemHint = AppHelper.getRoomName(model.getRoomId());
                itemBean.createTime = model.getCreateTime();
                itemBean.itemCheck = model.getRoomId() == rid;
                itemBean.model = model;
                list.add(itemBean);
            }
        }
        // Devices and groups are merged into one order here, so a group can sit between devices.
        sort(list);
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
            .setText(R.id.item_hint, item.itemHint)
            .setImageResource(R.id.item_icon, item.itemIcon)
            .setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
    }

    private static void sort(List<ItemBean> list) {
        Collections.sort(list, new Comparator<ItemBean>() {
            @Override
            public int compare(ItemBean o1, ItemBean o2) {
                // Sorts ascending by createTime, oldest first. Collections.sort is stable, so
                // equal times keep the devices-then-groups insertion order.
                if (o1.createTime > o2.createTime) {
                    return 1;
                } else if (o1.createTime < o2.createTime) {
                    return -1;
                }
                return 0;
            }
        });
    }

    public void checkAll(boolean checked) {
        for (ItemBean data : getData()) {
            data.itemCheck = checked;
        }
        // A full redraw is needed because every row's check image may change.
        notifyDataSetChanged();
    }

    public void check(int position) {
        ItemBean itemBean = getItem(position);
        // Toggles a single row and redraws only that row. position must be a valid index into the
        // data.
        itemBean.itemCheck = !itemBean.itemCheck;
        notifyItemChanged(position);
    }

    public boolean isAllCheck() {
        // An empty list counts as not all checked, so a select-all label never shows the
        // all-checked form for zero items.
        if (getData().size() == 0) {
            return false;
        }
        for (ItemBean itemBean : getData()) {
            if (!itemBean.itemCheck) {
                return false;
            }
        }
        return true;
    }

    public int getCheckSize() {
        int size = 0;
        for (ItemBean datum : getData()) {
            if (datum.itemCheck) {
                size++;
            }
        }
        return size;
    }

    public void refresh() {
        // The list is rebuilt from the managers, so itemCheck is recomputed from room ids and any
        // taps not yet saved are lost.
        setNewData(getItemBean(rid, hid));
    }
}
