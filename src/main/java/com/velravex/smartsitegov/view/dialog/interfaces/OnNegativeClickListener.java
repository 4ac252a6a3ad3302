/*
 * Callback for a negative button, handed the clicked view and a bean of type T.
 */
package com.velravex.smartsitegov.view.dialog.interfaces;

import android.view.View;

public interface OnNegativeClickListener<T> {
    void onNegativeClick(View view, T bean);
}
