/*
 * Writes to Logcat at error, debug or info level. The arguments are joined with spaces, and the
 * tag is the calling class name without its package.
 */
package com.base.util.util;

import android.util.Log;

/**
 * Logcat with the calling class as tag.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(Object... contents) {
        Log.e(tag(), join(contents));
    }

    public static void d(Object... contents) {
        Log.d(tag(), join(contents));
    }

    public static void i(Object... contents) {
        Log.i(tag(), join(contents));
    }

    private static String tag() {
        // Frame 0 is tag, frame 1 is e, d or i, and frame 2 is their caller, so tag must be called
        // only from those three. Example: com.app.MainActivity gives MainActivity.
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // No space goes in while the output is still empty, and null elements print as null.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        return sb.toString();
    }
}
