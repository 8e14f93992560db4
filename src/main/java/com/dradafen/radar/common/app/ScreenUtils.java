/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 28.
 */
package com.dradafen.radar.common.app;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
