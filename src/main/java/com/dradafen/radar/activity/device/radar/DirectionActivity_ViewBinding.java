/*
 * Connects DirectionActivity's annotated members to its layout. It looks up rv and the toolbar
 * menu view in a root view, and routes menu clicks to onClick through a debouncing listener.
 * unbind clears these references.
 */
package com.dradafen.radar.activity.device.radar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class DirectionActivity_ViewBinding implements Unbinder {
    private DirectionActivity target;

    private View tbMenuView;

    public DirectionActivity_ViewBinding(DirectionActivity target) {
        // The window's decor view is the search root, so the content view must be set first, as
        // initView does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public DirectionActivity_ViewBinding(final DirectionActivity target, View source) {
        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // findRequiredView throws if the id is absent. The view is kept so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onClick'");
        tbMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        DirectionActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        tbMenuView.setOnClickListener(null);
        tbMenuView = null;
    }
}
