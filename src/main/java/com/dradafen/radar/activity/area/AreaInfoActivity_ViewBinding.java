/*
 * Connects AreaInfoActivity's ButterKnife fields and click handlers. si_name, si_room and
 * bt_delete all send clicks to the single target.onClick, which tells them apart by view id.
 * tbTitle is only bound as a field. unbind clears the fields and all three listeners, and works
 * once.
 */
package com.dradafen.radar.activity.area;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

public class AreaInfoActivity_ViewBinding implements Unbinder {
    private AreaInfoActivity target;

    private View view7f09024a;

    private View view7f090254;

    private View view7f090076;

    public AreaInfoActivity_ViewBinding(AreaInfoActivity target) {
        // The decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AreaInfoActivity_ViewBinding(final AreaInfoActivity target, View source) {
        this.target = target;

        View view;
        // si_name is both a bound field and a click source, so the found view is cast to the field
        // and also stored for unbind.
        view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
        target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
        view7f09024a = view;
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
        // tbTitle gets no click listener here. Its long-press handler is set in
        // AreaInfoActivity.initListener.
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        // bt_delete is only a click source, so no field is assigned.
        view = Utils.findRequiredView(source, R.id.bt_delete, "method 'onClick'");
        view7f090076 = view;
        // Debounced, so a double tap on delete opens only one confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AreaInfoActivity target = this.target;
        // target is nulled on the first call, so a repeated unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siName = null;
        target.siRoom = null;
        target.tbTitle = null;

        // The stored views are needed here because only they hold the listeners to remove.
        view7f09024a.setOnClickListener(null);
        view7f09024a = null;
        view7f090254.setOnClickListener(null);
        view7f090254 = null;
        view7f090076.setOnClickListener(null);
        view7f090076 = null;
    }
}
