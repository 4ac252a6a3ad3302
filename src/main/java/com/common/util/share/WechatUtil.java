/*
 * Sends a local PDF to one fixed target app through ShareUtil.sharePdf, which shows a toast when
 * that app is missing.
 */
package com.common.util.share;

import android.app.Activity;

/**
 * 微信分享。
 */
public final class WechatUtil {

    public static void sharePDFByWechat(Activity activity, String localPath, String url) {
        ShareUtil.sharePdf(activity, localPath, "com.tencent.mm", "微信");
    }
}
