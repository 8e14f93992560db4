/*
 * Connects DeviceSortActivity's pager, tab layout and title fields to views found by id under a
 * root view. It wires the title-bar menu view to onViewClicked through a debounced click listener.
 * Required lookups fail with a message naming the field if a view is missing or has the wrong
 * type. unbind clears the fields and detaches the listener, and can run only once.
 */
package com.dradafen.radar.activity.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.ScrollViewpager;
import com.dradafen.radar.ui.tablayout.TabLayout;

public class DeviceSortActivity_ViewBinding implements Unbinder {
    private DeviceSortActivity target;

    /**
     * Saved so unbind can detach the menu's listener.
     */
    private View view7f090290;

    /**
     * Uses the window's decor view as the search root, so the content must already be set.
     */
    public DeviceSortActivity_ViewBinding(DeviceSortActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSortActivity_ViewBinding(final DeviceSortActivity target, View source) {
        this.target = target;

        View view;
        target.vpDevice = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vpDevice'", ScrollViewpager.class);
        target.tabRoom = Utils.findRequiredViewAsType(source, R.id.tab_room, "field 'tabRoom'", TabLayout.class);
        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mViewTitle'", TextView.class);
        // The menu view is a click target only and is not stored in any activity field.
        view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
        view7f090290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSortActivity target = this.target;
        // Calling unbind again throws, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpDevice = null;
        target.tabRoom = null;
        target.mViewTitle = null;


        view7f090290.setOnClickListener(null);
        view7f090290 = null;
    }
}
