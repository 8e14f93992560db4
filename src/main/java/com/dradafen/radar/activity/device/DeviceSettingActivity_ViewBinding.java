/*
 * Connects DeviceSettingActivity's annotated fields to views found by id under a root view. It
 * also attaches click listeners on the name, room, version, delete and home views, each forwarding
 * to the activity's onClick. Lookups are required: a missing view, or one of the wrong type, fails
 * with a message naming the field. unbind reverses everything once, clearing the fields and
 * detaching each listener through the saved view references.
 */
package com.dradafen.radar.activity.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set to null by unbind, which marks the bindings as cleared.
     */
    private DeviceSettingActivity target;

    /**
     * The five clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f09024a;
    private View view7f090254;
    private View view7f09025a;
    private View view7f090076;
    private View view7f090243;

    /**
     * Searches the whole window by using its decor view as root. Views can only be found after the
     * activity's content has been set.
     */
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
        target.tbLeftMenu = Utils.findRequiredViewAsType(source, R.id.tb_left_menu, "field 'tbLeftMenu'", TextView.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        target.tbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tbMenu'", TextView.class);
        target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
        // The view is looked up untyped first, so the same reference can be cast into the field,
        // saved for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
        target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
        view7f09024a = view;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_room, "field 'siRoom' and method 'onClick'");
        target.siRoom = Utils.castView(view, R.id.si_room, "field 'siRoom'", DeviceSettingItem.class);
        view7f090254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The MAC row is bound as a field only and gets no click listener.
        target.siMac = Utils.findRequiredViewAsType(source, R.id.si_mac, "field 'siMac'", DeviceSettingItem.class);
        view = Utils.findRequiredView(source, R.id.si_vsersion, "field 'siVersion' and method 'onClick'");
        target.siVersion = Utils.castView(view, R.id.si_vsersion, "field 'siVersion'", DeviceSettingItem.class);
        view7f09025a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onClick'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        view7f090076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_home, "field 'siHome' and method 'onClick'");
        target.siHome = Utils.castView(view, R.id.si_home, "field 'siHome'", DeviceSettingItem.class);
        view7f090243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSettingActivity target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.tbBack = null;
        target.tbLeftMenu = null;
        target.tbTitle = null;
        target.tbMenu = null;
        target.tbShare = null;
        target.siName = null;
        target.siRoom = null;
        target.siMac = null;
        target.siVersion = null;
        target.btDelete = null;
        target.siHome = null;

        // Listeners are removed so the views no longer reference the activity.
        view7f09024a.setOnClickListener(null);
        view7f09024a = null;
        view7f090254.setOnClickListener(null);
        view7f090254 = null;
        view7f09025a.setOnClickListener(null);
        view7f09025a = null;
        view7f090076.setOnClickListener(null);
        view7f090076 = null;
        view7f090243.setOnClickListener(null);
        view7f090243 = null;
    }
}
