/*
 * Wires a DeviceConfigActivity to its inflated views. The constructor looks up each view by id and
 * stores it in the activity's matching field. It also attaches click listeners that forward
 * bt_fun1, bt_fun2 and bt_retry taps to the activity's onClick. unbind() reverses this by nulling
 * every field and detaching the three listeners, and it may be called only once. The three button
 * views are also kept here, so their listeners can be removed after the activity's fields are
 * cleared.
 */
package com.dradafen.radar.activity.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceConfigStateView;

public class DeviceConfigActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null and uses that to detect a second call.
   */
  private DeviceConfigActivity target;

  private View btFun1View;

  private View btFun2View;

  private View btRetryView;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's content.
   */
  public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has another type; the string
   * argument names the field in that error.
   */
  public DeviceConfigActivity_ViewBinding(final DeviceConfigActivity target, View source) {
    this.target = target;

    View view;
    // Toolbar views are only stored; none of them gets a listener here.
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    target.tbLeftMenu = Utils.findRequiredViewAsType(source, R.id.tb_left_menu, "field 'tbLeftMenu'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
    target.ivCircleSuccess = Utils.findRequiredViewAsType(source, R.id.iv_circle_success, "field 'ivCircleSuccess'", ImageView.class);
    target.tvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.tv_circle_success, "field 'tvCircleSuccess'", TextView.class);
    target.ivCircleProgress = Utils.findRequiredViewAsType(source, R.id.iv_circle_progress, "field 'ivCircleProgress'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.rlCircleImage = Utils.findRequiredViewAsType(source, R.id.rl_circle_image, "field 'rlCircleImage'", RelativeLayout.class);
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'rlPic'", RelativeLayout.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.configStateView1 = Utils.findRequiredViewAsType(source, R.id.config_state_view1, "field 'configStateView1'", DeviceConfigStateView.class);
    target.configStateView2 = Utils.findRequiredViewAsType(source, R.id.config_state_view2, "field 'configStateView2'", DeviceConfigStateView.class);
    target.configStateView3 = Utils.findRequiredViewAsType(source, R.id.config_state_view3, "field 'configStateView3'", DeviceConfigStateView.class);
    // Looked up as a plain View first so the same object can be cast into the field and also kept
    // in btFun1View for listener removal.
    view = Utils.findRequiredView(source, R.id.bt_fun1, "field 'btFun1' and method 'onClick'");
    target.btFun1 = Utils.castView(view, R.id.bt_fun1, "field 'btFun1'", Button.class);
    btFun1View = view;
    // The debouncing listener drops further clicks until its re-enable post has run, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_fun2, "field 'btFun2' and method 'onClick'");
    target.btFun2 = Utils.castView(view, R.id.bt_fun2, "field 'btFun2'", Button.class);
    btFun2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlConfigIng = Utils.findRequiredViewAsType(source, R.id.rl_config_ing, "field 'rlConfigIng'", RelativeLayout.class);
    target.ivFailure = Utils.findRequiredViewAsType(source, R.id.iv_failure, "field 'ivFailure'", ImageView.class);
    target.tvFailureGuide = Utils.findRequiredViewAsType(source, R.id.tv_failure_guide, "field 'tvFailureGuide'", TextView.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    // Retry gets the same forwarding listener; onClick tells the three buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onClick'");
    target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", Button.class);
    btRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bt_ap_mode is bound as a field with no click listener.
    target.btApMode = Utils.findRequiredViewAsType(source, R.id.bt_ap_mode, "field 'btApMode'", Button.class);
    target.rlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'rlConfigFail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeviceConfigActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so any view field read
    // after unbinding is null.
    target.tbBack = null;
    target.tbLeftMenu = null;
    target.tbTitle = null;
    target.tbMenu = null;
    target.tbShare = null;
    target.ivCircleSuccess = null;
    target.tvCircleSuccess = null;
    target.ivCircleProgress = null;
    target.tvProgress = null;
    target.llText = null;
    target.tvTimeLeft = null;
    target.rlCircleImage = null;
    target.rlPic = null;
    target.tvGuide = null;
    target.configStateView1 = null;
    target.configStateView2 = null;
    target.configStateView3 = null;
    target.btFun1 = null;
    target.btFun2 = null;
    target.rlConfigIng = null;
    target.ivFailure = null;
    target.tvFailureGuide = null;
    target.tvFailReason = null;
    target.btRetry = null;
    target.btApMode = null;
    target.rlConfigFail = null;

    // Listeners are removed through the saved views, since the matching activity fields are
    // already null at this point.
    btFun1View.setOnClickListener(null);
    btFun1View = null;
    btFun2View.setOnClickListener(null);
    btFun2View = null;
    btRetryView.setOnClickListener(null);
    btRetryView = null;
  }
}
