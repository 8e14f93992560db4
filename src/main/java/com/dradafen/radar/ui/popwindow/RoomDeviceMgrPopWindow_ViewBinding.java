/*
 * Binds the two menu TextViews of RoomDeviceMgrPopWindow from the given layout and nulls them on
 * unbind. A lookup throws if an id is missing or the view has the wrong type.
 */
package com.dradafen.radar.ui.popwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.radar.R;

public class RoomDeviceMgrPopWindow_ViewBinding implements Unbinder {
    private RoomDeviceMgrPopWindow target;

    public RoomDeviceMgrPopWindow_ViewBinding(RoomDeviceMgrPopWindow target, View source) {
        this.target = target;
        target.mItemRoom = Utils.findRequiredViewAsType(source, R.id.item_room, "field 'mItemRoom'", TextView.class);
        target.mItemDevice = Utils.findRequiredViewAsType(source, R.id.item_device, "field 'mItemDevice'", TextView.class);

    }

    @Override
    public void unbind() {
        RoomDeviceMgrPopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second unbind throws IllegalStateException.
        this.target = null;

        target.mItemRoom = null;
        target.mItemDevice = null;

    }
}
