package com.dradafen.radar.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.dradafen.radar.activity.adapter.GuideFragmentStateAdapter;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.RoomDataManager;
import com.telink.ble.mesh.util.LogUtil;

import java.util.List;

/**
 * The home's room pages: one DeviceListFragment per room of the current home, in the room list's order. The item id
 * of a page is its room id, so pages follow their rooms when rooms are added, removed, reordered or the home changes.
 */
public class SupperFragmentStateAdapter extends GuideFragmentStateAdapter {
    private static final String TAG = "SupperFragmentStateAdapter";

    public SupperFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Builds one page per room of the current home.
     */
    @Override
    public void init() {
        getFragmentList().clear();
        List<RoomModel> roomList = RoomDataManager.getInstance().getRoomList();
        int index = 0;
        for (RoomModel roomModel : roomList) {
            getFragmentList().add(DeviceListFragment.newInstance(roomModel.getRoomId(), index));
            index++;
        }
        LogUtil.d(TAG, "init() called getFragmentList().size()=" + getFragmentList().size());
    }

    /**
     * 获取指定下标的房间Id
     */
    public int getItemRid(int index) {
        if (index < 0 || index >= getFragmentList().size()) {
            return 0;
        }
        Bundle arguments = getFragmentList().get(index).getArguments();
        return arguments == null ? 0 : arguments.getInt("fragment_room_id", 0);
    }

    /**
     * The pager asks for a page again after it dropped it; a fragment once handed out is not handed out twice.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = getFragmentList().get(position);
        if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            fragment = DeviceListFragment.newInstance(getItemRid(position), position);
            getFragmentList().set(position, fragment);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        return getItemRid(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        for (int i = 0; i < getFragmentList().size(); i++) {
            if (getItemRid(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the rooms and rebuilds the pages.
     */
    public void dataUpdate() {
        init();
        notifyDataSetChanged();
        LogUtil.d(TAG, "dataUpdate() called");
    }
}
