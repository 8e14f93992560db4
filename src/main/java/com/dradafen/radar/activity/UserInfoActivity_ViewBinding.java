/*
 * Connects UserInfoActivity on ButterKnife's behalf. The icon image becomes a field only. The
 * name, phone and password rows become fields and also get click listeners. The icon row and exit
 * button get listeners only. Every listener calls target.onClick(p0) with the tapped view, so the
 * activity can switch on its id. unbind nulls the four fields and detaches all five listeners, and
 * it throws if it is called twice.
 */
package com.dradafen.radar.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.RoundImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    /**
     * These five views are held only so that unbind can remove their listeners. si_icon and
     * bt_exit have no matching field on the activity.
     */
    private View siNameView;
    private View siPhoneView;
    private View siPwdView;
    private View siIconView;
    private View btExitView;

    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;

        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", RoundImageView.class);
        // A single findRequiredView serves both the field and the listener. castView then checks
        // the view's type and throws if it is not a DeviceSettingItem.
        view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
        target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
        siNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the tapped view lets the activity's switch tell the five sources apart
                // by id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_phone, "field 'siPhone' and method 'onClick'");
        target.siPhone = Utils.castView(view, R.id.si_phone, "field 'siPhone'", DeviceSettingItem.class);
        siPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_pwd, "field 'siPwd' and method 'onClick'");
        target.siPwd = Utils.castView(view, R.id.si_pwd, "field 'siPwd'", DeviceSettingItem.class);
        siPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The icon row gets a listener but no field, because the activity declares none for it.
        view = Utils.findRequiredView(source, R.id.si_icon, "method 'onClick'");
        siIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_exit, "method 'onClick'");
        btExitView = view;
        // The debouncing wrapper lets a fast double tap on exit start at most one logout request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // After the first unbind, target is null, so a repeat call fails here before touching any
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // ivUserIcon is cleared here, but it has no listener to remove.
        target.ivUserIcon = null;
        target.siName = null;
        target.siPhone = null;
        target.siPwd = null;

        siNameView.setOnClickListener(null);
        siNameView = null;
        siPhoneView.setOnClickListener(null);
        siPhoneView = null;
        siPwdView.setOnClickListener(null);
        siPwdView = null;
        // Listeners are removed so that the views no longer call into the released activity.
        siIconView.setOnClickListener(null);
        siIconView = null;
        btExitView.setOnClickListener(null);
        btExitView = null;
    }
}
