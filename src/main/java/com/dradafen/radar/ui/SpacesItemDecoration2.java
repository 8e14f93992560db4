/*
 * RecyclerView asks for each cell's offsets, and the cell's column (adapter position modulo
 * spanCount) decides how the spacing is split between its left and right. That split leaves every
 * column the same width. setSpanCount must be called when the grid's span count changes, or
 * columns are worked out against the old count.
 */
package com.dradafen.radar.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: spacing px between columns and rows, and around the grid when includeEdge.
 */
public class SpacesItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpacesItemDecoration2(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position (-1) and keeps zero offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, column 2 gets 10 and 30. Each cell loses 40, and adjacent gaps are 10+20=30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same 30 and 3 columns without edges: 0/20, 10/10, 20/0. Each cell loses 20, inner
            // gaps stay 30, and the outer edges are zero.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
