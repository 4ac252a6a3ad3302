/*
 * Shows a launch screen for a fixed delay, then routes to the login page and closes itself. The
 * delayed task is posted on the main handler from onCreate and kept in mExitRunnable so onDestroy
 * can cancel it.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.base.util.util.MainHandlerUtils;

@Route(path = "/gov/route/launch")
public class LaunchActivity extends BaseActivity implements IBaseView {

    /**
     * Delay in milliseconds before leaving, so 2000 gives two seconds on this screen.
     */
    private static long LAUNCH_STAY_TIME = 2000;

    private Runnable mExitRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //延时跳转
        exitLaunch();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops the jump to login from firing after this screen is gone,
        // such as when the user backs out within the delay.
        if (mExitRunnable != null) {
            MainHandlerUtils.getMainHandler().removeCallbacks(mExitRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    private void exitLaunch() {
        // The assignment inside the call is what lets onDestroy find and remove this task.
        MainHandlerUtils.getMainHandler().postDelayed(mExitRunnable = new Runnable() {
            @Override
            public void run() {
                // SHOW_DIALOG is passed as true to the login route; finishing afterwards keeps the
                // launch screen out of the back stack.
                ARouter.getInstance().build("/gov/route/login").withBoolean("SHOW_DIALOG", true).navigation();
                LaunchActivity.this.finish();
            }
        }, LAUNCH_STAY_TIME);
    }

}
