/*
 * Connects AreaListActivity's rv field and sends toolbar-menu clicks to its no-argument onClick.
 * unbind clears both and throws on a second call.
 */
package com.dradafen.radar.activity.area;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class AreaListActivity_ViewBinding implements Unbinder {
    private AreaListActivity target;

    private View view7f090290;

    public AreaListActivity_ViewBinding(AreaListActivity target) {
        // Looks views up under the window's decor view, which needs setContentView to have run.
        this(target, target.getWindow().getDecorView());
    }

    public AreaListActivity_ViewBinding(final AreaListActivity target, View source) {
        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onClick'");
        view7f090290 = view;
        // Debounced, so a quick double tap on the menu starts AreaAddActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        AreaListActivity target = this.target;
        // target is nulled on the first call, which makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        view7f090290.setOnClickListener(null);
        view7f090290 = null;
    }
}
