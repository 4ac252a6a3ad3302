// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.utils;

import android.util.Log;

public class CNetSDKLog {
    public static void info(String msg) {
        Log.i("VMSNetSDK", msg);
    }
}
