/*
 * Lets a text view swap its left icon and recolour its background. Each recolour builds a new
 * GradientDrawable, taking the corner radius from the current background when that is also a
 * GradientDrawable.
 */
package com.base.util.baseui.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView with a replaceable left icon and a solid, optionally rounded background colour.
 */
public class RTextView extends AppCompatTextView {
    /**
     * Stays 0 until a GradientDrawable background is seen, and is reused unchanged when the
     * background is some other kind.
     */
    private float mCornerRadius;

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the left icon; null removes it.
     */
    public void setIconNormal(@Nullable Drawable icon) {
        Drawable[] drawables = getCompoundDrawables();
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
            // would have zero size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawables(icon, drawables[1], drawables[2], drawables[3]);
    }

    public void setBackgroundColorNormal(@ColorInt int color) {
        if (getBackground() instanceof GradientDrawable) {
            mCornerRadius = ((GradientDrawable) getBackground()).getCornerRadius();
        }
        // Only the radius and colour are carried, so any stroke or gradient on the old background
        // is dropped. Example: a radius-8 background gives a new radius-8 drawable, and later
        // calls keep 8 because this drawable is then the background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mCornerRadius);
        drawable.setColor(color);
        setBackground(drawable);
    }
}
