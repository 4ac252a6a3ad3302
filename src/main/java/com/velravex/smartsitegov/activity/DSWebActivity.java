/*
 * Shows a page in a DSBridge DWebView, loading the URL from the intent with the stored token sent
 * as a cookie, and returns a component selection made in the page. The page calls JsApi.getId,
 * which stores the Gson JSON of its argument in selectedJson. The header's right text then returns
 * that JSON under SELECTED_JSON with RESULT_OK, or shows a toast while nothing has been selected.
 * Links open inside the view except tel: links, and downloads are handed to an ACTION_VIEW intent.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.util.TokenSp;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.util.ToastUtils;
import com.google.gson.Gson;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.view.MyHeadView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

public class DSWebActivity extends BaseActivity {
    private MyHeadView      mHeadView;
    private DWebView        mWebView;
    private FrameLayout     mWebViewLayout;
    public final static String KEY_TITLE = "key_title";
    public final static String KEY_URL   = "key_url";
    public final static String SELECTED_JSON   = "selected_json";
    private             String mTitle;
    private             String mUrl;
    private             String selectedJson = "";

    /**
     * Starts the screen for a result with SELECT_MODEL_INTENT_CODE, so the caller must handle that
     * code in onActivityResult to read SELECTED_JSON.
     */
    public static void startWebActivity(Activity activity, String mTitle, String mUrl) {
        Intent intent = new Intent(activity, DSWebActivity.class);
        intent.putExtra(KEY_TITLE, mTitle);
        intent.putExtra(KEY_URL, mUrl);
        activity.startActivityForResult(intent, Const.ConstantCode.SELECT_MODEL_INTENT_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_model);
    }

    @Override
    protected void onDestroy() {
        // The view was added in code, so it is detached from its layout before being destroyed,
        // and the superclass teardown runs last.
        if (mWebView != null) {
            mWebViewLayout.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void findViews() {
        mHeadView = (MyHeadView) findViewById(R.id.head_view);
        mHeadView.setRightTextClickListerner(v -> {
            // selectedJson stays at its initial value until the page calls getId, so confirming
            // before any selection only shows a toast.
            if ("".equals(selectedJson)) {
                ToastUtils.showShort("请选择组件");
                return;
            }
            Intent mapLocationIntent = new Intent();
            mapLocationIntent.putExtra(SELECTED_JSON,selectedJson);
            setResult(Activity.RESULT_OK,mapLocationIntent);
            finish();
        });
        mWebViewLayout = (FrameLayout) findViewById(R.id.web_view_layout);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter and hands null to BaseActivity.
        return null;
    }

    @Override
    protected void init() {
        // The extras must be read first, because initWebView only loads a page when mUrl is
        // non-null.
        initWebViewInfo();
        initWebView();
    }

    private void initWebViewInfo() {
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mUrl = getIntent().getStringExtra(KEY_URL);
        if (mTitle != null) {
            mHeadView.setTitle(mTitle);
        }
    }

    private void initWebView() {

        // The web view is built with the application context and added to the frame in code;
        // onDestroy removes and destroys it.
        mWebView = new DWebView(getApplicationContext());
        mWebViewLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeViewClient());

        // 设置下载监听
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        //设置缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        //设置缓存路径
        mWebView.getSettings().setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        //设置缓存大小
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 4);

        //右上角布局传值 需要加上两句固定内容
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a null namespace, JsApi's annotated methods can be called from the page by their
        // plain names through DSBridge.
        mWebView.addJavascriptObject(new JsApi(), null);
        Log.e("","");
        if (mUrl != null) {
            List<String> cookies = new ArrayList<>();
            //在cookie中保存token信息
            cookies.add("Token=" + TokenSp.getSpToken() + ";path=/");
            syncCookie(mWebView, mUrl, cookies);
            mWebView.loadUrl(mUrl);
        }
    }

    public class JsApi {
        @JavascriptInterface
        public String testSyn(Object msg) {
            return msg + "［syn call］";
        }

        @JavascriptInterface
        public String getId(Object object) {
            Log.e("pushToNativeVC", "pushToNativeVC   :   " + object);
            selectedJson = new Gson().toJson(object);
            Log.e("pushToNativeVC", "pushToNativeVC   :   " + selectedJson);
            return "";
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the page being loaded, so onPageFinished tests the URL of the page that most
            // recently started.
            mUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // For a URL containing ".jpg", imgReset caps every img at the page width and keeps its
            // aspect ratio.
            if (mUrl.contains(".jpg")) {
                imgReset();
            }
        }

        //set图片图片自适应屏大小
        private void imgReset() {
            mWebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var img = objs[i]; " +
                    "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                    " }" +
                    "})()");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The decoded URL is used only for the tel: test; the original encoded URL is the one
            // loaded.
            String unicodeure1 = URLDecoder.decode(url);

            if (OverrideUrlLoading(unicodeure1)) {
                return true;
            }
            // Both branches return true, so the WebView never navigates on its own, and every
            // other link is reloaded inside this view.
            view.loadUrl(url);
            return true;
        }
    }

    protected boolean OverrideUrlLoading(String url) {
        // tel: links open through an ACTION_VIEW intent, and returning true stops the WebView from
        // loading them.
        if (url.startsWith("tel:")) {
            //打电话
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Nothing is saved here; the download URL is handed to whichever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 监听进度
     */
    private class MyWebChromeViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /** 同步一下cookie */
    private void syncCookie(WebView webView, String url, List<String> cookies) {
        // Accepts cookies and stores each entry for the URL. On API 21 and above it also allows
        // third-party cookies for this view and flushes; older versions sync through
        // CookieSyncManager.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (String cookie : cookies){
            cookieManager.setCookie(url, cookie);
        }

        // 版本号21以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
