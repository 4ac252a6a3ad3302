/*
 * Handles the same upload, review and rectification flow as the management-type presenter, but
 * with one fixed endpoint per action, so there is no branching. Uploads show no progress and
 * return the server's data string to the view. The two record methods show progress first and hide
 * it when the request completes or fails. A false success flag shows the server's message, and
 * thrown failures are converted to text by ExceptionHandler.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.presenter.IQualityRfidReviewPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Holds no fields of its own. All output goes to the IRfidReviewView given to the constructor,
 * which BasePresenter exposes as mvpView.
 */
public class QualityRfidReviewPresenter extends BasePresenter<IQualityRfidReviewPresenter.IRfidReviewView> implements IQualityRfidReviewPresenter {
    public QualityRfidReviewPresenter(IRfidReviewView mvpView) {
        super(mvpView);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Empty override; every failure below reports through mvpView.showError directly.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void uploadImage(String path) {
        // The single file is sent as a part named "file" built by RetrofitUtil, as in the other
        // presenter.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.isSuccess()) {
                    mvpView.onUploadImage(value.getData());
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * time is captured by the observer and returned unchanged next to the uploaded file's data.
     */
    @Override
    public void uploadRadio(String path, final int time) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.isSuccess()) {
                    mvpView.onUploadRadio(value.getData(), time);
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void addReviewRecord(String checkId, int checkType, String checkItem, int conHidden, int status, String attachImg, String checkUser, int isRect, String startTime, String endTime) {
        // Progress is hidden in onComplete, and also in onError because RxJava skips onComplete
        // after onError.
        mvpView.showProgress();
        // The ten review fields are forwarded in declaration order to the single RFID endpoint.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addRfidReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean value) {
                if (value.isSuccess()) {
                    mvpView.onAddReviewRecord(value);
                } else {
                    mvpView.showError(value.getMessage());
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
     * Takes recType and recLevel before recDesc and has no time argument, matching
     * addRfidRectifyRecord's argument list. Callers must keep this order, since swapping recDesc,
     * remark or recPerson still compiles.
     */
    @Override
    public void addRectifyRecord(String checkId, int recType, int recLevel, String recDesc, String remark, String recPerson) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addRfidRectifyRecord(checkId, recType, recLevel, recDesc, remark, recPerson), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean value) {
                if (value.isSuccess()) {
                    // A successful response goes to the view whole. A false success flag shows the
                    // server's message, and progress still closes in onComplete.
                    mvpView.onAddRectifyRecord(value);
                } else {
                    mvpView.showError(value.getMessage());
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
