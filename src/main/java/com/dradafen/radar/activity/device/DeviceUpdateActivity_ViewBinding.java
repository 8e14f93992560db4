/*
 * Connects DeviceUpdateActivity's view fields to the views in its layout and later clears them.
 * The one-argument constructor uses the window's decor view as the place to search. The
 * two-argument constructor looks up each required id there and assigns it to the matching activity
 * field. unbind nulls those same fields and forgets the activity, so a second call throws. This
 * binder attaches no click listeners; the activity sets its own listeners in initListener.
 */
package com.dradafen.radar.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class DeviceUpdateActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, kept so unbind can clear its fields; it is null once unbind has run.
     */
    private DeviceUpdateActivity target;

    public DeviceUpdateActivity_ViewBinding(DeviceUpdateActivity target) {
        // Searches the whole window, so setContentView must have run before this constructor is
        // called.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceUpdateActivity_ViewBinding(DeviceUpdateActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
        // the layout must contain every id listed here; the quoted text names the field in that
        // error.
        target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
        target.tvVersionNow = Utils.findRequiredViewAsType(source, R.id.tv_version_now, "field 'tvVersionNow'", TextView.class);
        target.tvSmallTipRight = Utils.findRequiredViewAsType(source, R.id.tv_small_tip_right, "field 'tvSmallTipRight'", TextView.class);
        target.itemNext = Utils.findRequiredViewAsType(source, R.id.item_next, "field 'itemNext'", ImageView.class);
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        target.tvVersionNew = Utils.findRequiredViewAsType(source, R.id.tv_version_new, "field 'tvVersionNew'", TextView.class);
        target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tvUpdateInfo'", TextView.class);
        target.pbUpdateProgress = Utils.findRequiredViewAsType(source, R.id.pb_update_progress, "field 'pbUpdateProgress'", ProgressBar.class);
        target.tvUpdateState = Utils.findRequiredViewAsType(source, R.id.tv_update_state, "field 'tvUpdateState'", TextView.class);
        target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'tvUpdateTip'", TextView.class);
        // bottomView is declared as a plain View, so it needs no cast.
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
        target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
        target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceUpdateActivity target = this.target;
        // Guards against unbinding twice; the first call sets target to null.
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
    }
}
