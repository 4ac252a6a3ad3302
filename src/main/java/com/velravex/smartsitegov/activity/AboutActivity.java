/*
 * Shows the installed app version on the screen reached through the ROUTER_ABOUT route.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.util.AppUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.RouterPath;

/**
 * ARouter registers this activity under ROUTER_ABOUT, so navigating to that path opens it.
 */
@Route(path = RouterPath.ROUTER_ABOUT)
public class AboutActivity extends BaseActivity {
    private TextView mTvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

    }

    @Override
    protected void findViews() {
        mTvVersion = (TextView) findViewById(R.id.version_info);
    }

    @Override
    protected void init() {
        // init reads mTvVersion, so it depends on findViews having set it first. A version name of
        // 1.2.0 is shown as v1.2.0.
        String versionName = AppUtils.getAppInfo().getVersionName();
        mTvVersion.setText("v" + versionName);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is supplied, and the screen's only logic is in init.
        return null;
    }
}
