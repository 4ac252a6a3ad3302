/*
 * Reuses WebActivity's page hosting but supplies a DWebView with a JsApi object registered, so
 * page scripts can call into native code, including finishPage to close the screen.
 */
package com.velravex.smartsitegov.activity;

import android.webkit.WebView;

import com.velravex.smartsitegov.util.JsApi;

import wendu.dsbridge.DWebView;

/**
 * 网页（每日安全宣讲）：页面通过JsApi取用户信息，并可关闭本页
 */
public class WebViewActivity extends WebActivity {

    @Override
    protected WebView createWebView() {
        DWebView webView = new DWebView(this);
        JsApi jsApi = new JsApi();
        jsApi.setWebViewActivity(this);
        webView.addJavascriptObject(jsApi, null);
        return webView;
    }

    /**
     * 由网页通过JsApi调用（非主线程）
     */
    public void finishPage() {
        runOnUiThread(this::finish);
    }
}
