/*
 * Connects the guide screen's views to the fields of DeviceGuideActivity and sends clicks on the
 * help text and the OK button to its onClick(View). The constructor looks up each view once under
 * a root view and stores it in the activity. unbind() later clears those fields and removes the
 * listeners, and it can run only once per binding object.
 */
package com.dradafen.radar.activity.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class DeviceGuideActivity_ViewBinding implements Unbinder {
  private DeviceGuideActivity target;

  /**
   * Kept here so unbind() can still detach the click listener after the matching activity field
   * has been nulled.
   */
  private View tvShowHelpView;

  private View btOkView;

  /**
   * Binds against the window's decor view, so any id in the activity's content can be found.
   */
  public DeviceGuideActivity_ViewBinding(DeviceGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceGuideActivity_ViewBinding(final DeviceGuideActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. A layout
    // change without a matching field change therefore fails here, at bind time.
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    target.tbLeftMenu = Utils.findRequiredViewAsType(source, R.id.tb_left_menu, "field 'tbLeftMenu'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'item1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_help, "field 'tvShowHelp' and method 'onClick'");
    target.tvShowHelp = Utils.castView(view, R.id.tv_show_help, "field 'tvShowHelp'", TextView.class);
    tvShowHelpView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession. Both views
    // share one handler, so onClick must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlVewContainer = Utils.findRequiredViewAsType(source, R.id.rl_vew_container, "field 'rlVewContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second call throw. The listeners are removed as well, so
    // the views stop referring to the activity through them.
    DeviceGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBack = null;
    target.tbLeftMenu = null;
    target.tbTitle = null;
    target.tbMenu = null;
    target.tbShare = null;
    target.tvGuide = null;
    target.item1 = null;
    target.tvShowHelp = null;
    target.btOk = null;
    target.rlVewContainer = null;

    tvShowHelpView.setOnClickListener(null);
    tvShowHelpView = null;
    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
