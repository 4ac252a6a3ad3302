/*
 * Drives the RFID inspection record detail screen: each public method builds one ServiceApi
 * request, subscribes it through HttpUtil with a DisposableObserver, and routes the reply back to
 * the view. A successful BaseBean hands its data (or itself, for addCheck) to the matching view
 * callback, and a failed one sends its message to showError. A transport error is turned into text
 * by ExceptionHandler before it reaches showError. The only state used is the inherited mvpView,
 * which every callback touches.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.request.AddRfidCheckBean;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;
import com.velravex.smartsitegov.presenter.IRfidCheckRecordDetailPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;
import okhttp3.MultipartBody;

import java.util.List;

/**
 * @Description: RFID巡检
 */
public class RfidCheckRecordDetailPresenter extends BasePresenter<IRfidCheckRecordDetailPresenter.IRfidCheckRecordDetailView> implements IRfidCheckRecordDetailPresenter {
    /**
     * Passes the view to BasePresenter; every callback below reaches it through the inherited
     * mvpView field.
     */
    public RfidCheckRecordDetailPresenter(IRfidCheckRecordDetailView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String error) {

    }

    /**
     * Uploads one image file and returns the server's string data together with type and list
     * unchanged, so the view can attach the result to the item that asked for it; neither type nor
     * list is read here.
     */
    @Override
    public void uploadImage(String path, int type, List<AddRfidCheckBean.Contents> list) {
        mvpView.showProgress();
        // Builds the multipart part from the local path under the form field name "file";
        // uploadRadio uses the same helper for audio.
        MultipartBody.Part filePart = RetrofitUtil.getUploadSingleImage("file", path);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(filePart), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> base) {
                if (base.isSuccess()) {
                    mvpView.onUploadImage(base.getData(), type, list);
                } else {
                    mvpView.showError(base.getMessage());
                }
            }

            // In this method, only this terminal path hides the progress indicator shown at the
            // start; onComplete below leaves it alone.
            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uploads an audio recording and hands the returned data back with the caller's duration,
     * which is not sent with the request.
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
                // Runs after onNext when the request ends without error; this method does not call
                // showProgress itself.
                mvpView.hideProgress();
            }
        });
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
     * Fetches device info for an RFID uid, passing null as the second service argument; no
     * progress indicator is shown for this lookup.
     */
    @Override
    public void getRfidCheckInfo(String uid) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidDeviceInfo(uid, null), new DisposableObserver<BaseBean<RfidDevicesInfo>>() {
            @Override
            public void onNext(BaseBean<RfidDevicesInfo> base) {
                // A null body ends the handler silently, so neither the data callback nor an error
                // message reaches the view.
                if (base == null) return;
                if (base.isSuccess()) {
                    mvpView.onGetRfidCheckInfo(base.getData());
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
     * Loads one page of check content for a template; page, size and templateId go to the service
     * in that order, so the view keeps the paging state.
     */
    @Override
    public void getCheckContentList(int page,int size,int templateId) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getCheckRfidContentList(page, size,templateId), new DisposableObserver<BaseBean<CheckContentListBean>>() {
            @Override
            public void onNext(BaseBean<CheckContentListBean> base) {
                if (base == null) return;
                if (base.isSuccess()) {
                    mvpView.onGetCheckContentList(base.getData());
                } else {
                    mvpView.showError(base.getMessage());
                }
            }

            // Progress is hidden both here and in onComplete because the observer ends through
            // exactly one of the two, so each path must clear it.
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
     * Submits the filled inspection body; on success the whole BaseBean, not its data, goes to
     * onAddCheck.
     */
    @Override
    public void addCheck(RfidBodyBean rfidBodyBean) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addRfidCheckDetail(rfidBodyBean),new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean base) {
                if (base == null) return;
                if (base.isSuccess()){
                    mvpView.onAddCheck(base);
                }else {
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
