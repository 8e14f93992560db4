/*
 * Stores the texts, button labels and two listeners at construction and applies them when the
 * dialog is first created. msgGravity and msgColor are protected so a subclass can set them in its
 * constructor, before onCreate reads them.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradafen.radar.R;

/**
 * A message with Cancel and OK. Each button calls its listener, if any, and closes the dialog. An empty title
 * hides the title line; the message is left-aligned.
 */
public class AlertMsgDialog extends AlertDialog {

    private final String title;
    private final String msg;
    /**
     * String resource IDs for the button labels; 0 keeps the text that the layout already has.
     */
    private final int cancelText;
    private final int okText;
    private final View.OnClickListener mOnClickListener;
    private final View.OnClickListener mCancelClickListener;
    protected int msgGravity = Gravity.START;
    /**
     * A colour int, not a resource ID. 0, the default, keeps the layout's text colour.
     */
    protected int msgColor;
    private TextView messageTextView;

    public AlertMsgDialog(Context context, String msg, View.OnClickListener listener) {
        this(context, null, msg, 0, 0, listener, null);
    }

    /**
     * Here msg is a string resource ID, resolved right away with the given context.
     */
    public AlertMsgDialog(Context context, int msg, View.OnClickListener listener) {
        this(context, null, context.getString(msg), 0, 0, listener, null);
    }

    public AlertMsgDialog(Context context, String title, String msg, int cancelText, int okText,
                          View.OnClickListener listener, View.OnClickListener cancelListener) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.cancelText = cancelText;
        this.okText = okText;
        mOnClickListener = listener;
        mCancelClickListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_msg);
        TextView titleView = findViewById(R.id.alert_title);
        messageTextView = findViewById(R.id.alert_content);
        TextView cancelView = findViewById(R.id.alert_cancel);
        TextView okView = findViewById(R.id.alert_ok);
        // The title text is set even when it is null; an empty title is then hidden with GONE, so
        // it takes no space.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTextView.setText(msg);
        messageTextView.setGravity(msgGravity);
        if (msgColor != 0) {
            messageTextView.setTextColor(msgColor);
        }
        if (cancelText != 0) {
            cancelView.setText(cancelText);
        }
        if (okText != 0) {
            okView.setText(okText);
        }
        // Each listener runs before dismiss, so it sees the dialog still showing; if the listener
        // throws, dismiss is not reached.
        okView.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
            dismiss();
        });
        cancelView.setOnClickListener(v -> {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(v);
            }
            dismiss();
        });
        getWindow().setBackgroundDrawableResource(R.drawable.shape_white_corners_7);
    }

    /** The message view; there once show() has run. */
    public TextView getMessageTextView() {
        return messageTextView;
    }
}
