/*
 * Turns a speech-dictation JSON result into plain text by walking its word-slot array and joining
 * one chosen word per slot.
 */
package com.common.util.msc;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析。
 */
public final class MscUtil {

    // {"ws":[{"cw":[{"w":"…"}]}]}：取每个词的首选结果拼接，解析失败返回 ""
    public static String parseVoice(String iatJson) {
        if (TextUtils.isEmpty(iatJson)) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            // A missing key, wrong type or empty cw array anywhere in the loop jumps to the catch,
            // so any text gathered before the failure is thrown away, not returned.
            JSONArray ws = new JSONObject(iatJson).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                text.append(cw.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            return "";
        }
        return text.toString();
    }
}
