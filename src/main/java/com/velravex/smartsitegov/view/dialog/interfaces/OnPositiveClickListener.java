/*
 * Callback for a confirm button, handed the clicked view and the chosen bean.
 */
package com.velravex.smartsitegov.view.dialog.interfaces;

import android.view.View;

public interface OnPositiveClickListener<T> {
    void onPositiveClick(View view, T bean);
}
