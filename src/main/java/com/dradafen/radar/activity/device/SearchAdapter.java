/*
 * Lists ItemBean rows with a check icon, a title and a tappable blink control, and tracks their
 * checks for multi-selection. checkAll sets every row, but isCheckAll and getCheckNum count only
 * enabled rows. isExist lets callers avoid adding a device id twice.
 */
package com.dradafen.radar.activity.device;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    public SearchAdapter(List<ItemBean> list) {
        super(R.layout.item_search_device, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {

        // A disabled row shows the disabled icon whatever its check state. Taps on item_blink go
        // to the adapter's child-click listener.
        helper.setImageResource(R.id.item_check, !item.itemEnable?R.mipmap.ic_unselected_disable
                :(item.itemCheck?R.mipmap.ic_day_select:R.mipmap.ic_day_normal))
                .setText(R.id.item_title,item.itemTitle)
                .addOnClickListener(R.id.item_blink);

    }

    public void check(int position) {
        ItemBean item = getItem(position);
        item.itemCheck = !item.itemCheck;
        notifyItemChanged(position);
    }

    /**
     * Disabled rows are set as well, though the counters ignore them.
     */
    public void checkAll(boolean check) {
        List<ItemBean> list = getData();
        for (ItemBean bean : list) {
            bean.itemCheck = check;
        }

        notifyDataSetChanged();
    }

    /**
     * 判断是否全部选中，这里应当对应的忽略那些已经设置不能选择的设备
     * @return
     */
    public boolean isCheckAll(){
        // An empty list counts as all checked.
        List<ItemBean> list = getData();

        for(ItemBean bean : list){
            if(!bean.itemCheck && bean.itemEnable){
                return false;
            }
        }
        return true;
    }

    public int getCheckNum(){
        List<ItemBean> list = getData();
        int size = 0;
        for(ItemBean bean : list){
            if(bean.itemCheck && bean.itemEnable){
                size++;
            }
        }
        return size;
    }

    /**
     * 判断该设备是否已经存在
     * @param did
     * @return
     */
    public boolean isExist(int did){
        // Linear scan; a match on id returns at once.
        List<ItemBean> list = getData();
        for(ItemBean bean : list){
           if(bean.id == did) return true;
        }
        return false;
    }
}
