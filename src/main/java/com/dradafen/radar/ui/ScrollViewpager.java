package com.dradafen.radar.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pager as NoScrollViewPager with the flag named the other way round: setCanScroll(true) allows swiping.
 */
public class ScrollViewpager extends NoScrollViewPager {

    public ScrollViewpager(Context context) {
        super(context);
    }

    public ScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        setNoScroll(!canScroll);
    }
}
