/*
 * Sends a local PDF to one fixed target app through ShareUtil.sharePdf, which shows a toast when
 * that app is missing.
 */
package com.common.util.share;

import android.app.Activity;

/**
 * QQ 分享。
 */
public final class QQUtil {

    public static void sharePDFByQQ(Activity activity, String localPath, String url) {
        ShareUtil.sharePdf(activity, localPath, "com.tencent.mobileqq", "QQ");
    }
}
