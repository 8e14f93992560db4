/*
 * Connects SafeActivity's three input fields and its confirm button on ButterKnife's behalf. A
 * click on bt_ok calls target.onClick(). unbind clears the fields, detaches the listener, and
 * throws if it is called again.
 */
package com.dradafen.radar.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.edittext.SuperPasswordEditText;

public class SafeActivity_ViewBinding implements Unbinder {
    private SafeActivity target;

    private View btOkView;

    public SafeActivity_ViewBinding(SafeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SafeActivity_ViewBinding(final SafeActivity target, View source) {
        this.target = target;

        View view;

        // Each lookup throws if the id is missing or the view is not a SuperPasswordEditText, so
        // the layout must use that type for all three inputs.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'etAccount'", SuperPasswordEditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'etPwd'", SuperPasswordEditText.class);
        target.etAgentCode = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'etAgentCode'", SuperPasswordEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
        btOkView = view;
        // The debouncing wrapper lets a quick double tap start at most one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        SafeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAccount = null;
        target.etPwd = null;
        target.etAgentCode = null;

        btOkView.setOnClickListener(null);
        btOkView = null;
    }
}
