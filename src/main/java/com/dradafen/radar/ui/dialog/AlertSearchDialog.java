/*
 * Shows a help dialog that bolds a fixed label inside the layout's text. For type 2 it also swaps
 * one phrase in that text and changes the icon image. The confirm button runs its listener, if
 * set, and then dismisses the dialog. The window uses the shared dialog animation.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradafen.radar.R;

public class AlertSearchDialog extends AlertDialog {

    private Context mContext;
    private TextView okTextView;
    private View.OnClickListener mOnClickListener;
    private TextView tvContent;
    private int type;

    public AlertSearchDialog(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help_search);
        okTextView = findViewById(R.id.alert_ok);
        tvContent = findViewById(R.id.alert_content);
        ImageView imageView = findViewById(R.id.alert_icon);
        // Only the first occurrence of the label is bolded, since indexOf returns a single match.
        // If the text lacks the label, it is shown unstyled.
        String target = "备注：";
        String text = tvContent.getText().toString();
        // Any type other than 2 keeps the layout's own text and icon.
        if (type == 2) {
            text = text.replace("寻组", "寻灯");
            imageView.setImageResource(R.mipmap.ic_garage_keys_lamp);
        }
        String[] strings = new String[]{target};
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < strings.length; i++) {
            String tag = strings[i];
            int index = text.indexOf(tag);
            if (index != -1) {
                // 子串范围，包括冒号
                int end = index + tag.length();
                // 将加粗span添加进范围内
                span.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        tvContent.setText(span);
        okTextView.setOnClickListener(v -> {
            try {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
    }
}
