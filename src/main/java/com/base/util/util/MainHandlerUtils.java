/*
 * Shares one Handler on the main looper, created at class load from whatever thread that is, so
 * posted work runs on the main thread.
 */
package com.base.util.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public final class MainHandlerUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private MainHandlerUtils() {
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }
}
