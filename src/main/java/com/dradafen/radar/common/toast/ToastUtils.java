package com.dradafen.radar.common.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradafen.radar.App;

/**
 * Shows a short toast; callable from any thread (callbacks of the mesh, UDP and HTTP layers call it off the UI thread).
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(App.getApp().getString(resId));
    }

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getApp(), text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(App.getApp(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
