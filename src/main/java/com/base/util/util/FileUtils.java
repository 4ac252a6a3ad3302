/*
 * File helpers for picked content, cache cleanup and size display, all working on java.io.File
 * paths. getRealPath needs the Application held by Utils for its ContentResolver and cache
 * directories. The other methods touch only the path they are given.
 */
package com.base.util.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFile(String filePath) {
        // False for null, for a missing path and for a directory.
        return filePath != null && new File(filePath).isFile();
    }

    /**
     * Absolute file path of a picked Uri: file:// gives its path, content:// its media DATA column,
     * or else a copy of the content in the cache directory.
     */
    public static String getRealPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any scheme other than content, including file and no scheme at all, returns the path
        // part unchanged.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = Utils.getApp().getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The DATA path is used only when it names an existing regular file. Otherwise the
                // content is copied.
                if (isFile(path)) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // no DATA column: fall back to a copy
        }
        // Uses the external cache, or the internal cache when external storage is unavailable.
        File dir = Utils.getApp().getExternalCacheDir();
        if (dir == null) {
            dir = Utils.getApp().getCacheDir();
        }
        // The time prefix gives each pick its own name, so every call that reaches here writes a
        // new copy.
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while opening or copying, a null stream included, yields null.
            return null;
        }
    }

    public static boolean deleteAllInDir(String dirPath) {
        return dirPath != null && deleteAllInDir(new File(dirPath));
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null) {
            return false;
        }
        // A missing directory counts as already empty.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // When listFiles returns null the method reports true with nothing deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // File.delete removes only empty directories, so a subdirectory is emptied first.
                // The walk stops at the first failure and leaves the remaining entries in place.
                if (file.isDirectory() && !deleteAllInDir(file)) {
                    return false;
                }
                if (!file.delete()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Total bytes of the files under the directory, -1 when it is not a directory.
     */
    public static long getDirLength(String dirPath) {
        File dir = dirPath == null ? null : new File(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return -1;
        }
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Nested directories add their own totals, and Math.max turns a -1 from one into
                // 0. Example: a 100-byte file plus a subdirectory holding 50 bytes gives 150.
                len += file.isDirectory() ? Math.max(0, getDirLength(file.getAbsolutePath())) : file.length();
            }
        }
        return len;
    }

    /**
     * Units step by 1024. Example: 1536 gives "1.5 KB" and 1023 gives "1023 B". The decimal mark
     * follows the default locale.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.getDefault(), "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.getDefault(), "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }

    /**
     * Files directly in the directory, null when it is not a directory.
     */
    public static List<File> listFilesInDir(String dirPath) {
        File dir = dirPath == null ? null : new File(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        // Subdirectories are listed along with files, in listFiles order. A failed listing gives
        // an empty list rather than null.
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing path succeeds only if it is a directory, so a regular file there gives
        // false. mkdirs also creates any missing parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
