/*
 * Gives every item the same fixed offsets on all four sides.
 */
package com.base.util.baseui.widget.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fixed space around every item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    /**
     * The same space on every side.
     */
    public SpacesItemDecoration(int space) {
        this(space, space, space, space);
    }

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their own side, so with space 8 two stacked items end up 16 apart
        // (bottom 8 plus top 8).
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
