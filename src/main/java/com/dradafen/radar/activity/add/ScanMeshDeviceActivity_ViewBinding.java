/*
 * Wires each field of the activity to its view under source and routes bt_retry clicks to
 * onRetryViewClicked through a debouncing listener. unbind clears every field and that listener,
 * and a second unbind throws.
 */
package com.dradafen.radar.activity.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

/**
 * Binds the views of ScanMeshDeviceActivity and sends clicks on bt_retry to onRetryViewClicked.
 * unbind() undoes all of it.
 */
public class ScanMeshDeviceActivity_ViewBinding implements Unbinder {
  private ScanMeshDeviceActivity target;

  private View btRetryView;

  public ScanMeshDeviceActivity_ViewBinding(ScanMeshDeviceActivity target) {
    // The lookups search the whole window, so the activity's content view must be set before this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  public ScanMeshDeviceActivity_ViewBinding(final ScanMeshDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mRlScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
    target.mTvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'mTvFailReason'", TextView.class);
    target.mRlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'mRlConfigFail'", RelativeLayout.class);
    target.mTvFailureGuide = Utils.findRequiredViewAsType(source, R.id.tv_failure_guide, "field 'mTvFailureGuide'", TextView.class);
    target.mRlDeviceContainer = Utils.findRequiredViewAsType(source, R.id.rl_device_container, "field 'mRlDeviceContainer'", RelativeLayout.class);
    target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvHelp'", TextView.class);
    target.mTvSyHelp = Utils.findRequiredViewAsType(source, R.id.tv_sy_help, "field 'mTvSyHelp'", TextView.class);
    target.mSyHelp = Utils.findRequiredViewAsType(source, R.id.sy_help, "field 'mSyHelp'", LinearLayout.class);
    target.mTbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'mTbMenu'", TextView.class);
    // The view is kept in btRetryView so unbind can still remove the listener after
    // target.mBtRetry is cleared.
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'mBtRetry' and method 'onRetryViewClicked'");
    target.mBtRetry = Utils.castView(view, R.id.bt_retry, "field 'mBtRetry'", Button.class);
    btRetryView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it just accepted, so a
    // quick double tap retries once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanMeshDeviceActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.mIvScan = null;
    target.mTvState = null;
    target.mTvTip = null;
    target.mRlScan = null;
    target.mTvFailReason = null;
    target.mRlConfigFail = null;
    target.mTvFailureGuide = null;
    target.mRlDeviceContainer = null;
    target.mTvHelp = null;
    target.mTvSyHelp = null;
    target.mSyHelp = null;
    target.mTbMenu = null;
    target.mBtRetry = null;

    // The anonymous listener holds target; removing it stops the button from keeping the activity
    // reachable.
    btRetryView.setOnClickListener(null);
    btRetryView = null;
  }
}
