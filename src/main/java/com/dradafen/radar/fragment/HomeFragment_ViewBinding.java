/*
 * Binds HomeFragment's view fields from the inflated root, looking each up by id and checking its
 * type, and sends clicks on four of them (add icon, home name, room menu, sync) to
 * HomeFragment.onClick through debouncing listeners. unbind reverses all of this and may run only
 * once.
 */
package com.dradafen.radar.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dradafen.radar.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View ivAddView;

  private View tvHomeNameView;

  private View ivRoomMenuView;

  private View tvSyncView;

  /**
   * findRequiredView fails with an exception naming the field and method when the id is absent
   * from the layout, so a layout missing any of these views fails at bind time rather than later.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // ButterKnife's debouncing drops a click that follows another one too closely, so a double tap
    // opens one popup or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_name, "field 'tvHomeName' and method 'onClick'");
    target.tvHomeName = Utils.castView(view, R.id.tv_home_name, "field 'tvHomeName'", TextView.class);
    tvHomeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search box, tabs, pager and status views get typed lookups only; none of them is given a
    // click listener here.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_room_menu, "field 'ivRoomMenu' and method 'onClick'");
    target.ivRoomMenu = Utils.castView(view, R.id.iv_room_menu, "field 'ivRoomMenu'", ImageView.class);
    ivRoomMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabRoom = Utils.findRequiredViewAsType(source, R.id.tab_room, "field 'tabRoom'", TabLayout.class);
    target.vpDevice = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vpDevice'", ViewPager2.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.rlState = Utils.findRequiredViewAsType(source, R.id.rl_state, "field 'rlState'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sync, "field 'tvSync' and method 'onClick'");
    target.tvSync = Utils.castView(view, R.id.tv_sync, "field 'tvSync'", TextView.class);
    tvSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of running on already-null fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.tvHomeName = null;
    target.edSearch = null;
    target.ivRoomMenu = null;
    target.tabRoom = null;
    target.vpDevice = null;
    target.tvState = null;
    target.ivState = null;
    target.rlState = null;
    target.tvSync = null;

    // Removing the listeners means the views no longer call into the fragment once unbound.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvHomeNameView.setOnClickListener(null);
    tvHomeNameView = null;
    ivRoomMenuView.setOnClickListener(null);
    ivRoomMenuView = null;
    tvSyncView.setOnClickListener(null);
    tvSyncView = null;
  }
}
