/*
 * Starts the speech SDK with the package name as its app id and computes the device id that login
 * sends. pushId prefers ANDROID_ID. Otherwise it uses a random id kept in private preferences, so
 * the value stays the same across launches. deviceId stays null until onCreate runs.
 */
package com.common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;

import java.util.UUID;

/**
 * 公共库初始化：语音识别与推送注册 id。
 */
public class CommonApplication {
    // 推送注册 id，登录时作为 imei 发送
    public static volatile String deviceId;

    public void onCreate(Application app) {
        SpeechUtility.createUtility(app, SpeechConstant.APPID + "=" + app.getPackageName());
        deviceId = pushId(app);
    }

    // 推送服务不可用：用设备上生成的 id 代替推送注册 id
    private static String pushId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("common_push", Context.MODE_PRIVATE);
        id = sp.getString("push_id", null);
        if (TextUtils.isEmpty(id)) {
            // 32 hex characters, from a random UUID with its four dashes removed. It is saved so
            // later launches reuse it.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("push_id", id).apply();
        }
        return id;
    }
}
