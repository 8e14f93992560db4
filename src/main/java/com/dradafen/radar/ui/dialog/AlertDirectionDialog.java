package com.dradafen.radar.ui.dialog;

import android.content.Context;

import com.dradafen.radar.R;

/**
 * Help on the direction of each light of a crossing group; 知道了 closes it.
 */
public class AlertDirectionDialog extends AlertGroupDialog {

    public AlertDirectionDialog(Context context) {
        super(context, R.layout.dialog_help_direction);
    }
}
