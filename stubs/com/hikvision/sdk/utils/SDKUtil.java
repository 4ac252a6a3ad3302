// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.utils;

public class SDKUtil {
    public static void analystVersionInfo(String version) {
        CNetSDKLog.info("platform version: " + version);
    }
}
