/*
 * Ties the activity's annotated fields to views found by id under a root view and sends clicks on
 * the name row and the menu button to the activity's onClick. Each click listener is a
 * DebouncingOnClickListener. unbind nulls every field and removes both listeners, and may run only
 * once per binding.
 */
package com.dradafen.radar.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.NoScrollViewPager;
import com.dradafen.radar.ui.tablayout.TabLayout;

public class GroupAddActivity_ViewBinding implements Unbinder {
    private GroupAddActivity target;

    /**
     * The two view fields keep the clickable views so unbind can detach their listeners.
     */
    private View view7f09024a;

    private View view7f090290;

    public GroupAddActivity_ViewBinding(GroupAddActivity target) {
        // With no root given, lookups search the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public GroupAddActivity_ViewBinding(final GroupAddActivity target, View source) {
        this.target = target;

        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        View view;
        // The name row is both a bound field and a click target, so it is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
        target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
        view7f09024a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
        target.vpView = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpView'", NoScrollViewPager.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.rlState = Utils.findRequiredViewAsType(source, R.id.rl_state, "field 'rlState'", RelativeLayout.class);
        // The menu button has no field on the activity and is stored here only to remove its
        // listener later.
        view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onClick'");
        view7f090290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupAddActivity target = this.target;
        // A second call throws, because the target reference has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbTitle = null;
        target.siName = null;
        target.tabTitle = null;
        target.vpView = null;
        target.tvState = null;
        target.ivState = null;
        target.rlState = null;

        // Removing the listeners drops their references to the activity, which the anonymous
        // classes hold.
        view7f09024a.setOnClickListener(null);
        view7f09024a = null;
        view7f090290.setOnClickListener(null);
        view7f090290 = null;
    }
}
