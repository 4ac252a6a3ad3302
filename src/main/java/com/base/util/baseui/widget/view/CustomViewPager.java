/*
 * Lets a ViewPager's swipe paging be switched off at runtime. Both touch overrides read one flag,
 * which is true by default.
 */
package com.base.util.baseui.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change takes effect from the next gesture.
     */
    private boolean mCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag false the parent is never called, so the event is not consumed and no drag
        // starts.
        return mCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing to intercept leaves every touch with the child pages while paging is off.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }
}
