/*
 * Lists every room from RoomDataManager as an ItemBean and shows a check mark on each row whose id
 * equals checkId; check() moves the mark and redraws all rows.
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

public class RoomChangeAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

  int checkId;

  public RoomChangeAdapter(int checkId) {
    // getItemBean is static because it runs inside the super call, before the instance exists; the
    // room list is read once here and never refreshed.
    super(R.layout.item_room_check, getItemBean());
    this.checkId = checkId;
  }

  private static List<ItemBean> getItemBean() {
    List<RoomModel> roomList = RoomDataManager.getInstance().getRoomList();
    List<ItemBean> itemBeans = new ArrayList<>();
    for (RoomModel room : roomList) {
      ItemBean itemBean = new ItemBean();
      itemBean.id = room.getRoomId();
      itemBean.itemTitle = room.getRoomName();
      itemBeans.add(itemBean);
    }
    return itemBeans;
  }

  @Override
  protected void convert(BaseViewHolder holder, ItemBean item) {
    holder.setText(R.id.item_title, item.itemTitle)
            .setVisible(R.id.item_check, item.id == checkId);
  }

  public void check(int id) {
    checkId = id;
    // Every row is rebound, since both the previously checked row and the newly checked one need
    // redrawing.
    notifyDataSetChanged();
  }
}
