/*
 * Base fragment that on attach keeps the host as an Activity, creates the presenter once and
 * builds a fresh non-cancelable loading dialog for the new context. onViewCreated passes the
 * created view to findViews, and onDestroy dismisses the dialog if it is showing.
 */
package com.base.util.baseui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Fragment基类：创建Presenter与加载框，onViewCreated时调用findViews(view)
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P presenter;
    protected Activity activity;
    protected Dialog mLoadingDialog;

    protected abstract P createPresenter();

    protected abstract void findViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
        // The null check keeps one presenter if the same instance is detached and attached again,
        // while the dialog is rebuilt each time.
        if (presenter == null) {
            presenter = createPresenter();
        }
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.setContentView(new ProgressBar(context));
        mLoadingDialog.setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
