/*
 * Stores one string token in the app's private SharedPreferences file and reads it back;
 * getSpToken returns an empty string until setSpToken has run.
 */
package com.base.util;

import android.content.Context;

import com.base.util.util.Utils;

/**
 * 保存登录令牌
 */
public class TokenSp {

    private static final String SP_NAME = "sp_name";
    private static final String SP_KEY_TOKEN = "SP_KEY_TOKEN";

    public static void setSpToken(String token) {
        // apply updates the in-memory value at once and writes to disk in the background.
        Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY_TOKEN, token).apply();
    }

    public static String getSpToken() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY_TOKEN, "");
    }
}
