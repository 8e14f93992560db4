/*
 * Connects DirectionListActivity's annotated members to its layout. It finds rv and the toolbar
 * share view, and routes share clicks to onClick through a debouncing listener. unbind releases
 * the references and detaches that listener.
 */
package com.dradafen.radar.activity.device.radar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class DirectionListActivity_ViewBinding implements Unbinder {
    private DirectionListActivity target;

    private View tbShareView;

    public DirectionListActivity_ViewBinding(DirectionListActivity target) {
        // The decor view is the search root, so binding must follow setContentView, as it does in
        // initView.
        this(target, target.getWindow().getDecorView());
    }

    public DirectionListActivity_ViewBinding(final DirectionListActivity target, View source) {
        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // This throws if the layout lacks tb_share. The view is kept so unbind can clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.tb_share, "method 'onClick'");
        tbShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        DirectionListActivity target = this.target;
        // The first unbind nulls target, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        tbShareView.setOnClickListener(null);
        tbShareView = null;
    }
}
