/*
 * Connects Control8keyActivity's view fields to its layout and sends share-button taps to its
 * onClick. The two-argument constructor looks up each id under the given root and assigns it to
 * the matching field, failing if a view is missing. unbind clears those fields and the share
 * listener, and may be called only once.
 */
package com.dradafen.radar.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class Control8keyActivity_ViewBinding implements Unbinder {
  private Control8keyActivity target;

  private View tbShareView;

  public Control8keyActivity_ViewBinding(Control8keyActivity target) {
    // This form uses the window's decor view as the root, so the content view must already be set
    // when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public Control8keyActivity_ViewBinding(final Control8keyActivity target, View source) {
    this.target = target;

    View view;
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    target.tbLeftMenu = Utils.findRequiredViewAsType(source, R.id.tb_left_menu, "field 'tbLeftMenu'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    // Fetched as a plain View because it needs both the field assignment and a click listener.
    // tbShareView keeps it so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.tb_share, "field 'tbShare' and method 'onClick'");
    target.tbShare = Utils.castView(view, R.id.tb_share, "field 'tbShare'", ImageView.class);
    tbShareView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to target.onClick.
    // This comes on top of the activity's own ButtonFastUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.rlVewContainer = Utils.findRequiredViewAsType(source, R.id.rl_vew_container, "field 'rlVewContainer'", RelativeLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Control8keyActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBack = null;
    target.tbLeftMenu = null;
    target.tbTitle = null;
    target.tbMenu = null;
    target.tbShare = null;
    target.rlIcon = null;
    target.tvTitle = null;
    target.rvDevice = null;
    target.rlVewContainer = null;
    target.llBg = null;

    tbShareView.setOnClickListener(null);
    tbShareView = null;
  }
}
