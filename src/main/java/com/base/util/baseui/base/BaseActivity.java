/*
 * Base activity whose onCreate creates the presenter, keeps the support fragment manager and
 * builds a non-cancelable loading dialog. The layout-id setContentView then runs findViews and
 * init, so subclasses must call it after super.onCreate for these fields to exist. EventBus
 * registration happens only when the runtime class, or a class between it and BaseActivity,
 * declares a @Subscribe method, and onDestroy undoes it.
 */
package com.base.util.baseui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Activity基类：创建Presenter与加载框，setContentView后依次调用findViews()和init()
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;
    protected Dialog mLoadingDialog;
    protected FragmentManager fragmentManager;

    protected abstract P createPresenter();

    protected abstract void findViews();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        fragmentManager = getSupportFragmentManager();
        mLoadingDialog = new Dialog(this);
        mLoadingDialog.setContentView(new ProgressBar(this));
        mLoadingDialog.setCancelable(false);
        // 有@Subscribe方法的页面自动注册EventBus
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Only this overload is wrapped; setContentView(View) skips findViews and init.
        super.setContentView(layoutResID);
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Checks the registration itself, so it also covers a subclass that registered on its own.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscriber() {
        // getDeclaredMethods does not include inherited methods, hence the walk up the class
        // hierarchy.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
