/*
 * Renders device or group cards for a room in one of two modes chosen at construction: sort mode
 * with a handle, or select mode with a check icon. When a card has a device model, that model
 * supplies its name, room and icon ahead of the group model. checkAll and check change the cards'
 * cardCheck flags and redraw.
 */
package com.dradafen.radar.activity.device;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.CardBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;

import java.util.List;

public class DeviceRoomAdapter extends BaseQuickAdapter<CardBean, BaseViewHolder> {

    /**
     * Compared with RoomPagerAdapter.TYPE_SORT and TYPE_SELECT. Any other value leaves both the
     * sort and check controls at their layout state.
     */
    int type;

    public DeviceRoomAdapter(int layoutResId, List<CardBean> data,int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {
        // Cards with neither model are left untouched, so the holder keeps whatever it showed
        // last.
        if (item.deviceModel == null && item.groupModel == null) {
            return;
        }

        int deviceIcon;
        String deviceTitle;
        String roomName;

        if (item.deviceModel != null) {
            DeviceModel deviceModel = item.deviceModel;
            String productId = deviceModel.getProductId();
            deviceTitle = AppHelper.getDeviceName(deviceModel);
            roomName = AppHelper.getRoomName(deviceModel.getRoomId());
            deviceIcon = AppHelper.getDeviceCardIcon(productId, false, 2);
        } else {
            GroupModel groupModel = item.groupModel;
            String pid = GroupHelper.getPid(groupModel);
            deviceTitle = groupModel.getGroupName();
            roomName = AppHelper.getRoomName(groupModel.getRoomId());
            deviceIcon = AppHelper.getDeviceCardIcon(pid, false, 1);
        }
        helper.setText(R.id.item_hint, roomName);
        helper.setImageResource(R.id.item_icon, deviceIcon);

        if (type == RoomPagerAdapter.TYPE_SORT){
            helper.setVisible(R.id.item_check,false);
            // The first card gets no sort handle and every later card does. Taps on the handle go
            // to the adapter's child click listener.
            helper.setVisible(R.id.item_sort,helper.getLayoutPosition() != 0);
            helper.addOnClickListener(R.id.item_sort);
        }else if (type == RoomPagerAdapter.TYPE_SELECT){
            // An offline device's title goes through getOfflineString before Html.fromHtml renders
            // it below.
            if (!item.deviceModel.isOnline()){
                deviceTitle = AppHelper.getOfflineString(deviceTitle);
            }
            helper.setVisible(R.id.item_sort,false);
            helper.setVisible(R.id.item_check,true);
            int resId;
            // A disabled card shows the disabled icon whatever its cardCheck value is.
            if (!item.enable){
                resId = R.mipmap.ic_unselected_disable;
            }else {
                resId = item.cardCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal;
            }
            helper.setImageResource(R.id.item_check,resId);
        }
        helper.setText(R.id.item_title, Html.fromHtml(deviceTitle));
    }

    public void checkAll(boolean checked){
        List<CardBean> data = getData();
        for (CardBean entity : data) {
            // Disabled cards keep their current check state.
            if (entity.enable){
                entity.cardCheck = checked;
            }
        }
        notifyDataSetChanged();
    }

    public void check(int position){
        // Toggles whether or not the card is enabled, and redraws only that row.
        getData().get(position).cardCheck = !getData().get(position).cardCheck;
        notifyItemChanged(position);
    }
}
