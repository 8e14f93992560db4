/*
 * Binds the views of RoomListActivity to its fields and sends clicks on six views to
 * target.onViewClicked, which switches on the clicked view's id. The constructors look up each
 * view under a root view, so they must run after the layout is set, and a missing id throws. Three
 * of the six clickable views (item_sort, item_delete and item_cancel) also appear in row layouts.
 * Each one is found here by id in the activity's hierarchy, not inside a row. unbind clears the
 * three fields and detaches all six listeners, and can succeed only once.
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

public class RoomListActivity_ViewBinding implements Unbinder {
  private RoomListActivity target;

  /**
   * Each view field below is kept only so unbind can detach the click listener set on it.
   */
  private View view7f090127;

  private View view7f090129;

  private View view7f090114;

  private View view7f090110;

  private View view7f09028f;

  private View view7f090290;

  public RoomListActivity_ViewBinding(RoomListActivity target) {
    // Uses the decor view as the root, so ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public RoomListActivity_ViewBinding(final RoomListActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // item_select_all is both a field and a click source, so it is cast to TextView and then given
    // a listener.
    view = Utils.findRequiredView(source, R.id.item_select_all, "field 'itemSelectAll' and method 'onViewClicked'");
    target.itemSelectAll = Utils.castView(view, R.id.item_select_all, "field 'itemSelectAll'", TextView.class);
    view7f090127 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", RelativeLayout.class);
    // item_sort, item_delete, item_cancel, tb_left_menu and tb_menu are bound only for clicks,
    // with no field on the activity.
    view = Utils.findRequiredView(source, R.id.item_sort, "method 'onViewClicked'");
    view7f090129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_delete, "method 'onViewClicked'");
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_cancel, "method 'onViewClicked'");
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_left_menu, "method 'onViewClicked'");
    view7f09028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw at the check above.
    this.target = null;

    target.rv = null;
    target.itemSelectAll = null;
    target.llBottomMenu = null;

    // Removing the listeners drops their references to the activity along with the view fields.
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f09028f.setOnClickListener(null);
    view7f09028f = null;
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
  }
}
