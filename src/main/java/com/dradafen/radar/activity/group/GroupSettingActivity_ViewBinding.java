/*
 * Connects GroupSettingActivity's layout to its fields. The constructor looks up each view in the
 * source tree, stores it in the activity's field and, for the four clickable rows, routes clicks
 * to the activity's single onClick. It keeps its own references to those four views so that unbind
 * can later detach their listeners and null every field it set. unbind may run only once.
 */
package com.dradafen.radar.activity.group;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  private GroupSettingActivity target;

  private View siNameView;
  private View siRoomView;
  private View siDeviceView;
  private View btDeleteView;

  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    // Without an explicit source, lookups run against the window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw when the id is absent from the layout, naming
    // the field in the message, so a layout lacking one of these ids fails at bind time rather
    // than later.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
    target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
    siNameView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been let
    // through, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_room, "field 'siRoom' and method 'onClick'");
    target.siRoom = Utils.castView(view, R.id.si_room, "field 'siRoom'", DeviceSettingItem.class);
    siRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_device, "field 'siDevice' and method 'onClick'");
    target.siDevice = Utils.castView(view, R.id.si_device, "field 'siDevice'", DeviceSettingItem.class);
    siDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onClick'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    btDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupSettingActivity target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.siName = null;
    target.siRoom = null;
    target.siDevice = null;
    target.btDelete = null;

    // Listeners are removed so that these views stop holding the activity through the anonymous
    // listener classes.
    siNameView.setOnClickListener(null);
    siNameView = null;
    siRoomView.setOnClickListener(null);
    siRoomView = null;
    siDeviceView.setOnClickListener(null);
    siDeviceView = null;
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
  }
}
