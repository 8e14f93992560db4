/*
 * Lays out a title and one text field, preloads the field with the given text and raises the soft
 * keyboard on it. OK hands the field's current text to the listener whenever one is set. The
 * listener and the clickOkCancel flag are only read when OK is tapped, so both can be set at any
 * time before then.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradafen.radar.R;

/**
 * Asks for a name, filled with the current one. OK hands the text to the listener and closes the dialog, unless
 * setClickOkCancel(false): then the caller closes it once the text is valid.
 */
public class AlertEditDialog extends AlertDialog {

    private final String title;
    private final String content;
    private onEditListener mEditListener;
    private boolean clickOkCancel = true;

    public AlertEditDialog(Context context, String content) {
        // A null or zero-length title shows the dialog_enter_name string instead.
        this(context, null, content);
    }

    public AlertEditDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    public AlertEditDialog(Context context, String content, onEditListener listener) {
        this(context, null, content);
        mEditListener = listener;
    }

    public void setClickOkCancel(boolean clickOkCancel) {
        this.clickOkCancel = clickOkCancel;
    }

    public void setEditListener(onEditListener listener) {
        mEditListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_edit);
        TextView titleView = findViewById(R.id.alert_title);
        EditText editText = findViewById(R.id.alert_edit);
        titleView.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.dialog_enter_name) : title);
        if (content != null) {
            editText.setText(content);
            // The cursor goes after the last character, so typing appends to the current name.
            editText.setSelection(content.length());
        }
        editText.requestFocus();
        // Asking for an always-visible keyboard opens it together with the dialog, instead of
        // waiting for a tap on the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_white_corners_7);
        findViewById(R.id.alert_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.alert_ok).setOnClickListener(v -> {
            if (mEditListener != null) {
                mEditListener.onText(editText.getText().toString());
            }
            // The listener runs before any dismiss, so it can decide whether to close the dialog
            // while it is still showing.
            if (clickOkCancel) {
                dismiss();
            }
        });
    }

    public interface onEditListener {
        void onText(String text);
    }
}
