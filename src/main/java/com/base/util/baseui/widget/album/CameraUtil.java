package com.base.util.baseui.widget.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.base.util.util.Utils;

import java.io.File;

/**
 * System camera into one fixed cache file; the result comes back to the activity with request code 3.
 */
public final class CameraUtil {
    private static final int REQUEST_CODE_CAMERA = 3;
    public static String mImageCacheName = "camera_image_cache.jpg";

    private CameraUtil() {
    }

    /**
     * The file in the app's external cache directory (internal cache when there is none).
     */
    public static File getImageFile(String name) {
        File dir = Utils.getApp().getExternalCacheDir();
        if (dir == null) {
            dir = Utils.getApp().getCacheDir();
        }
        return new File(dir, name);
    }

    /**
     * Passes a file:// Uri; the app's empty StrictMode VmPolicy allows that on API 24+.
     */
    public static void startCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile(mImageCacheName)));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
}
