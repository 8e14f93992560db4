/*
 * Connects RegisterActivity to its layout on ButterKnife's behalf. The constructor finds five
 * views by id, stores them in the activity's fields, and routes clicks on the register button to
 * target.onClick(). unbind undoes both steps and may run only once.
 */
package com.dradafen.radar.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.edittext.SuperEditText;
import com.dradafen.radar.ui.edittext.SuperPasswordEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View btRegisterView;

    /**
     * This uses the window's decor view as the search root, so any view in the activity can be
     * found.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
        // quoted field name is used in that error message.
        target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", SuperEditText.class);
        target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperPasswordEditText.class);
        target.setPwdAffirm = Utils.findRequiredViewAsType(source, R.id.set_pwd_affirm, "field 'setPwdAffirm'", SuperPasswordEditText.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        // The button has no field on the activity. It is kept here only so that unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, R.id.bt_register, "method 'onClick'");
        btRegisterView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap sends one registration request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setAccount = null;
        target.setPwd = null;
        target.setPwdAffirm = null;
        target.cbAgree = null;
        target.tvProtocol = null;

        btRegisterView.setOnClickListener(null);
        btRegisterView = null;
    }
}
