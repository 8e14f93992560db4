/*
 * Binds the views of RoomEditActivity to its fields and sends clicks on the name item, the
 * select-all text and the toolbar menu to target.onClick. The two constructors look up every view
 * by id under a root view through ButterKnife's Utils, so they must run after the activity's
 * layout is set, or a missing id throws. unbind clears the six fields and detaches the three click
 * listeners, and can succeed only once.
 */
package com.dradafen.radar.activity.room;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

public class RoomEditActivity_ViewBinding implements Unbinder {
  private RoomEditActivity target;

  /**
   * Kept only so unbind can detach the click listener set on the si_name view.
   */
  private View view7f09024a;

  private View view7f09022b;

  private View view7f090290;

  public RoomEditActivity_ViewBinding(RoomEditActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's whole hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public RoomEditActivity_ViewBinding(final RoomEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
    target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
    view7f09024a = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all_top, "field 'selectAllTop' and method 'onClick'");
    target.selectAllTop = Utils.castView(view, R.id.select_all_top, "field 'selectAllTop'", TextView.class);
    view7f09022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // tb_menu is bound only for its click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onClick'");
    view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomEditActivity target = this.target;
    // Clearing target below makes a second unbind call throw here instead of dereferencing views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siName = null;
    target.tvHint = null;
    target.selectAllTop = null;
    target.rlTop = null;
    target.rv = null;
    target.tbTitle = null;

    view7f09024a.setOnClickListener(null);
    view7f09024a = null;
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
  }
}
