/*
 * Lets the user reorder device and group cards per room and save the order. Rooms are tabs over a
 * pager of room fragments in sort mode. Saving walks every page's current card list and writes
 * each card's 1-based position to its device or group. It uses one sort field for the default room
 * and another for the other rooms, saves each record, posts one event, and closes.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.CardBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.ui.ScrollViewpager;
import com.dradafen.radar.ui.tablayout.TabLayout;

public class DeviceSortActivity extends BaseActionActivity {
    @BindView(R.id.vp_device)
    ScrollViewpager vpDevice;
    @BindView(R.id.tab_room)
    TabLayout tabRoom;
    /**
     * Created in initVariables. Saving casts every page it returns to RoomDeviceFragment.
     */
    RoomPagerAdapter mAdapter;
    @BindView(R.id.view_title)
    TextView mViewTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_device_sort, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu(getString(R.string.home_page_device_sort), getString(R.string.common_btn_save));
        mViewTitle.setText(getString(R.string.x0540));
    }

    @Override
    protected void initVariables() {
        mAdapter = new RoomPagerAdapter(getSupportFragmentManager(), RoomPagerAdapter.TYPE_SORT);
        vpDevice.setAdapter(mAdapter);
        vpDevice.setCanScroll(true);
        // Keeps up to four pages on each side of the current one alive.
        vpDevice.setOffscreenPageLimit(4);
        tabRoom.setupWithViewPager(vpDevice, true);
    }

    @Override
    protected void initListener() {

    }


    /**
     * Save action on the title-bar menu.
     */
    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            RoomDeviceFragment fragment = (RoomDeviceFragment) mAdapter.getItem(i);
            // Positions come from the list index j, so a skipped card still uses up a number. For
            // example, a list of [empty, device A, group B] saves A as 2 and B as 3.
            for (int j = 0; j < fragment.getCurCardList().size(); j++) {
                CardBean cardBean = fragment.getCurCardList().get(j);
                // A card without a device or group has nothing to save and is skipped
                if (cardBean.deviceModel == null && cardBean.groupModel == null) {
                    continue;
                }
                if (cardBean.deviceModel != null) {
                    DeviceModel deviceModel = cardBean.deviceModel;
                    // The default room and the other rooms keep separate sort numbers, so ordering
                    // one room does not overwrite a device's position in the other.
                    if (AppHelper.isDefaultRoom(fragment.getCurRid())) {
                        deviceModel.setSortNum(j + 1);
                    } else {
                        deviceModel.setUnDefaultRoomSortNum(j + 1);
                    }
                    deviceModel.save();

                } else if (cardBean.groupModel != null) {
                    GroupModel groupModel = cardBean.groupModel;
                    if (AppHelper.isDefaultRoom(fragment.getCurRid())) {
                        groupModel.setSortNum(j + 1);
                    } else {
                        groupModel.setUnDefaultRoomSortNum(j + 1);
                    }
                    groupModel.save();
                }
            }
        }
        // The event is posted once, only after every page has been saved.
        postEvent(EventMsgObjFactory.createEventMsgObj(22232));
        ToastUtils.show(R.string.global_tip_save_success);
        finish();
    }
}
