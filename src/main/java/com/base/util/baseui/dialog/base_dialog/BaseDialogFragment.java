/*
 * Dialog fragment base that inflates the subclass layout without attaching it, lets bindView wire
 * it, and in onStart applies the gravity and optional screen-fraction size to the window
 * attributes. Gravity and size must be set before the dialog starts; later changes take effect on
 * the next onStart.
 */
package com.base.util.baseui.dialog.base_dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Centred dialog of getLayoutRes(); bindView gets the inflated root. With size fractions enabled,
 * onStart sizes the window to those fractions of the screen (a fraction of 0 means wrap content).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Subclasses change it in their constructor, as the bottom variant does.
     */
    protected int mGravity = Gravity.CENTER;
    private boolean mUseSizePer;
    private float mWidthPer;
    private float mHeightPer;

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container supplies layout params only; false leaves adding the view to DialogFragment.
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = mGravity;
        if (mUseSizePer) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // e.g. a width fraction of 0.8 on a 1080-pixel-wide screen gives 864 px; the cast
            // truncates.
            params.width = mWidthPer > 0 ? (int) (metrics.widthPixels * mWidthPer) : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = mHeightPer > 0 ? (int) (metrics.heightPixels * mHeightPer) : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Written back so the changed gravity and size take effect.
        window.setAttributes(params);
    }

    public void setUseSizePerEnabled(boolean enabled) {
        mUseSizePer = enabled;
    }

    public void setWidthPer(float widthPer) {
        mWidthPer = widthPer;
    }

    public void setHeightPer(float heightPer) {
        mHeightPer = heightPer;
    }
}
