/*
 * Looks up dimension resources through the Application held by Utils.
 */
package com.base.util.util;

import android.support.annotation.DimenRes;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * Dimension in whole pixels.
     */
    public static int getDimen(@DimenRes int id) {
        // Rounds to the nearest pixel, and a non-zero dimension never comes out as 0.
        return Utils.getApp().getResources().getDimensionPixelSize(id);
    }
}
