/*
 * Reserves room for the divider in getItemOffsets and paints it in onDraw beneath the items; both
 * share the orientation test and the last-item check. The room taken is the divider's intrinsic
 * height for vertical lists and its intrinsic width otherwise. Without a divider drawable, no room
 * is reserved and nothing is drawn.
 */
package com.base.util.baseui.widget.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider drawn after every item but the last. Its intrinsic size is the thickness and its insets
 * the margins. orientation is 1 (vertical list) or 0 (horizontal list).
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final Drawable mDivider;

    /**
     * Uses the theme's list divider.
     */
    public CommonItemDecoration(Context context, int orientation) {
        this(context, orientation, themeDivider(context));
    }

    public CommonItemDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    private static Drawable themeDivider(Context context) {
        // Reads android:listDivider from the theme; the drawable can be null if the theme sets
        // none.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        // A TypedArray must be recycled once it has been read.
        a.recycle();
        return divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.VERTICAL) {
                // Placed past the child's bottom margin and shifted by its translation, so the
                // divider follows item animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the parent's width inside its padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // A view no longer in the adapter gives NO_POSITION (-1), which counts as last only when
        // the item count is 0.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
