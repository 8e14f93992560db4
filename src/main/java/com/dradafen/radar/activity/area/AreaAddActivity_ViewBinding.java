/*
 * Connects AreaAddActivity's ButterKnife fields and click handlers. The constructor looks up rv
 * and si_name in a root view, casts them to the field types, and sends clicks on si_name and
 * tb_menu to target.onClick, which tells them apart by view id. unbind undoes all of this once,
 * clearing the fields and listeners.
 */
package com.dradafen.radar.activity.area;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

public class AreaAddActivity_ViewBinding implements Unbinder {
    private AreaAddActivity target;

    private View view7f09024a;

    private View view7f090290;

    public AreaAddActivity_ViewBinding(AreaAddActivity target) {
        // Uses the window's decor view as the root for lookups, so the layout must already be set
        // with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public AreaAddActivity_ViewBinding(final AreaAddActivity target, View source) {
        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // findRequiredView throws if the id is missing from the layout, so a renamed view fails at
        // bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
        target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
        view7f09024a = view;
        // The debouncing listener stops a rapid double tap from running onClick twice, e.g. saving
        // the same area twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        AreaAddActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.siName = null;

        view7f09024a.setOnClickListener(null);
        view7f09024a = null;
        view7f090290.setOnClickListener(null);
        view7f090290 = null;
    }
}
