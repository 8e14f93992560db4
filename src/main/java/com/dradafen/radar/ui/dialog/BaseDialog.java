package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.dradafen.radar.R;

/**
 * A dialog without title on a transparent window, as wide as the screen, at the bottom unless setGravity says
 * otherwise. Subclasses set their layout in onCreate.
 */
public class BaseDialog extends AppCompatDialog {

    private int gravity = Gravity.BOTTOM;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
        }
    }
}
