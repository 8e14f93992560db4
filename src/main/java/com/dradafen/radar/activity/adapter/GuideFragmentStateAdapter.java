/*
 * Serves a ViewPager2 from a list of fragments that callers fill through getFragmentList.
 * createFragment and getItem both return the list entry at a position, and getItemCount and
 * getCount both report the list size. The list starts empty and init adds nothing, so pages appear
 * only after callers add fragments.
 */
package com.dradafen.radar.activity.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideFragmentStateAdapter extends FragmentStateAdapter {
    private static final String TAG = "FragmentStatePagerAdapter";

    /**
     * Lookups and the count read this list directly, so callers must fill it through
     * getFragmentList before the pager asks for pages.
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    public GuideFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        init();
    }

    public List<Fragment> getFragmentList(){
        return mFragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one; a position outside the list
        // throws IndexOutOfBoundsException.
        return mFragmentList.get(position);
    }

    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }

    public int getCount() {
        return mFragmentList.size();
    }

    public void init() {
    }

}
