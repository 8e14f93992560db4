/*
 * Connects FirmwareActivity's view fields to the views in its layout and routes taps on rl_item to
 * the activity's onClick. The one-argument constructor uses the window's decor view; the
 * two-argument constructor looks up each required id, assigns it to the matching field and keeps
 * the rl_item view in view7f0901f6. unbind clears the fields and detaches that listener through
 * the saved view. After that, the binder forgets the activity, so a second unbind throws.
 */
package com.dradafen.radar.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class FirmwareActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, and that is how a repeated unbind is detected.
   */
  private FirmwareActivity target;

  /**
   * The rl_item view, kept only so unbind can remove the click listener attached to it.
   */
  private View view7f0901f6;

  public FirmwareActivity_ViewBinding(FirmwareActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listener captures it.
   */
  public FirmwareActivity_ViewBinding(final FirmwareActivity target, View source) {
    this.target = target;

    View view;
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.tvVersionNow = Utils.findRequiredViewAsType(source, R.id.tv_version_now, "field 'tvVersionNow'", TextView.class);
    target.tvSmallTipRight = Utils.findRequiredViewAsType(source, R.id.tv_small_tip_right, "field 'tvSmallTipRight'", TextView.class);
    target.itemNext = Utils.findRequiredViewAsType(source, R.id.item_next, "field 'itemNext'", ImageView.class);
    // rl_item is looked up as a plain View first, because it is both stored in a field and given a
    // click listener; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_item, "field 'rlItem' and method 'onClick'");
    target.rlItem = Utils.castView(view, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    view7f0901f6 = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap opens at
    // most one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvVersionNew = Utils.findRequiredViewAsType(source, R.id.tv_version_new, "field 'tvVersionNew'", TextView.class);
    target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tvUpdateInfo'", TextView.class);
    target.pbUpdateProgress = Utils.findRequiredViewAsType(source, R.id.pb_update_progress, "field 'pbUpdateProgress'", ProgressBar.class);
    target.tvUpdateState = Utils.findRequiredViewAsType(source, R.id.tv_update_state, "field 'tvUpdateState'", TextView.class);
    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'tvUpdateTip'", TextView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    FirmwareActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.tvVersionNow = null;
    target.tvSmallTipRight = null;
    target.itemNext = null;
    target.rlItem = null;
    target.tvVersionNew = null;
    target.tvUpdateInfo = null;
    target.pbUpdateProgress = null;
    target.tvUpdateState = null;
    target.tvUpdateTip = null;
    target.bottomView = null;
    target.llUpdate = null;
    target.tbBack = null;

    // The listener is removed through the saved view, because the field in target has already been
    // cleared above.
    view7f0901f6.setOnClickListener(null);
    view7f0901f6 = null;
  }
}
