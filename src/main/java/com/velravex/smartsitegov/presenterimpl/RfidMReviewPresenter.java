/*
 * Backs the RFID review and rectification screens. uploadImage and uploadRadio each send one file
 * built by RetrofitUtil and return the server's string data to the view. addReviewRecord and
 * addRectifyRecord take picUrl and radioUrl strings as parameters and do not call the uploads
 * themselves, so the caller supplies any such URLs. Every request goes through HttpUtil on
 * ServiceApi, and each reply goes either to a view success callback or to showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.presenter.IRfidMReviewPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;
import okhttp3.MultipartBody;

/**
 * @Description: RFID
 */
public class RfidMReviewPresenter extends BasePresenter<IRfidMReviewPresenter.IRfidMReviewView> implements IRfidMReviewPresenter {
    public RfidMReviewPresenter(IRfidMReviewView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {

    }

    /**
     * Uploads a single image without a progress indicator and passes the returned string to
     * onUploadImage.
     */
    @Override
    public void uploadImage(String path) {
        // The part uses the form field name "file", the same as in uploadRadio below.
        MultipartBody.Part filePart = RetrofitUtil.getUploadSingleImage("file", path);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(filePart), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> base) {
                if (base.isSuccess()) {
                    mvpView.onUploadImage(base.getData());
                } else {
                    mvpView.showError(base.getMessage());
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
     * duration is only echoed back to onUploadRadio alongside the returned data; the upload
     * request carries the file alone.
     */
    @Override
    public void uploadRadio(String path, int duration) {
        MultipartBody.Part filePart = RetrofitUtil.getUploadSingleImage("file", path);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(filePart), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> base) {
                if (base.isSuccess()) {
                    mvpView.onUploadRadio(base.getData(), duration);
                } else {
                    mvpView.showError(base.getMessage());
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
     * All ten values are passed by position to addRfidReviewRecord, so their order here must match
     * the service signature. On success the whole BaseBean goes to onAddReviewRecord.
     */
    @Override
    public void addReviewRecord(String iname, int checkType, String result, int dtId, int category,
                                String picUrl, String radioUrl, int duration, String inspectorName, String radioTime) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addRfidReviewRecord(iname, checkType, result, dtId, category, picUrl, radioUrl, duration, inspectorName, radioTime), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean base) {
                if (base.isSuccess()) {
                    mvpView.onAddReviewRecord(base);
                } else {
                    mvpView.showError(base.getMessage());
                }
            }

            // Progress is cleared here and in onComplete because the observer finishes through
            // exactly one of the two.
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
     * Submits a rectification result for record lid, with the inspector id and media URLs, through
     * addSRectifyRecord. On success it passes the full BaseBean to onAddRectifyRecord; progress is
     * cleared on either terminal event.
     */
    @Override
    public void addRectifyRecord(String lid, String reformResult, int dtId, int inspectorId, String picUrl, String radioUrl, String radioTime) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addSRectifyRecord(lid, reformResult, dtId, inspectorId, picUrl, radioUrl, radioTime), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean base) {
                if (base.isSuccess()) {
                    mvpView.onAddRectifyRecord(base);
                } else {
                    mvpView.showError(base.getMessage());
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
