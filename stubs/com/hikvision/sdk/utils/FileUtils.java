// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File getPictureDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "VMSNetSDK/Picture");
    }

    public static File getVideoDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "VMSNetSDK/Video");
    }
}
