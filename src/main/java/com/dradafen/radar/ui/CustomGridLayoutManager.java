/*
 * Subclasses GridLayoutManager with only the context-and-span-count constructor and adds no
 * behavior.
 */
package com.dradafen.radar.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of the room pages.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
