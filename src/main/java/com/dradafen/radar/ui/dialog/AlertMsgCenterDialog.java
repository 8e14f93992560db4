package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * A centred message with Cancel and OK, optionally in a colour (red for a warning). OK calls the listener and
 * closes the dialog.
 */
public class AlertMsgCenterDialog extends AlertMsgDialog {

    public AlertMsgCenterDialog(Context context, String msg, View.OnClickListener listener) {
        this(context, msg, 0, listener);
    }

    public AlertMsgCenterDialog(Context context, int msg, View.OnClickListener listener) {
        this(context, context.getString(msg), 0, listener);
    }

    public AlertMsgCenterDialog(Context context, String msg, int msgColor, View.OnClickListener listener) {
        this(context, msg, msgColor, 0, listener);
    }

    protected AlertMsgCenterDialog(Context context, String msg, int msgColor, int okText, View.OnClickListener listener) {
        super(context, null, msg, 0, okText, listener, null);
        this.msgGravity = Gravity.CENTER;
        this.msgColor = msgColor;
    }
}
