// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk;

import android.app.Application;

public class VMSNetSDK {
    private static final VMSNetSDK INSTANCE = new VMSNetSDK();
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }
}
