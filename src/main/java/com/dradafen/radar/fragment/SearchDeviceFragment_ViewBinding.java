/*
 * Binds SearchDeviceFragment's seven view fields from the inflated layout. It also sends clicks on
 * the select-all text and the help icon to the fragment's onClick through debouncing listeners. It
 * keeps those two views so that unbind can remove their listeners after nulling the fragment's
 * fields; unbind may run only once.
 */
package com.dradafen.radar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class SearchDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second call then throws.
   */
  private SearchDeviceFragment target;

  private View selectAllTopClick;
  private View helpClick;

  public SearchDeviceFragment_ViewBinding(final SearchDeviceFragment target, View source) {
    this.target = target;

    // Fails with the field description if the id is missing from the layout or the view is not a
    // TextView.
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    View view;
    // The same view is both the selectAllTop field and the click source, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.select_all_top, "field 'selectAllTop' and method 'onClick'");
    target.selectAllTop = Utils.castView(view, R.id.select_all_top, "field 'selectAllTop'", TextView.class);
    selectAllTopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tvSearchHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    helpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectNum = null;
    target.selectAllTop = null;
    target.rvDevice = null;
    target.ivIcon = null;
    target.tvSearchHint = null;
    target.ivHelp = null;
    target.rlSearch = null;

    // Removing listeners stops a detached view from calling the fragment after its fields are
    // cleared.
    selectAllTopClick.setOnClickListener(null);
    selectAllTopClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
  }
}
