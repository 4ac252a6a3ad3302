/*
 * Shows strings one line at a time in a ViewFlipper, sliding the old line up while the next rises
 * from below. setDatas adds one TextView per string in list order, so the flipper's displayed
 * child index equals the list index. The click listener relies on this to report the string and
 * position on screen. It reads both the listener and the list at click time, so they can be set in
 * either order.
 */
package com.base.util.baseui.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolling one-line notice ticker.
 */
public class TextBannerView extends RelativeLayout {
    /**
     * Milliseconds a line stays before the next flip.
     */
    private static final int INTERVAL = 3000;
    /**
     * Milliseconds per slide, shorter than the interval so a slide finishes before the next flip.
     */
    private static final int ANIM_DURATION = 500;
    private final ViewFlipper mViewFlipper;
    private List<String> mDatas = new ArrayList<>();
    private ITextBannerItemClickListener mListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setFlipInterval(INTERVAL);
        // The new line moves from one full height below (1) to rest (0), and the old one from rest
        // to one height above (-1).
        mViewFlipper.setInAnimation(slide(1f, 0f));
        mViewFlipper.setOutAnimation(slide(0f, -1f));
        mViewFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mViewFlipper.getDisplayedChild();
                // With no lines the displayed index is 0 and the list is empty, so the range check
                // stops any callback.
                if (mListener != null && position >= 0 && position < mDatas.size()) {
                    mListener.onItemClick(mDatas.get(position), position);
                }
            }
        });
        addView(mViewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Offsets are fractions of the view's own size, so the slide distance follows the banner
     * height.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the shown lines; scrolling starts when there is more than one.
     */
    public void setDatas(List<String> datas) {
        // Null becomes an empty list. Otherwise the caller's list itself is kept, and the click
        // handler reads it by index.
        mDatas = datas == null ? new ArrayList<String>() : datas;
        // Flipping stops before the children are removed and restarts only for two or more lines.
        // Example: three lines cycle every 3 s and wrap to the first, while a single line stays
        // still.
        mViewFlipper.stopFlipping();
        mViewFlipper.removeAllViews();
        for (String data : mDatas) {
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            mViewFlipper.addView(textView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mDatas.size() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public interface ITextBannerItemClickListener {
        void onItemClick(String data, int position);
    }
}
