/*
 * Serves a check-list screen: it pages safety or quality check records and loads the photos
 * attached to one record. Each request shows progress, subscribes an RxJava observer through
 * HttpUtil, and hides progress when the stream completes or fails. Both list requests deliver to
 * onGetManagementCheckList, and both picture requests turn the returned image paths into full URLs
 * before calling onRequestPictureSuccess. Error text comes from the server message or from
 * ExceptionHandler.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ImageBean;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;
import com.velravex.smartsitegov.presenter.ISafeAreaPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

public class SafeAreaPresenter extends BasePresenter<ISafeAreaPresenter.ISafeAreaView> implements ISafeAreaPresenter {

    public SafeAreaPresenter(ISafeAreaPresenter.ISafeAreaView mvpView) {
        super(mvpView);
    }

    /**
     * Left empty; the observers below report errors directly to the view.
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

    @Override
    public void destroy() {

    }

    /**
     * service, paging values and keyword pass to getSafeAreaCheckList unchanged; keyword is not
     * trimmed or checked here.
     */
    @Override
    public void getManagementCheckList(String service, int pageIndex, int pageSize, String keyword) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSafeAreaCheckList(service, pageIndex, pageSize, keyword), new DisposableObserver<BaseBean<SafeAreaCheckListBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaCheckListBean> mBaseBean) {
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
                // Shown first, then progress hidden; onComplete does not run after an error, so
                // this hideProgress is the only one on that path.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                mvpView.hideProgress();
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    /**
     * Same steps as getManagementCheckList using getQualityCheckList, with results sent to the
     * same view callback.
     */
    @Override
    public void getQualityCheckList(String service, int pageIndex, int pageSize, String keyword) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityCheckList(service, pageIndex, pageSize, keyword), new DisposableObserver<BaseBean<SafeAreaCheckListBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaCheckListBean> mBaseBean) {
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
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                mvpView.hideProgress();
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }


    /**
     * Loads the photos for record oid from the quality endpoint; progress clears in onComplete or
     * onError as in the list requests.
     */
    public void requestQualityPicture(int oid) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityPicture(oid),
                new DisposableObserver<BaseBean<ArrayList<ImageBean>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<ImageBean>> mBaseBean) {
                        if (mBaseBean == null) {
                            return;
                        }
                        if (mBaseBean.isSuccess()) {
                            // Null data makes no callback, while an empty array yields an empty
                            // list that is still passed to the view, so the view must handle zero
                            // pictures.
                            if (mBaseBean.getData() != null) {
                                ArrayList<String> list = new ArrayList<>();
                                for (ImageBean imageBean : mBaseBean.getData()) {
                                    // Each path is appended to a fixed host prefix with no
                                    // separator handling: a path "img/1.jpg" becomes the prefix
                                    // followed by "img/1.jpg". The order of the server's array is
                                    // kept.
                                    list.add("http://203.0.113.10/" + imageBean.getPath());
                                }
                                // The view receives plain URL strings only; the ImageBean objects
                                // are not passed on.
                                mvpView.onRequestPictureSuccess(list);
                            }
                        } else {
                            mvpView.showError(mBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }


    /**
     * Same as requestQualityPicture but reads getSecurityPicture; both end in
     * onRequestPictureSuccess, so if both run at once the view cannot tell which list arrived.
     */
    public void requestSafePicture(int oid) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSecurityPicture(oid),
                new DisposableObserver<BaseBean<ArrayList<ImageBean>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<ImageBean>> mBaseBean) {
                        if (mBaseBean == null) {
                            return;
                        }
                        if (mBaseBean.isSuccess()) {
                            if (mBaseBean.getData() != null) {
                                ArrayList<String> list = new ArrayList<>();
                                for (ImageBean imageBean : mBaseBean.getData()) {
                                    // Same prefixing as in requestQualityPicture; the prefix
                                    // literal appears in both methods, so changing the host means
                                    // editing both.
                                    list.add("http://203.0.113.10/" + imageBean.getPath());
                                }
                                mvpView.onRequestPictureSuccess(list);
                            }
                        } else {
                            mvpView.showError(mBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }
}
