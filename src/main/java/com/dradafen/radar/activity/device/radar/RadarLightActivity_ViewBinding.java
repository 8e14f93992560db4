/*
 * Looks up views in the activity's layout, stores them in fields of RadarLightActivity, and sends
 * clicks from thirteen views to the activity's one onClick method through debouncing listeners.
 * The constructor needs the layout to be in place already, because every lookup is required and
 * throws if the view is missing or has the wrong type. unbind undoes this work: it clears the
 * activity's view fields, removes each click listener and drops the views it holds, and it may run
 * only once per instance.
 */
package com.dradafen.radar.activity.device.radar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

public class RadarLightActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RadarLightActivity target;

  /**
   * Each view that gets a click listener is kept in one of these fields so unbind can remove that
   * listener, including views the activity has no field for.
   */
  private View view7f090139;

  private View view7f090130;

  private View view7f090252;

  private View view7f090248;

  private View view7f090253;

  private View view7f090250;

  private View view7f090081;

  private View view7f09007e;

  private View view7f09007d;

  private View view7f090075;

  private View view7f090073;

  private View view7f090074;

  private View view7f090291;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  public RadarLightActivity_ViewBinding(RadarLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; a failed lookup or cast throws, and the quoted
   * string names the field or method in the error message.
   */
  public RadarLightActivity_ViewBinding(final RadarLightActivity target, View source) {
    this.target = target;

    View view;
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // Found as a plain View first so the same reference can be cast into the activity field and
    // also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    view7f090139 = view;
    // ButterKnife's debouncing listener ignores a further click until the previous one has been
    // handled, so a fast double tap reaches onClick once; its enabled flag is shared across these
    // listeners, so a tap can briefly block taps on the other views too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the same onClick, so the activity must tell the views apart
        // by the clicked view's id.
        target.onClick(clicked);
      }
    });
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.rvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'rvScene'", RecyclerView.class);
    target.rlScene = Utils.findRequiredViewAsType(source, R.id.rl_scene, "field 'rlScene'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.si_road, "field 'siRoad' and method 'onClick'");
    target.siRoad = Utils.castView(view, R.id.si_road, "field 'siRoad'", DeviceSettingItem.class);
    view7f090252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_linkage, "field 'siLinkage' and method 'onClick'");
    target.siLinkage = Utils.castView(view, R.id.si_linkage, "field 'siLinkage'", DeviceSettingItem.class);
    view7f090248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_road_direction, "field 'siRoadDirection' and method 'onClick'");
    target.siRoadDirection = Utils.castView(view, R.id.si_road_direction, "field 'siRoadDirection'", DeviceSettingItem.class);
    view7f090253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_radar, "field 'siRadar' and method 'onClick'");
    target.siRadar = Utils.castView(view, R.id.si_radar, "field 'siRadar'", DeviceSettingItem.class);
    view7f090250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // siParam is bound but gets no listener, so unbind only nulls its field and keeps no extra
    // view reference for it.
    target.siParam = Utils.findRequiredViewAsType(source, R.id.si_param, "field 'siParam'", DeviceSettingItem.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvOffline'", TextView.class);
    target.rlMeasure = Utils.findRequiredViewAsType(source, R.id.rl_measure, "field 'rlMeasure'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_sleep, "field 'btSleep' and method 'onClick'");
    target.btSleep = Utils.castView(view, R.id.bt_sleep, "field 'btSleep'", Button.class);
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reaction, "field 'btReaction' and method 'onClick'");
    target.btReaction = Utils.castView(view, R.id.bt_reaction, "field 'btReaction'", Button.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // From here on the views have no activity field; this local reference is the only way unbind
    // can later detach their listeners.
    view = Utils.findRequiredView(source, R.id.bt_open, "method 'onClick'");
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "method 'onClick'");
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_blink_start, "method 'onClick'");
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_blink_stop, "method 'onClick'");
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_share, "method 'onClick'");
    view7f090291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RadarLightActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so this instance counts as unbound even if a later step
    // throws.
    this.target = null;

    // After this, activity code that touches these fields gets a NullPointerException instead of
    // working on a torn-down layout.
    target.tbTitle = null;
    target.ivHelp = null;
    target.tvGroup = null;
    target.tvDeviceCount = null;
    target.ivAdd = null;
    target.ivIcon = null;
    target.rvScene = null;
    target.rlScene = null;
    target.siRoad = null;
    target.siLinkage = null;
    target.siRoadDirection = null;
    target.siRadar = null;
    target.siParam = null;
    target.rlGroup = null;
    target.tvOffline = null;
    target.rlMeasure = null;
    target.btSleep = null;
    target.btReaction = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable through those listeners.
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
    view7f090248.setOnClickListener(null);
    view7f090248 = null;
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
    view7f090250.setOnClickListener(null);
    view7f090250 = null;
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
    view7f090291.setOnClickListener(null);
    view7f090291 = null;
  }
}
