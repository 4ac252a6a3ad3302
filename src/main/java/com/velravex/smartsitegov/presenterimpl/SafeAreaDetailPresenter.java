/*
 * Loads the detail of one area by id from either of two ServiceApi endpoints and shows it in the
 * area-detail view. Each method shows a progress indicator and subscribes to its call through
 * HttpUtil. Both send a successful payload to the same onGetManagementDetailById callback, so the
 * view cannot tell which endpoint answered. Failed replies and stream errors go to showError, and
 * hideProgress is called from onComplete.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaDetailBean;
import com.velravex.smartsitegov.presenter.ISafeAreaDetailPresenter;

import io.reactivex.observers.DisposableObserver;

/*
 Describe: 安全区域详情
 */
public class SafeAreaDetailPresenter extends BasePresenter<ISafeAreaDetailPresenter.ISafeAreaDetailMView> implements ISafeAreaDetailPresenter {
    public SafeAreaDetailPresenter(ISafeAreaDetailMView mView) {
        super(mView);
    }

    /**
     * Uses getSafeAreaDetailById with the id unchanged; a reply flagged as unsuccessful shows its
     * message instead of the detail.
     */
    @Override
    public void getManagementDetailById(int id) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSafeAreaDetailById(id), new DisposableObserver<BaseBean<SafeAreaDetailBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaDetailBean> bean) {
                // A null reply causes no view callback.
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.onGetManagementDetailById(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // ExceptionHandler.parseError turns the throwable into the text passed to
                // showError; in this method hideProgress is called only from onComplete.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    /**
     * Follows the same flow as getManagementDetailById but calls getQualitySafeAreaDetailById, and
     * the result arrives in the same view callback.
     */
    @Override
    public void getQualityManagementDetailById(int id) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualitySafeAreaDetailById(id), new DisposableObserver<BaseBean<SafeAreaDetailBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaDetailBean> bean) {
                // A null reply is ignored, just as in getManagementDetailById.
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.onGetManagementDetailById(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error text comes from ExceptionHandler.parseError, and this handler makes no
                // hideProgress call.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    /**
     * The lifecycle hooks and onError(String) are empty, so none of them cancel an ongoing detail
     * request.
     */
    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onError(String text) {

    }
}
