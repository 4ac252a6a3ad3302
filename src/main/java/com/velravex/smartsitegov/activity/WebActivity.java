/*
 * Hosts one web page in a WebView under a titled header; callers start it through startWebActivity
 * with a title and an address. The WebView is built by the overridable createWebView and added to
 * a container at run time, so a subclass can supply another WebView type and onDestroy can detach
 * and destroy it.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.view.MyHeadView;

/**
 * 网页与图片查看：标题栏显示标题，加载地址
 */
public class WebActivity extends BaseActivity {
    public final static String KEY_TITLE = "key_title";
    public final static String KEY_URL = "key_url";
    private MyHeadView mHeadView;
    private FrameLayout mWebViewLayout;
    private WebView mWebView;

    /**
     * The title and address travel as the KEY_TITLE and KEY_URL extras that init reads.
     */
    public static void startWebActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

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
        mHeadView.setTitle(getIntent().getStringExtra(KEY_TITLE));
        WebView webView = createWebView();
        mWebView = webView;
        // JavaScript and DOM storage are enabled for pages that rely on scripts and local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        mWebViewLayout.addView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is detached from its parent before destroy, so it is no longer in the
            // layout when torn down.
            mWebViewLayout.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    protected WebView createWebView() {
        return new WebView(this);
    }
}
