/*
 * Connects DeviceGuideActivity2's bt_ok button to its onClick through a debouncing listener, and
 * detaches it again on unbind. No view fields are set, since the activity declares none.
 */
package com.dradafen.radar.activity.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class DeviceGuideActivity2_ViewBinding implements Unbinder {
  private DeviceGuideActivity2 target;

  private View okButtonView;

  /**
   * Searches from the window's decor view, so bt_ok must be in the activity's content.
   */
  public DeviceGuideActivity2_ViewBinding(DeviceGuideActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceGuideActivity2_ViewBinding(final DeviceGuideActivity2 target, View source) {
    this.target = target;

    View view;
    // Throws if bt_ok is absent from the layout; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceGuideActivity2 target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
