/*
 * Drives a form that records an RFID-linked inspection. It uploads an image or an audio file,
 * looks up device info by code, fetches person info and a change-content list, and then submits
 * either a detailed management record or a request body object. Each request gets a fresh
 * ServiceApi from the HttpUtil singleton and is subscribed there. Its observer hands successful
 * data to the matching view callback and sends any failure to showError. Only the two submit calls
 * show and hide the progress indicator.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;
import com.velravex.smartsitegov.presenter.IRfidAddQualityMPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * The class keeps no fields of its own; every callback goes through the inherited mvpView that the
 * constructor passes to BasePresenter.
 */
public class AddRfidQualityMPresenter extends BasePresenter<IRfidAddQualityMPresenter.IRfidAddQualityMView> implements IRfidAddQualityMPresenter {
    public AddRfidQualityMPresenter(IRfidAddQualityMView mvpView) {
        super(mvpView);
    }

    /**
     * The lifecycle hooks and the String onError are empty overrides, so nothing in this class
     * reacts to them.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void onError(String message) {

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
    public void uploadImage(String imagePath) {
        // RetrofitUtil wraps the file as a multipart part named "file". No progress is shown for
        // this upload, and the string data from a successful response goes straight to
        // onUploadImage.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", imagePath)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {

                if (baseBean.isSuccess()) {
                    mvpView.onUploadImage(baseBean.getData());
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // ExceptionHandler turns transport and parsing failures into a display message;
                // this is separate from the server-side failure message handled in onNext.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void uploadRadio(String path, int recordCount) {
        // Audio uses the same single-file multipart helper and part name as images. The observer
        // captures recordCount and hands it back unchanged with the returned string, so a call
        // with recordCount 2 ends in onUploadRadio(data, 2).
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {

                if (baseBean.isSuccess()) {
                    mvpView.onUploadRadio(baseBean.getData(), recordCount);
                } else {
                    mvpView.showError(baseBean.getMessage());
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
    public void getRfidCheckInfo(String code) {
        // Device info is requested by code with null as the endpoint's second argument. A null
        // response ends onNext without any view callback.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidDeviceInfo(code, null), new DisposableObserver<BaseBean<RfidDevicesInfo>>() {
            @Override
            public void onNext(BaseBean<RfidDevicesInfo> SafetyMonthsBeanBaseBean) {

                if (SafetyMonthsBeanBaseBean == null) {
                    return;
                }
                if (SafetyMonthsBeanBaseBean.isSuccess()) {
                    mvpView.onGetRfidCheckInfo(SafetyMonthsBeanBaseBean.getData());
                } else {
                    mvpView.showError(SafetyMonthsBeanBaseBean.getMessage());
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
    public void getPersonInfo(int type, String realName, int projectId) {
        // The type value is sent to the server and also passed back to onGetPersonInfo, so replies
        // to calls made with different types reach the view tagged with their own type.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getPersonInfo(type, realName, projectId), new DisposableObserver<BaseBean<PersonInfoBean>>() {
            @Override
            public void onNext(BaseBean<PersonInfoBean> baseBean) {

                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    mvpView.onGetPersonInfo(baseBean.getData(), type);
                } else {
                    mvpView.showError(baseBean.getMessage());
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
    public void getChangeContentList(Integer changeType) {
        // Because changeType is an Integer it may be null, and it is passed to the endpoint as
        // given.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidChangeContentList(changeType), new DisposableObserver<BaseBean<ChangeContentListBean>>() {
            @Override
            public void onNext(BaseBean<ChangeContentListBean> baseBean) {

                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    mvpView.onGetChangeContentList(baseBean.getData());
                } else {
                    mvpView.showError(baseBean.getMessage());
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
    public void addManagementDetail(String projectId, String chekUser, int position, int area, int checkLevel, int checkCategory, String remotePath, String photos, String radioPath, String radioTime, int changeType, String changeReason, String projectCompanyName, String contractor, String category) {
        // The indicator shown here is hidden only in onComplete. RxJava ends a stream with either
        // onError or onComplete, never both, so after a transport error this observer does not
        // call hideProgress.
        mvpView.showProgress();
        // The fifteen form values go to the endpoint in parameter order. On success the whole
        // response bean, not its data, is passed to onAddManagementDetail.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addRfidManagementDetail(projectId, chekUser, position, area, checkLevel, checkCategory, remotePath, photos, radioPath, radioTime, changeType, changeReason, projectCompanyName, contractor, category), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {

                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    mvpView.onAddManagementDetail(baseBean);
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                // This runs after onNext when the stream ends normally, whether the server
                // reported success or failure.
                mvpView.hideProgress();
            }
        });
    }

    @Override
    public void addCheck(RfidBodyBean body) {
        mvpView.showProgress();
        // The whole RfidBodyBean is passed as a single argument instead of separate fields. On
        // success the raw BaseBean goes to onAddCheck.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addRfidCheckDetail(body), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {

                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    mvpView.onAddCheck(baseBean);
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }
}
