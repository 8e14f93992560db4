/*
 * Holds one home's rooms, except type-1 rooms, for the room list, and draws each row according to
 * one of three states: normal, edit or sort. getItemBean builds the rows from RoomDataManager, and
 * refresh replaces the data with a fresh build. The activity calls changeMenu to switch the state.
 * check, checkAll and isAllCheck manage the itemCheck flags, and getCheckIds and removeItem drive
 * batch deletion.
 */
package com.dradafen.radar.activity.room;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.RoomDataManager;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /**
     * state starts at 0, which is STATE_NORMAL. hid is kept so refresh reloads the same home.
     */
    private int state, hid;
    public final static int STATE_NORMAL = 0, STATE_EDIT = 1, STATE_SORT = 2;

    public RoomListAdapter(int hid) {
        super(R.layout.item_room_list, getItemBean(hid));
        this.hid = hid;
    }

    private static List<ItemBean> getItemBean(int hid) {
        List<RoomModel> roomList = RoomDataManager.getInstance().getRoomList(hid);
        List<ItemBean> list = new ArrayList<>();
        for (RoomModel model : roomList) {
            // Rooms with room type 1 are skipped, so the list can be empty even when the home has
            // rooms.
            if (model.getRoomType() == 1) {//不展示默认房间
                continue;
            }
            ItemBean itemBean = new ItemBean();
            itemBean.id = model.getRoomId();
            itemBean.itemTitle = model.getRoomName();
            list.add(itemBean);
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // Only the control for the current state is shown: the next arrow in normal state, the
        // check image in edit state, and the sort icon in sort state except on the first row,
        // which is already at the top.
        helper.setVisible(R.id.item_next, state == STATE_NORMAL)
            .setVisible(R.id.item_select, state == STATE_EDIT)
            .setVisible(R.id.item_sort, state == STATE_SORT && helper.getLayoutPosition() != 0);
        helper.setText(R.id.item_title, item.itemTitle)
            .setText(R.id.item_hint2, item.itemHint2)
            .setImageResource(R.id.item_select, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
            .addOnClickListener(R.id.item_sort);
    }

    public int getState() {
        return state;
    }

    public void changeMenu(int state) {
        this.state = state;
        // Entering edit state clears every check, so earlier selections never carry over. The
        // other states keep them.
        if (state == STATE_EDIT) {
            for (ItemBean datum : getData()) {
                datum.itemCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    public void checkAll(boolean checked) {
        for (ItemBean datum : getData()) {
            datum.itemCheck = checked;
        }
        notifyDataSetChanged();
    }

    public void check(int position) {
        ItemBean itemBean = getItem(position);
        itemBean.itemCheck = !itemBean.itemCheck;
        notifyItemChanged(position);
    }

    public boolean isAllCheck() {
        // An empty list returns true here, because no row is unchecked.
        for (ItemBean itemBean : getData()) {
            if (!itemBean.itemCheck) {
                return false;
            }
        }
        return true;
    }

    public void refresh() {
        // The rows are rebuilt, so every itemCheck is reset to false.
        setNewData(getItemBean(hid));
    }

    /**
     * Returns the ids of checked rows in list order, or an empty list when none are checked.
     */
    public List<Integer> getCheckIds() {
        List<Integer> list = new ArrayList<>();
        for (ItemBean datum : getData()) {
            if (datum.itemCheck) {
                list.add(datum.id);
            }
        }
        return list;
    }

    public void removeItem(int id) {
        // Finds the first row whose id matches and removes it. An id that is not present leaves
        // the list unchanged.
        int index = -1;
        for (int i = 0; i < getData().size(); i++) {
            ItemBean bean = getData().get(i);
            if (bean.id == id) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            remove(index);
        }
    }
}
