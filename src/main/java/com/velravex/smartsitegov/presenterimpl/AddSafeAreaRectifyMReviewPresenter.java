/*
 * Uploads single files and posts record forms to ServiceApi endpoints, then reports each result
 * back to the MVP view. Every request method follows one shape: it shows the view's progress
 * indicator, builds a call through the HttpUtil singleton's ServiceApi service, and subscribes a
 * DisposableObserver through subscribeApi. A response flagged successful hands its payload, or the
 * whole bean, to a view callback. A response flagged unsuccessful shows its message, and a thrown
 * error is turned into text by ExceptionHandler. The safe and quality variants of the
 * rectify-record, address and danger-record submissions build the same request body and differ
 * only in the endpoint they call.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.AreaRectifyBean;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;
import com.velravex.smartsitegov.presenter.IAddSafeAreaMReviewPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter keeps no fields of its own and talks to the view only through mvpView, which the
 * constructor hands to BasePresenter. Every request method dereferences mvpView before doing
 * anything else, so the view passed in must not be null.
 */
public class AddSafeAreaRectifyMReviewPresenter extends BasePresenter<IAddSafeAreaMReviewPresenter.IAddSafeAreaMReviewView> implements IAddSafeAreaMReviewPresenter {
    public AddSafeAreaRectifyMReviewPresenter(IAddSafeAreaMReviewPresenter.IAddSafeAreaMReviewView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void destroy() {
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
     * Sends the file at path as one multipart part named "file". On success the string in the
     * response's data is passed unchanged to onUploadImage.
     */
    @Override
    public void uploadImage(String path) {
        // Progress is shown before the request is subscribed, so the indicator is already visible
        // if the response arrives quickly.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                // A response can arrive normally yet carry a failure flag, so the server's own
                // message is shown instead of calling the success callback.
                if (bean.isSuccess()) {
                    mvpView.onUploadImage(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // ExceptionHandler turns transport or parsing failures into a user-readable
                // message rather than passing the raw Throwable to the view.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                // In RxJava, onError and onComplete are mutually exclusive terminal events. This
                // hideProgress call is therefore reached only when the stream finishes without an
                // error.
                mvpView.hideProgress();
            }
        });
    }

    /**
     * recordCount is never sent to the server. The anonymous observer captures it and returns it
     * with the uploaded path, so a call with recordCount 3 ends in onUploadRadio(data, 3) on
     * success.
     */
    @Override
    public void uploadRadio(String path, int recordCount) {
        mvpView.showProgress();
        // The audio file is wrapped by the same getUploadSingleImage helper, under the same "file"
        // part name, as in uploadImage. Only the endpoint differs.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if (bean.isSuccess()) {
                    mvpView.onUploadRadio(bean.getData(), recordCount);
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Posts eight fields as a key-value body whose keys match the parameter names. The int
     * arguments are autoboxed to Integer because the map holds Object values.
     */
    @Override
    public void addRectifyRecord(int checkId, int rectifyId, String userId, int status, String photos, String radioPath, String radioTime, String reviewIllustration) {
        mvpView.showProgress();
        // A fresh map is built on every call, so overlapping requests never share or overwrite
        // each other's body.
        Map<String, Object> map = new HashMap<>();
        map.put("checkId", checkId);
        map.put("rectifyId", rectifyId);
        map.put("userId", userId);
        map.put("status", status);
        map.put("photos", photos);
        map.put("radioPath", radioPath);
        map.put("radioTime", radioTime);
        map.put("reviewIllustration", reviewIllustration);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).insertSafeRectifyCheck(map), new DisposableObserver<BaseBean<List<AreaRectifyBean>>>() {
            @Override
            public void onNext(BaseBean<List<AreaRectifyBean>> bean) {
                if (bean.isSuccess()) {
                    // The whole bean is passed rather than getData(), so the view reads the
                    // returned AreaRectifyBean list itself.
                    mvpView.onAddRectifyRecord(bean);
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Builds exactly the same eight-key body as addRectifyRecord but posts it to
     * insertQualityRectifyCheck. Both report through onAddRectifyRecord, so the callback alone
     * does not tell the view which endpoint answered.
     */
    @Override
    public void addQualityRectifyRecord(int checkId, int rectifyId, String userId, int status, String photos, String radioPath, String radioTime, String reviewIllustration) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("checkId", checkId);
        map.put("rectifyId", rectifyId);
        map.put("userId", userId);
        map.put("status", status);
        map.put("photos", photos);
        map.put("radioPath", radioPath);
        map.put("radioTime", radioTime);
        map.put("reviewIllustration", reviewIllustration);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).insertQualityRectifyCheck(map), new DisposableObserver<BaseBean<List<AreaRectifyBean>>>() {
            @Override
            public void onNext(BaseBean<List<AreaRectifyBean>> bean) {
                if (bean.isSuccess()) {
                    mvpView.onAddRectifyRecord(bean);
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Unlike the image and audio uploads, this builds its part with getUploadSinglePdf, still
     * named "file", and reports the returned string through onUploadPdf.
     */
    @Override
    public void uploadPdf(String path) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadPdf(RetrofitUtil.getUploadSinglePdf("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if (bean.isSuccess()) {
                    mvpView.onUploadPdf(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * The body holds only two keys, rectifyReportId and address. Whatever value
     * Const.SafeOrQuality.ITEM_ID holds at the moment of the call is sent, so it has to be set
     * before this runs.
     */
    @Override
    public void addCheckAddress(int checkId, String address) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        // the report id comes from the globally selected item, not from checkId
        map.put("rectifyReportId", Const.SafeOrQuality.ITEM_ID);
        map.put("address", address);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addReplyList(map), new DisposableObserver<BaseBean<SafeAreaAddPdfBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaAddPdfBean> bean) {
                // A null bean is dropped silently: no callback and no error message. The progress
                // indicator is still cleared by onComplete if the stream completes.
                if (bean == null) {
                    return;
                } else {
                    if (bean.isSuccess()) {
                        mvpView.addAddress(bean.getData());
                    } else {
                        mvpView.showError(bean.getMessage());
                    }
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

    /**
     * Quality counterpart of addCheckAddress. It reads the report id from the same global
     * Const.SafeOrQuality.ITEM_ID, posts to addQualityReplyList and reports through the same
     * addAddress callback.
     */
    @Override
    public void addQualityCheckAddress(int checkId, String address) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("rectifyReportId", Const.SafeOrQuality.ITEM_ID);
        map.put("address", address);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQualityReplyList(map), new DisposableObserver<BaseBean<SafeAreaAddPdfBean>>() {
            @Override
            public void onNext(BaseBean<SafeAreaAddPdfBean> bean) {
                if (bean == null) {
                    return;
                } else {
                    if (bean.isSuccess()) {
                        mvpView.addAddress(bean.getData());
                    } else {
                        mvpView.showError(bean.getMessage());
                    }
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

    /**
     * Posts a six-key body that carries rectifyUser and rectifyStrategy and has no status or
     * rectifyId. The response type is the raw BaseBean, so the view receives an untyped bean
     * through the same onAddRectifyRecord callback used for the list responses.
     */
    @Override
    public void addDangerRectifyRecord(String rectifyUser, int checkId, String photos, String radioPath, String radioTime, String rectifyStrategy) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("rectifyUser", rectifyUser);
        map.put("checkId", checkId);
        map.put("photos", photos);
        map.put("radioPath", radioPath);
        map.put("radioTime", radioTime);
        map.put("rectifyStrategy", rectifyStrategy);
        // With the raw BaseBean type, getData() here is not tied to any element type, and any cast
        // is left to the view.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).insertSafeSecurityCheck(map), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.isSuccess()) {
                    mvpView.onAddRectifyRecord(bean);
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Quality counterpart of addDangerRectifyRecord. It sends the identical six-key body to
     * insertQualitySecurityCheck.
     */
    @Override
    public void addQualityDangerRectifyRecord(String rectifyUser, int checkId, String photos, String radioPath, String radioTime, String rectifyStrategy) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("rectifyUser", rectifyUser);
        map.put("checkId", checkId);
        map.put("photos", photos);
        map.put("radioPath", radioPath);
        map.put("radioTime", radioTime);
        map.put("rectifyStrategy", rectifyStrategy);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).insertQualitySecurityCheck(map), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.isSuccess()) {
                    mvpView.onAddRectifyRecord(bean);
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Fetches a list of strings and passes it to setPdfList. Like the address methods, it ignores
     * a null bean without telling the view.
     */
    @Override
    public void getPdfList() {
        mvpView.showProgress();
        // The argument 1 is fixed, so every call requests the same listing regardless of what the
        // view is showing.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getPdfList(1), new DisposableObserver<BaseBean<List<String>>>() {
            @Override
            public void onNext(BaseBean<List<String>> bean) {
                if (bean == null) {
                    return;
                } else {
                    if (bean.isSuccess()) {
                        mvpView.setPdfList(bean.getData());
                    } else {
                        mvpView.showError(bean.getMessage());
                    }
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
