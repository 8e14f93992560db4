package com.dradafen.radar.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.device.RoomDeviceFragment;
import com.dradafen.radar.activity.device.RoomPagerAdapter;
import com.dradafen.radar.iot.ViewDataHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.ui.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "列表添加" tab of GroupAddActivity: one page of checkable lights per room. For an existing group
 * (groupId != 0) its members start checked.
 */
public class SelectDeviceFragment extends BaseActionFragment {

    private int groupId;
    private ViewPager vpDevice;
    private TabLayout tabRoom;
    private RoomPagerAdapter mAdapter;

    public SelectDeviceFragment() {
    }

    public SelectDeviceFragment(int groupId) {
        this.groupId = groupId;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_select_room_device, container, false);
        tabRoom = root.findViewById(R.id.tab_room);
        vpDevice = root.findViewById(R.id.vp_device);
        // RoomDeviceFragment reads the edited group to check its members; 0 checks none.
        ViewDataHelper.getInstance().setEditGroup(groupId);
        return root;
    }

    @Override
    protected void initVariables() {
        mAdapter = new RoomPagerAdapter(getChildFragmentManager(), RoomPagerAdapter.TYPE_SELECT);
        // Every room page is kept, so the selection of all rooms can be read.
        vpDevice.setOffscreenPageLimit(Math.max(1, mAdapter.getCount()));
        vpDevice.setAdapter(mAdapter);
        tabRoom.setupWithViewPager(vpDevice);
    }

    @Override
    protected void initListener() {
    }

    /**
     * @param enable true to leave out devices that can't be chosen
     */
    public List<DeviceModel> getSelectData(boolean enable) {
        List<DeviceModel> list = new ArrayList<>();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            list.addAll(((RoomDeviceFragment) mAdapter.getItem(i)).getCheckList(enable));
        }
        return list;
    }

    /**
     * Local device id to 0 (add to the group) or 1 (remove from it), over all rooms.
     */
    public Map<Integer, Integer> getUpdateList() {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            map.putAll(((RoomDeviceFragment) mAdapter.getItem(i)).getUpdateList());
        }
        return map;
    }
}
