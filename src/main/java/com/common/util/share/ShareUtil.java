/*
 * Builds a send intent for a local PDF aimed at one app package, handing the file over as a
 * FileProvider content URI. The per-app utilities in this package call sharePdf with their own
 * package and display name.
 */
package com.common.util.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 分享：把文件交给系统分享（指定目标应用）。微信、QQ 的分享 SDK 在此不可用。
 */
public final class ShareUtil {

    // QQ 按钮随后调用 QQUtil.sharePDFByQQ 完成分享，这里无需再做任何事，免得 QQ 被打开两次
    public static void showSharePdfToQQ(Activity activity, String localPath, String url) {
    }

    static void sharePdf(Activity activity, String localPath, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // 文件经 FileProvider 以 content:// 交出并授予读取权限；file:// 在 Android 7 及以上会被拒绝
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(localPath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a package set, the system shows no chooser. If that app is not installed,
        // startActivity throws ActivityNotFoundException, which is caught and turned into a toast
        // naming appName.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
