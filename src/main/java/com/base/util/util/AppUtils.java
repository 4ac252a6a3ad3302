/*
 * Reads this app's version name from PackageManager through the Application held by Utils, and
 * wraps it in a small immutable holder.
 */
package com.base.util.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getAppVersionName() {
        try {
            // Flags 0 asks for no extra package data. versionName can be null when the manifest
            // sets none, hence the check below.
            String name = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static AppInfo getAppInfo() {
        return new AppInfo(getAppVersionName());
    }

    /**
     * When built by getAppInfo, versionName is never null.
     */
    public static class AppInfo {
        private final String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
