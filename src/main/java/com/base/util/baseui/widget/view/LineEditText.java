/*
 * Adds no drawing or behaviour of its own. Each constructor passes straight to AppCompatEditText,
 * so the look comes from the theme's default EditText background.
 */
package com.base.util.baseui.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Underlined input line (the EditText's own underline).
 */
public class LineEditText extends AppCompatEditText {
    public LineEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor when the view is declared in XML.
     */
    public LineEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
