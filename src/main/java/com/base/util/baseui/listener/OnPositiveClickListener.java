/*
 * Callback for a dialog's positive button, given the button view and a text.
 */
package com.base.util.baseui.listener;

import android.view.View;

public interface OnPositiveClickListener {
    void onPositiveClick(View view, String content);
}
