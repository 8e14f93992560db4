/*
 * Binds AddRemoteControlActivity: finds icIcon by id, attaches a debouncing click listener to
 * bt_next that calls onClick, and keeps bt_next so that unbind can detach it. unbind nulls the
 * field and the listener, and it throws if called twice.
 */
package com.dradafen.radar.activity.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class AddRemoteControlActivity_ViewBinding implements Unbinder {
  private AddRemoteControlActivity target;

  private View view2131296379;

  @UiThread
  public AddRemoteControlActivity_ViewBinding(AddRemoteControlActivity target) {
    // Searches for views from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRemoteControlActivity_ViewBinding(final AddRemoteControlActivity target, View source) {
    this.target = target;

    View view;
    target.icIcon = Utils.findRequiredViewAsType(source, R.id.ic_icon, "field 'icIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddRemoteControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icIcon = null;

    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
