/*
 * Supplies one RoomDeviceFragment per room from RoomDataManager as ViewPager pages, all in the
 * same mode. init rebuilds the list from scratch, and initForceRefresh, reached through
 * dataUpdate, also writes new room ids into fragments the FragmentManager already holds, matched
 * by position. Page ids come from each fragment's room-id argument, and FragmentPagerAdapter looks
 * up existing fragments by a tag built from that id. It calls getItem only when no fragment has
 * that tag, so reused fragments have to be updated in place.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.RoomDataManager;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于ViewPager的adapter
 */
public class RoomPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "SupperFragmentPagerAdap";

    public static final int TYPE_SELECT = 1;
    public static final int TYPE_SORT = 0;
    /**
     * Passed to every fragment that is created, so all pages share one mode.
     */
    private int type = TYPE_SORT;

    List<RoomDeviceFragment> mFragmentList = new ArrayList<>();

    private FragmentManager mFragmentManager;

    public RoomPagerAdapter(FragmentManager fm, int type) {

        super(fm);
        this.mFragmentManager = fm;
        this.type = type;
        // Pages are built in the constructor, so getCount is ready before the ViewPager asks for
        // it.
        init();
    }

    @Override
    public int getCount() {
        return this.mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A fragment without arguments gives room id 0 here.
        return AppHelper.getRoomName(getItemRid(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This lookup only feeds the log; super.instantiateItem repeats it and reuses any fragment
        // it finds.
        long itemId = getItemId(position);

        // 与FragmentPagerAdapter生成的tag一致，用于查找已存在的fragment
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = this.mFragmentManager.findFragmentByTag(name);
        LogUtil.d(TAG, "instantiateItem name=" + name + " " + "查找fragment=" + fragment);
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        // Using the room id as the item id keeps the fragment tag tied to the room rather than to
        // the position; hashCode is the fallback when there are no arguments.
        Bundle arguments = mFragmentList.get(position).getArguments();
        if (arguments != null) {
            LogUtil.d(TAG, "getItemId() called with: id = [" + arguments.getInt("fragment_room_id") + "]");
            arguments = mFragmentList.get(position).getArguments();
            return arguments.getInt("fragment_room_id");
        }
        return mFragmentList.get(position).hashCode();
    }

    /**
     * 获取指定下标的房间Id
     * @param index
     * @return
     */
    public int getItemRid(int index) {
        Bundle arguments = mFragmentList.get(index).getArguments();
        if (arguments != null) {
            return arguments.getInt("fragment_room_id", 0);
        }
        return 0;
    }

    public void dataUpdate(){
        initForceRefresh();
        LogUtil.d(TAG, "dataUpdate() called");
    }

    public void init() {
        // Clearing first makes repeated calls replace the pages rather than append to them.
        mFragmentList.clear();
        List<RoomModel> roomList = RoomDataManager.getInstance().getRoomList();
        int index = 0;
        for (RoomModel roomModel : roomList) {
            mFragmentList.add(RoomDeviceFragment.newInstance(roomModel.getRoomId(), index, type));
            index++;
        }
        notifyDataSetChanged();
        LogUtil.d(TAG, "init() called mFragmentList.size()=" + mFragmentList.size());
    }

    /**
     * 按新的房间列表重建页面，并同步已存在的Fragment的房间Id
     */
    public void initForceRefresh() {
        List<RoomModel> roomList = RoomDataManager.getInstance().getRoomList();
        List<RoomDeviceFragment> fragmentList = new ArrayList<>();
        int index = 0;
        for (RoomModel roomModel : roomList) {
            fragmentList.add(RoomDeviceFragment.newInstance(roomModel.getRoomId(), index, type));
            index++;
        }
        // 收集FragmentManager中已存在的Fragment
        List<RoomDeviceFragment> oldFragmentList = new ArrayList<>();
        if (mFragmentManager != null) {
            List<Fragment> fragments = mFragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof RoomDeviceFragment) {
                    oldFragmentList.add((RoomDeviceFragment) fragment);
                }
            }
        }

        // Both branches loop up to the smaller size; with 3 old fragments and 2 new ones, only
        // indices 0 and 1 are paired, and the extra old fragment is left unchanged.
        if (oldFragmentList.size() > fragmentList.size()) {
            for (int i = 0; i < fragmentList.size(); i++) {
                changeFragmentRid(fragmentList, oldFragmentList, i);
            }
        }else{
            for (int i = 0; i < oldFragmentList.size(); i++) {
                changeFragmentRid(fragmentList,oldFragmentList, i);
            }
        }
        mFragmentList.clear();
        mFragmentList.addAll(fragmentList);
        notifyDataSetChanged();

        LogUtil.d(TAG, "init() called mFragmentList.size()=" + this.mFragmentList.size());
    }

    /**
     * Pairs old and new fragments by index. If the room-id argument or curRid differ, the old
     * fragment takes the new room id; an exception, such as null arguments, is printed and that
     * pair is skipped.
     */
    private void changeFragmentRid(List<RoomDeviceFragment> fragmentList, List<RoomDeviceFragment> oldFragmentList, int i) {
        RoomDeviceFragment newFragment = fragmentList.get(i);
        RoomDeviceFragment oldFragment = oldFragmentList.get(i);
        try {
            int rid = newFragment.getArguments().getInt("fragment_room_id");
            // Example: a new fragment for room 4 at the index of an old fragment whose argument is
            // 2 moves the old one to room 4.
            if (rid != oldFragment.getArguments().getInt("fragment_room_id") || (newFragment.getCurRid() != oldFragment.getCurRid())) {
                oldFragment.setCurRid(rid);
                oldFragment.loadDeviceList(rid, false);
                // Writing the argument lets the room id survive recreation, since initView reads
                // it back from there.
                oldFragment.getArguments().putInt("fragment_room_id", rid);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private void removeItem(RoomDeviceFragment tobeDelete, int rid) {
        LogUtil.d(TAG, "removeItem() called with: tobeDelete = [" + tobeDelete + "], rid = [" + rid + "]");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(tobeDelete);
        // Runs the removal at once and allows it even after the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }


    /*
      This makes the fragment names : "android:switcher:" + containerId + ":" + id
    */

    /**
     *
     * @param viewId: the container id passed in as "container.getId()"
     * @param id: the long at the end of the name is from getItemId.
     * @return
     */
    protected static String makeFragmentName(int viewId, long id) {
        // Must produce the same string FragmentPagerAdapter uses for its tags, or the lookup in
        // instantiateItem finds nothing.
        return "android:switcher:" + viewId + ":" + id;
    }
}
