/*
 * Sends quality-review work from one screen to the server and reports each outcome to the view
 * held by the presenter base class. Two upload methods post a single file and pass the server's
 * returned string to the view. Two record methods show progress, pick one of six service calls by
 * the stored management type, and forward the review or rectification fields unchanged. Every
 * request goes through HttpUtil.subscribeApi with an anonymous DisposableObserver, so results
 * arrive through onNext, onError and onComplete rather than as return values. A response whose
 * success flag is false is shown as an error using the server's message, while a thrown failure is
 * turned into text by ExceptionHandler.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQualityMReviewPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter bound to an IQualityMReviewView. It declares no fields of its own; the view given to
 * the constructor is the mvpView that every callback below writes to.
 */
public class QualityMReviewPresenter extends BasePresenter<IQualityMReviewPresenter.IQualityMReviewView> implements IQualityMReviewPresenter {
    public QualityMReviewPresenter(IQualityMReviewPresenter.IQualityMReviewView mvpView) {
        // BasePresenter keeps the view and exposes it as mvpView, which the anonymous observers
        // reach through the enclosing instance.
        super(mvpView);
    }

    /**
     * The lifecycle hooks are empty because this class holds no state to save, pause or release.
     */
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
     * Posts one file and passes the string in the response's data to onUploadImage. Unlike the
     * record methods, this shows no progress indicator, so none of its callbacks has one to close.
     */
    @Override
    public void uploadImage(String path) {
        // The file part is built by RetrofitUtil from the form name "file" and the local path. The
        // service created from ServiceApi supplies the observable, and subscribeApi runs it
        // against the observer defined inline.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                // A delivered response can still report failure. When isSuccess is false, the
                // server's own message goes to showError instead of the upload callback.
                if (value.isSuccess()) {
                    mvpView.onUploadImage(value.getData());
                } else {
                    // For example, a response with success false and message M shows M and never
                    // calls onUploadImage.
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing failures never reach onNext. ExceptionHandler turns the
                // throwable into display text for the view.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            // Left empty because an upload opens no progress indicator, so completion needs no
            // cleanup.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Follows the same flow as uploadImage against the uploadRadio endpoint, using the same
     * single-file part helper and form name. time is final so the anonymous observer can capture
     * it.
     */
    @Override
    public void uploadRadio(String path, final int time) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.isSuccess()) {
                    // time is returned untouched next to the data; for example, a call with time
                    // 12 ends in onUploadRadio(data, 12).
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

    /**
     * Posts a review record. All ten arguments are forwarded in the same order to whichever
     * endpoint matches, and none is checked or converted here. Only one of onError or onComplete
     * runs per request, so each sent request is followed by exactly one hideProgress.
     */
    @Override
    public void addReviewRecord(String checkId, int checkType, String checkItem, int conHidden, int status, String attachImg, String checkUser, int isRect, String startTime, String endTime) {
        // Progress is shown before the management type is read, so the indicator is already up
        // when the request is built.
        mvpView.showProgress();
        // each management type has its own endpoint
        switch (UserInfoBean.getSpManagementType()) {
            // Cases 1 to 6 differ only in the ServiceApi method they call, and their observers are
            // identical. Any change to how results are handled must be made in all six.
            case 1:
                // subscribeApi receives the service observable together with this observer. The
                // request's outcome comes back only through the observer's three methods.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addSReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            // The whole BaseBean is handed to the view rather than its data, since
                            // this response type carries no typed payload.
                            mvpView.onAddReviewRecord(value);
                        } else {
                            // onAddReviewRecord is not called for a rejected record. Progress
                            // still closes in onComplete because the stream ends normally.
                            mvpView.showError(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava never calls onComplete after onError, so this observer calls
                        // hideProgress here on this path.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        // On a completed request progress is hidden here, after onNext has already
                        // delivered a success or the server's message.
                        mvpView.hideProgress();
                    }
                });
                // Without break, control would fall into the next case and submit the same record
                // a second time to another endpoint.
                break;
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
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
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZSReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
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
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZQReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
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
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJSReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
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
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJQReviewRecord(checkId, checkType, checkItem, conHidden, status, attachImg, checkUser, isRect, startTime, endTime), new DisposableObserver<BaseBean>() {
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
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
        }
    }

    /**
     * Posts a rectification record with the same progress and branching pattern as
     * addReviewRecord, and forwards the seven arguments in order. The parameter order here puts
     * recDesc before the two int values and ends with recTime, unlike the RFID presenter's version
     * of this method.
     */
    @Override
    public void addRectifyRecord(String checkId, String recDesc, int recType, int recLevel, String remark, String recPerson, String recTime) {
        // Progress opens once per call, and the observer of the chosen branch closes it.
        mvpView.showProgress();
        // each management type has its own endpoint
        switch (UserInfoBean.getSpManagementType()) {
            // The case numbers match addReviewRecord's one to one, and each calls the rectify
            // method instead of the review one.
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addSRectifyRecord(checkId, recDesc, recType, recLevel, remark, recPerson, recTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            // The raw BaseBean is handed over, as it is for review records.
                            mvpView.onAddRectifyRecord(value);
                        } else {
                            mvpView.showError(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not follow onError, so hideProgress is called here on a
                        // failed request.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQRectifyRecord(checkId, recDesc, recType, recLevel, remark, recPerson, recTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            mvpView.onAddRectifyRecord(value);
                        } else {
                            mvpView.showError(value.getMessage());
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
                break;
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZSRectifyRecord(checkId, recDesc, recType, recLevel, remark, recPerson, recTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            mvpView.onAddRectifyRecord(value);
                        } else {
                            mvpView.showError(value.getMessage());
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
                break;
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZQRectifyRecord(checkId, recDesc, recType, recLevel, remark, recPerson, recTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            mvpView.onAddRectifyRecord(value);
                        } else {
                            mvpView.showError(value.getMessage());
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
                break;
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJSRectifyRecord(checkId, recDesc, recType, recLevel, remark, recPerson, recTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            mvpView.onAddRectifyRecord(value);
                        } else {
                            mvpView.showError(value.getMessage());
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
                break;
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJQRectifyRecord(checkId, recDesc, recType, recLevel, remark, recPerson, recTime), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean value) {
                        if (value.isSuccess()) {
                            mvpView.onAddRectifyRecord(value);
                        } else {
                            mvpView.showError(value.getMessage());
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
                break;
        }
    }

    /**
     * Overrides a supertype hook and is left empty. Every failure path in this class reports
     * through mvpView.showError instead.
     */
    @Override
    public void onError(String error) {

    }
}
