package com.base.util.baseui.dialog.base_dialog;

import android.view.Gravity;

/**
 * BaseDialogFragment placed at the bottom of the screen.
 */
public abstract class BaseBottomDialogFragment extends BaseDialogFragment {
    public BaseBottomDialogFragment() {
        mGravity = Gravity.BOTTOM;
    }
}
