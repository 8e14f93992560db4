/*
 * Fills each annotated field of HomeAddPopupWindow with the matching view from the inflated
 * pop_home_add layout and clears those fields on unbind. ButterKnife.bind finds this class by the
 * target's class name plus the _ViewBinding suffix. So the target fields must stay non-private,
 * and every id here must exist in the layout.
 */
package com.dradafen.radar.ui.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class HomeAddPopupWindow_ViewBinding implements Unbinder {
    private HomeAddPopupWindow target;

    public HomeAddPopupWindow_ViewBinding(HomeAddPopupWindow target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not the named class. The quoted
        // text names the field in that error.
        target.mItem1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mItem1'", TextView.class);
        target.mItem2 = Utils.findRequiredViewAsType(source, R.id.item_2, "field 'mItem2'", TextView.class);
        target.mItem3 = Utils.findRequiredViewAsType(source, R.id.item_3, "field 'mItem3'", TextView.class);
        target.mItem4 = Utils.findRequiredViewAsType(source, R.id.item_4, "field 'mItem4'", TextView.class);
        target.mItem5 = Utils.findRequiredViewAsType(source, R.id.item_5, "field 'mItem5'", TextView.class);
        target.mItem6 = Utils.findRequiredViewAsType(source, R.id.item_6, "field 'mItem6'", TextView.class);
        target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);

        target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", ImageView.class);
        target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", ImageView.class);
        target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'ivIcon3'", ImageView.class);
        target.ivIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'ivIcon4'", ImageView.class);
        target.ivIcon5 = Utils.findRequiredViewAsType(source, R.id.iv_icon5, "field 'ivIcon5'", ImageView.class);
        target.rlGateway = Utils.findRequiredViewAsType(source, R.id.rl_gateway, "field 'rlGateway'", RelativeLayout.class);
        target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
        target.item7 = Utils.findRequiredViewAsType(source, R.id.item_7, "field 'item7'", TextView.class);

    }

    @Override
    public void unbind() {
        HomeAddPopupWindow target = this.target;
        // The target reference is cleared first, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the popup holds no view references, and any later use of these fields would
        // throw NullPointerException.
        target.mItem1 = null;
        target.mItem2 = null;
        target.mItem3 = null;
        target.mItem4 = null;
        target.mItem5 = null;
        target.mItem6 = null;
        target.mRlParent = null;

        target.ivIcon1 = null;
        target.ivIcon2 = null;
        target.ivIcon3 = null;
        target.ivIcon4 = null;
        target.ivIcon5 = null;
        target.rlGateway = null;
        target.rlPanel = null;
        target.item7 = null;

    }
}
