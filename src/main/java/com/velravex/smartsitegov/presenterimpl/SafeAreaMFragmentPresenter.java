/*
 * Drives a list screen that pages safety or quality records filtered by a state and a keyword, and
 * uploads one PDF file for that screen. Both list methods follow one pattern: show progress,
 * subscribe through HttpUtil, pass a successful reply's data to onGetManagementListByType, and
 * hide progress on completion or on error. The upload shows no progress and reports its result
 * through onUploadPdf. addCheckAddress and the lifecycle hooks are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;
import com.velravex.smartsitegov.presenter.ISafeAreaMFragmentPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

public class SafeAreaMFragmentPresenter extends BasePresenter<ISafeAreaMFragmentPresenter.ISafeAreaMFragmentView> implements ISafeAreaMFragmentPresenter {

    public SafeAreaMFragmentPresenter(ISafeAreaMFragmentPresenter.ISafeAreaMFragmentView mvpView) {
        super(mvpView);
    }

    /**
     * Empty: calling it sends no request and ignores both arguments.
     */
    @Override
    public void addCheckAddress(String service, String path) {

    }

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
     * service, the paging values, state and keyword go to getSafeAreaListByStatus in the order
     * given; pageIndex is not adjusted here, so page numbering is whatever the server expects.
     */
    @Override
    public void getManagementListByType(String service, int pageIndex, int pageSize, int state, String keyword) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSafeAreaListByStatus(service, pageIndex, pageSize, state, keyword), new DisposableObserver<BaseBean<SafeAreaCheckListBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaCheckListBean> mBaseBean) {
                // A null reply makes no view call; progress is cleared later in onComplete.
                if (mBaseBean == null) {
                    return;
                }
                if (mBaseBean.isSuccess()) {
                    mvpView.onGetManagementListByType(mBaseBean.getData());
                } else {
                    mvpView.showError(mBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message is shown before progress is hidden; onComplete does not follow an
                // error, so hideProgress must stay in this method.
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
     * Identical to getManagementListByType except that it calls getQualityListByStatus; both fill
     * the same view callback.
     */
    @Override
    public void getQualityListByType(String service, int pageIndex, int pageSize, int state, String keyword) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityListByStatus(service, pageIndex, pageSize, state, keyword), new DisposableObserver<BaseBean<SafeAreaCheckListBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaCheckListBean> mBaseBean) {
                if (mBaseBean == null) {
                    return;
                }
                if (mBaseBean.isSuccess()) {
                    mvpView.onGetManagementListByType(mBaseBean.getData());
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
     * 文件上传
     */
    @Override
    public void uploadPdf(String path) {
        // RetrofitUtil builds a single file part named "file" from the path, and on success the
        // reply's string data goes to onUploadPdf. No progress indicator is shown, which is why
        // onComplete below has nothing to hide.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadPdf(RetrofitUtil.getUploadSinglePdf("file",path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> mBaseBean) {
                if (mBaseBean.isSuccess()){
                    mvpView.onUploadPdf(mBaseBean.getData());

                }else {
                    mvpView.showError(mBaseBean.getMessage());

                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a message is shown; onUploadPdf is not called, so the view receives no
                // value for a failed upload.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());

            }

            @Override
            public void onComplete() {
            }
        });
    }
}
