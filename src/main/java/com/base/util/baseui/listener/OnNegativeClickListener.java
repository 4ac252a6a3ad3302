/*
 * Callback for a dialog's negative button, given the button view and a text.
 */
package com.base.util.baseui.listener;

import android.view.View;

public interface OnNegativeClickListener {
    void onNegativeClick(View view, String content);
}
