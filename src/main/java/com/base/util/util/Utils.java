/*
 * Keeps the Application that the other helpers use. init must run first, otherwise getApp returns
 * null.
 */
package com.base.util.util;

import android.app.Application;

/**
 * 持有Application，供各工具类取用
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        return sApplication;
    }
}
