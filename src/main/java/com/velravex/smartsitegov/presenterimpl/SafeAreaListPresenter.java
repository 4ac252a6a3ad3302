/*
 * Loads paged inspection-item lists for one view through four endpoints: two keyed by a bill id
 * and two keyed by a user, each with a safety and a quality variant picked by which method is
 * called. Every method shows progress, subscribes an RxJava observer through the shared HttpUtil,
 * and routes a successful reply to the same view callback, onGetManagementCheckList, so the caller
 * must keep track of which list it asked for. Progress is hidden on completion or on error, and
 * every failure reaches the view as a message string. The lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaListDetailBean;
import com.velravex.smartsitegov.presenter.ISafeAreaListDetailPresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * @Description 安全隐患类列表
 */
public class SafeAreaListPresenter extends BasePresenter<ISafeAreaListDetailPresenter.ISafeAreaListDetailView> implements ISafeAreaListDetailPresenter {

    public SafeAreaListPresenter(ISafeAreaListDetailPresenter.ISafeAreaListDetailView mvpView) {
        super(mvpView);
    }


    /**
     * Left empty; each request's own observer reports errors straight to the view, so nothing
     * reaches this callback from the code here.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * Empty like the other lifecycle hooks, so it does not dispose the observers created below; a
     * request already subscribed still delivers to mvpView.
     */
    @Override
    public void destroy() {

    }

    /**
     * Fetches one page of safety check items for a bill; pageIndex, pageSize and type are passed
     * to the service unchanged, with no range or null checks here.
     */
    @Override
    public void getCheckListByBillId(int billid, int pageIndex, int pageSize, String type) {
        // Progress goes up before subscribing and comes down only in onComplete or onError, so
        // every way out of the request must reach one of those.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getCheckListByBillId(billid, pageIndex, pageSize, type), new DisposableObserver<BaseBean<SafeAreaListDetailBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaListDetailBean> mBaseBean) {
                // A null reply produces no view call; progress still clears afterwards in
                // onComplete.
                if (mBaseBean == null) {
                    return;
                }
                // A reply whose success flag is false shows the server message, but progress is
                // left for onComplete to hide.
                if (mBaseBean.isSuccess()) {
                    mvpView.onGetManagementCheckList(mBaseBean.getData());
                } else {
                    mvpView.showError(mBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // RxJava calls onError instead of onComplete, so progress has to be hidden here or
                // it would stay on screen; ExceptionHandler turns the throwable into display text.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());

            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });

    }

    /**
     * Same flow as getCheckListByBillId against the quality endpoint; the result lands in the same
     * view callback, so a screen that issues both must track which one it sent.
     */
    @Override
    public void getQualityCheckListByBillId(int billid, int pageIndex, int pageSize, String type) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityCheckListByBillId(billid, pageIndex, pageSize, type), new DisposableObserver<BaseBean<SafeAreaListDetailBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaListDetailBean> mBaseBean) {
                if (mBaseBean == null) {
                    return;
                }
                if (mBaseBean.isSuccess()) {
                    mvpView.onGetManagementCheckList(mBaseBean.getData());
                } else {
                    mvpView.showError(mBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());

            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });

    }

    /**
     * 整改列表
     */
    @Override
    public void getRectifySafeAreaCheckList(int pageIndex, int pageSize, int userid, int type, String keyword) {
        // Lists rectification items for a user rather than for a bill: pageIndex and pageSize page
        // the results, type is an int here instead of a string, and keyword is passed along
        // unchanged.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRectifySafeAreaCheckList(pageIndex, pageSize, userid, type, keyword),
                new DisposableObserver<BaseBean<SafeAreaListDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<SafeAreaListDetailBean> mBaseBean) {
                        if (mBaseBean == null) {
                            return;
                        }
                        if (mBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(mBaseBean.getData());
                        } else {
                            mvpView.showError(mBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());

                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }


    @Override
    public void getQualityRectifySafeAreaCheckList(int pageIndex, int pageSize, int userid, int type, String keyword) {
        // Quality counterpart of getRectifySafeAreaCheckList, with the same parameters in the same
        // order, the same null and error handling, and the same view callback.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityRectifySafeAreaCheckList(pageIndex, pageSize, userid, type, keyword),
                new DisposableObserver<BaseBean<SafeAreaListDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<SafeAreaListDetailBean> mBaseBean) {
                        if (mBaseBean == null) {
                            return;
                        }
                        if (mBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(mBaseBean.getData());
                        } else {
                            mvpView.showError(mBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());

                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }
}
