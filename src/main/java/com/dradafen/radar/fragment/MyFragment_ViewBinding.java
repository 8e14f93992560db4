/*
 * Connects MyFragment's fields and clicks to an inflated layout, and undoes that on unbind. The
 * constructor looks up each required view by id and assigns the typed fields on the fragment. It
 * also gives each of the six clickable views a debouncing listener that forwards to
 * MyFragment.onClick. It keeps its own references to those six views so that unbind can detach
 * their listeners after the fragment's fields are nulled.
 */
package com.dradafen.radar.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.RoundImageView;
import com.dradafen.radar.ui.SettingItem;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null in unbind, which also marks the bindings as already cleared.
   */
  private MyFragment target;

  /**
   * Kept here rather than on the fragment because rl_top, si_home, si_about and si_feedback have
   * no fragment field, yet their listeners must still be removed.
   */
  private View btUnbindClick;
  private View siFirmwareClick;
  private View rlTopClick;
  private View siHomeClick;
  private View siAboutClick;
  private View siFeedbackClick;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Fails with this description in the message if the layout lacks the id or the view has
    // another type.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    View view;
    // One lookup serves both roles: the same view becomes the btUnbind field and the click source.
    view = Utils.findRequiredView(source, R.id.bt_unbind, "field 'btUnbind' and method 'onClick'");
    target.btUnbind = Utils.castView(view, R.id.bt_unbind, "field 'btUnbind'", Button.class);
    btUnbindClick = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // on unbind sends one logout request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_firmware, "field 'siFirmware' and method 'onClick'");
    target.siFirmware = Utils.castView(view, R.id.si_firmware, "field 'siFirmware'", SettingItem.class);
    siFirmwareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click target is needed here, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_top, "method 'onClick'");
    rlTopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_home, "method 'onClick'");
    siHomeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_about, "method 'onClick'");
    siAboutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_feedback, "method 'onClick'");
    siFeedbackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws at once, so it never reaches the listener references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvDeviceCount = null;
    target.btUnbind = null;
    target.siFirmware = null;

    // Removing listeners stops views that outlive the binding from calling into a fragment whose
    // fields are null.
    btUnbindClick.setOnClickListener(null);
    btUnbindClick = null;
    siFirmwareClick.setOnClickListener(null);
    siFirmwareClick = null;
    rlTopClick.setOnClickListener(null);
    rlTopClick = null;
    siHomeClick.setOnClickListener(null);
    siHomeClick = null;
    siAboutClick.setOnClickListener(null);
    siAboutClick = null;
    siFeedbackClick.setOnClickListener(null);
    siFeedbackClick = null;
  }
}
