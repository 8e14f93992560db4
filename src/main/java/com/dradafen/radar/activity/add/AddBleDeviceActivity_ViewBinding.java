/*
 * Wires AddBleDeviceActivity's views and clicks. The constructor looks up each required view by id
 * under the source view, stores it in the activity's field, and attaches a
 * DebouncingOnClickListener to tb_menu, bt_fun1 and tb_back, each forwarding to onClick. The three
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears
 * every field and listener, and a second call throws.
 */
package com.dradafen.radar.activity.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class AddBleDeviceActivity_ViewBinding implements Unbinder {
  private AddBleDeviceActivity target;

  /**
   * Holds the tb_menu view so unbind can remove its click listener.
   */
  private View view2131296912;

  /**
   * Holds the bt_fun1 view so unbind can remove its click listener.
   */
  private View view2131296376;

  /**
   * Holds the tb_back view so unbind can remove its click listener.
   */
  private View view2131296910;

  @UiThread
  public AddBleDeviceActivity_ViewBinding(AddBleDeviceActivity target) {
    // The one-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBleDeviceActivity_ViewBinding(final AddBleDeviceActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup throws; the quoted text names
    // the field in that error.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // tb_menu is looked up once and serves as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onClick'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    view2131296912 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the view to onClick,
    // whose switch picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRoomHint = Utils.findRequiredViewAsType(source, R.id.tv_room_hint, "field 'tvRoomHint'", TextView.class);
    target.rvRoom = Utils.findRequiredViewAsType(source, R.id.rv_room, "field 'rvRoom'", RecyclerView.class);
    target.tvGroupHint = Utils.findRequiredViewAsType(source, R.id.tv_group_hint, "field 'tvGroupHint'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.rlRoom = Utils.findRequiredViewAsType(source, R.id.rl_room, "field 'rlRoom'", RelativeLayout.class);
    target.ivConfigProgress = Utils.findRequiredViewAsType(source, R.id.iv_config_progress, "field 'ivConfigProgress'", ImageView.class);
    target.ivConfigSuccess = Utils.findRequiredViewAsType(source, R.id.iv_config_success, "field 'ivConfigSuccess'", ImageView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_fun1, "field 'btFun1' and method 'onClick'");
    target.btFun1 = Utils.castView(view, R.id.bt_fun1, "field 'btFun1'", Button.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    // tb_back has no field in the activity; it is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onClick'");
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddBleDeviceActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.tbTitle = null;
    target.tbMenu = null;
    target.tvRoomHint = null;
    target.rvRoom = null;
    target.tvGroupHint = null;
    target.rvGroup = null;
    target.rlRoom = null;
    target.ivConfigProgress = null;
    target.ivConfigSuccess = null;
    target.tvGuide = null;
    target.line = null;
    target.rvDevice = null;
    target.btFun1 = null;
    target.rlAdd = null;

    // Removing the listeners stops these views from holding the activity through the listener
    // objects.
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
  }
}
