/*
 * Inflates a layout chosen by the caller and binds it with ButterKnife; it has no variables or
 * listeners of its own. newInstance stores the layout resource id under the "fragment_room_id"
 * argument key, and initView reads it back from that same key, using 0 when no arguments are
 * present.
 */
package com.dradafen.radar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telink.ble.mesh.util.LogUtil;

public class GuideFragment extends BaseActionFragment {

    int layoutId;

    Unbinder unbinder;

    public static GuideFragment newInstance(int layoutId) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_room_id", layoutId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            layoutId = arguments.getInt("fragment_room_id", 0);
            LogUtil.d(TAG, "initView() called with: layoutId = [" + layoutId + "]");
        }
        // The layout inflated here is whichever resource id was passed to newInstance;
        // initVariables and initListener do nothing afterwards.
        root = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initListener() {

    }


}
