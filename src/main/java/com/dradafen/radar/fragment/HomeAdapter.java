/*
 * Binds each CardBean to the home card layout: a card with a device model shows the device's name,
 * state hint and icon, and any other card shows its group model's. menuMode and menuType decide
 * which cards show a check mark and full opacity. The counting, checking and id methods all filter
 * through isMenuKind, and each change notifies the list so convert redraws the affected cards.
 */
package com.dradafen.radar.fragment;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.CardBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.DeviceHelper;
import com.dradafen.radar.common.app.GroupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a room page: devices and groups. In menu mode (1 = devices, 2 = groups) only the cards of that kind
 * can be checked; the others are dimmed.
 */
public class HomeAdapter extends BaseQuickAdapter<CardBean, BaseViewHolder> {

    private boolean menuMode;
    /**
     * 1 means devices; any other value, including the default 0, makes isMenuKind treat group
     * cards as the menu's kind.
     */
    private int menuType;

    public HomeAdapter(List<CardBean> data) {
        super(R.layout.item_home_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {
        String title;
        String hint;
        int icon;
        // A card without a device model is taken as a group, so groupModel must then be non-null.
        if (item.deviceModel != null) {
            String pid = item.deviceModel.getProductId();
            boolean online = AppHelper.isDeviceOnLine(item.deviceModel);
            title = AppHelper.getDeviceName(item.deviceModel);
            if (!online) {
                // The title is later passed through Html.fromHtml, so any markup that
                // getOfflineString adds is rendered rather than shown as text.
                title = AppHelper.getOfflineString(title);
            }
            hint = AppHelper.getDeviceStateHint(pid, DeviceHelper.isOnOff(item.deviceModel), online);
            icon = AppHelper.getDeviceCardIcon(pid, online, 2);
        } else {
            title = item.groupModel.getGroupName();
            hint = AppHelper.getGroupStateDescription(item.groupModel);
            icon = AppHelper.getDeviceCardIcon(GroupHelper.getPid(item.groupModel), GroupHelper.isOnLine(item.groupModel), 1);
        }
        helper.setText(R.id.item_title, Html.fromHtml(title));
        helper.setText(R.id.item_hint, hint);
        helper.setImageResource(R.id.item_icon, icon);
        helper.setGone(R.id.item_check, menuMode && isMenuKind(item));
        helper.setImageResource(R.id.item_check, item.cardCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        // Outside menu mode every card is opaque; in menu mode, cards of the other kind drop to
        // 0.4 alpha.
        helper.itemView.setAlpha(!menuMode || isMenuKind(item) ? 1f : 0.4f);
    }

    private boolean isMenuKind(CardBean item) {
        return menuType == 1 ? item.deviceModel != null : item.groupModel != null;
    }

    public boolean isMenuMode() {
        return menuMode;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * Enters or leaves menu mode; every card of the menu's kind is checked or unchecked with checkAll.
     */
    public void setMenuMode(int menuType, boolean menu, boolean checkAll) {
        this.menuType = menuType;
        this.menuMode = menu;
        // Every card is reset, not only the menu's kind. Example: type 1 with 3 devices and 2
        // groups, menu and checkAll true, checks the 3 devices and clears both groups; leaving
        // menu mode clears all 5.
        for (CardBean bean : getData()) {
            bean.cardCheck = menu && checkAll && isMenuKind(bean);
        }
        notifyDataSetChanged();
    }

    public void setMenuMode(int menuType, boolean menu) {
        setMenuMode(menuType, menu, false);
    }

    /**
     * Counts by kind only, ignoring both the mode and the checks.
     */
    public int getItemCountByMenuType() {
        int count = 0;
        for (CardBean bean : getData()) {
            if (isMenuKind(bean)) {
                count++;
            }
        }
        return count;
    }

    public int getCheckNum() {
        int count = 0;
        for (CardBean bean : getData()) {
            // Comparing this with getItemCountByMenuType tells whether every card of the kind is
            // checked.
            if (bean.cardCheck && isMenuKind(bean)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Toggles the check of a card of the menu's kind; null for a card of the other kind.
     */
    public CardBean checkDevice(int position) {
        CardBean bean = getItem(position);
        // Null also covers a position that getItem cannot resolve; the card is left unchanged.
        if (bean == null || !isMenuKind(bean)) {
            return null;
        }
        bean.cardCheck = !bean.cardCheck;
        // Only this row is redrawn, unlike the whole-list refresh in setMenuMode and checkAll.
        notifyItemChanged(position);
        return bean;
    }

    /**
     * Checks or unchecks every card of the menu's kind and returns the keys of the checked ones.
     */
    public List<String> checkAll(boolean checked) {
        List<String> keys = new ArrayList<>();
        for (CardBean bean : getData()) {
            if (isMenuKind(bean)) {
                bean.cardCheck = checked;
                // Keys are collected only when checking, so unchecking returns an empty list.
                if (checked) {
                    keys.add(bean.getCardKey());
                }
            }
        }
        notifyDataSetChanged();
        return keys;
    }

    /**
     * Device ids (menu 1) or group ids (menu 2) of the checked cards.
     */
    public List<Integer> getCheckIds() {
        List<Integer> ids = new ArrayList<>();
        for (CardBean bean : getData()) {
            if (bean.cardCheck && isMenuKind(bean)) {
                // isMenuKind ensures the model read here is the non-null one for this menuType.
                ids.add(menuType == 1 ? bean.deviceModel.getDeviceId() : bean.groupModel.getGroupId());
            }
        }
        return ids;
    }

    public void updateOnceDevice(int deviceId) {
        List<CardBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Redraws every device card with that id; group cards are not touched.
            if (data.get(i).deviceModel != null && data.get(i).deviceModel.getDeviceId() == deviceId) {
                notifyItemChanged(i);
            }
        }
    }
}
