package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.util.JsApi;
import com.velravex.smartsitegov.view.MyHeadView;

import wendu.dsbridge.DWebView;

/**
 * 网页（每日安全宣讲）：页面通过JsApi取用户信息，并可关闭本页
 */
public class WebViewActivity extends BaseActivity {
    public final static String KEY_URL = "key_url";
    private MyHeadView mHeadView;
    private FrameLayout mWebViewLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_model);
    }

    @Override
    protected void findViews() {
        mHeadView = (MyHeadView) findViewById(R.id.head_view);
        mWebViewLayout = (FrameLayout) findViewById(R.id.web_view_layout);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        DWebView webView = new DWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        JsApi jsApi = new JsApi();
        jsApi.setWebViewActivity(this);
        webView.addJavascriptObject(jsApi, null);
        mWebViewLayout.addView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * 由网页通过JsApi调用（非主线程）
     */
    public void finishPage() {
        runOnUiThread(this::finish);
    }
}
