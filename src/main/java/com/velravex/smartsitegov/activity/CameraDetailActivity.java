/*
 * Shows a screen with only a header titled 摄像头; with no presenter it makes no requests, so
 * BaseActivity's presenter hook returns null.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.view.MyHeadView;

/**
 * 摄像头详情（由CameraListActivity打开，不带参数）
 */
public class CameraDetailActivity extends BaseActivity {
    private MyHeadView mHeadView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_detail);
    }

    @Override
    protected void findViews() {
        mHeadView = (MyHeadView) findViewById(R.id.head_view);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        mHeadView.setTitle("摄像头");
    }
}
