/*
 * Connects GroupDeviceActivity's view fields and bottom-menu clicks to the views under a given
 * root, and undoes this on unbind. Each lookup fails if the view is missing or has the wrong type.
 * Every menu button forwards to the activity's single onClick through a DebouncingOnClickListener,
 * which drops rapid repeat taps. The four view fields keep the clicked views so that unbind can
 * detach their listeners.
 */
package com.dradafen.radar.activity.group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class GroupDeviceActivity_ViewBinding implements Unbinder {
  private GroupDeviceActivity target;

  /**
   * Kept so unbind can remove the menu_all listener; the next three fields do the same for
   * menu_delete, menu_cancel and menu_move.
   */
  private View view2131296640;

  private View view2131296642;

  private View view2131296641;

  private View view2131296643;

  public GroupDeviceActivity_ViewBinding(GroupDeviceActivity target) {
    // The one-argument form binds against the window's decor view, so it needs the content view to
    // be set already.
    this(target, target.getWindow().getDecorView());
  }

  public GroupDeviceActivity_ViewBinding(final GroupDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rlMenuBottom = Utils.findRequiredViewAsType(source, R.id.rl_menu_bottom, "field 'rlMenuBottom'", RelativeLayout.class);
    // menu_all is both a field and a click target, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.menu_all, "field 'menuAll' and method 'onClick'");
    target.menuAll = Utils.castView(view, R.id.menu_all, "field 'menuAll'", TextView.class);
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_delete, "method 'onClick'");
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_cancel, "method 'onClick'");
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_move, "method 'onClick'");
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupDeviceActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // and listeners are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rlMenuBottom = null;
    target.menuAll = null;
    target.tbTitle = null;

    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
  }
}
