/*
 * Shows a help layout given by resource ID, whose only wired control is the alert_ok button that
 * closes it. Subclasses reuse this behaviour by passing their own layout to the protected
 * constructor.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.dradafen.radar.R;

/**
 * Help on the kinds of groups; 知道了 closes it.
 */
public class AlertGroupDialog extends AlertDialog {

    private final int layoutId;

    public AlertGroupDialog(Context context) {
        this(context, R.layout.dialog_help_group);
    }

    protected AlertGroupDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any layout passed in must contain a view with ID alert_ok, which is looked up on the
        // next line.
        setContentView(layoutId);
        findViewById(R.id.alert_ok).setOnClickListener(v -> dismiss());
        getWindow().setBackgroundDrawableResource(R.drawable.shape_white_corners_7);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }
}
