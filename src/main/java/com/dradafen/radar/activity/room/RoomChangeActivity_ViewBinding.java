/*
 * Binds RoomChangeActivity: it finds the room RecyclerView and hooks the toolbar menu view to
 * onViewClicked through a debouncing listener. unbind clears both and may run only once.
 */
package com.dradafen.radar.activity.room;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class RoomChangeActivity_ViewBinding implements Unbinder {
  private RoomChangeActivity target;

  private View tbMenuView;

  public RoomChangeActivity_ViewBinding(RoomChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomChangeActivity_ViewBinding(final RoomChangeActivity target, View source) {
    this.target = target;

    View view;
    target.rvRoom = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvRoom'", RecyclerView.class);
    // The menu view has no field in the activity, so only this binding keeps it, for unbind to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RoomChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRoom = null;

    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}
