package com.dradafen.radar.ui.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The material tab bar under the app's name, so layouts and bound fields can use this class.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
