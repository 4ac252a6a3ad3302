/*
 * Loads paged lists of review records and rectify records for a view, choosing one of six
 * ServiceApi endpoints according to the management type returned by
 * UserInfoBean.getSpManagementType(). Each fetch method reads that type, builds the matching
 * Retrofit call through HttpUtil, and hands it to subscribeApi with an anonymous
 * DisposableObserver. The observer passes a successful BaseBean's data to the view's list
 * callback, and sends a failure message, or a Throwable turned into text, to showError. The
 * presenter keeps no state of its own beyond the view held by BasePresenter, so each call stands
 * alone and repeated calls make separate requests.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRRecordPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

/**
 * Binds to IRRecordView; every branch of both fetch methods reports back through two view calls
 * only: the matching list callback or showError.
 */
public class RRecordPresenter extends BasePresenter<IRRecordPresenter.IRRecordView>  implements IRRecordPresenter{
    /**
     * Passes the view up to BasePresenter, which supplies the mvpView field that every observer
     * below calls into.
     */
    public RRecordPresenter(IRRecordPresenter.IRRecordView mvpView) {
        super(mvpView);
    }

    /**
     * Presenter-level error hook left empty; request failures are instead reported by each
     * observer's own onError(Throwable).
     */
    @Override
    public void onError(String error) {

    }

    /**
     * The pause, stop, resume and destroy hooks are all empty, so nothing in this presenter reacts
     * when the screen changes lifecycle state.
     */
    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


    /**
     * 检查记录的list
     * @param startDate  开始时间
     * @param endDate  结束时间
     * @param page  分页
     */
    @Override
    public void getReviewRecordList(String startDate, String endDate, int page) {
        // The management type picks the endpoint, and every case passes startDate, endDate and
        // page through unchanged and handles the reply the same way. A value outside 1 to 6
        // matches no case, so no request is made and the view gets neither data nor an error.
        switch (UserInfoBean.getSpManagementType()){
            case 1:
                // Type 1 calls getSReviewRecordList; the call and a fresh observer are handed
                // together to subscribeApi.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                        // A null reply is dropped silently: neither the data callback nor
                        // showError runs, so the view hears nothing for this request.
                        if (bean == null) {
                            return;
                        }
                        // isSuccess reads the status carried inside the reply body, which is
                        // separate from transport failures; those arrive in onError instead.
                        if (bean.isSuccess()) {
                            // Only the data payload reaches the view on success; the reply's
                            // message is ignored on this path.
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            // The message from the reply is shown as it stands; if the body
                            // carries no message, showError receives null.
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    // Called for failures of the request itself rather than a reply that reports
                    // failure in its body.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // ExceptionHandler turns the Throwable into a display string, so the view
                        // only ever gets text, never the exception object.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    // Nothing happens on completion; the view learns of results only through
                    // onNext or onError.
                    @Override
                    public void onComplete() {
                         }
                });
                // Each case needs its break; without it control would fall into the next case and
                // send a second request to another endpoint.
                break;
            case 2:
                // Type 2 calls getQReviewRecordList, with the same null, success and error
                // handling as type 1.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 3:
                // Type 3 calls getZSReviewRecordList; handling is identical to the cases above.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZSReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 4:
                // Type 4 calls getZQReviewRecordList; handling is identical to the cases above.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZQReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 5:
                // Type 5 calls getJSReviewRecordList; handling is identical to the cases above.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJSReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 6:
                // Type 6 calls getJQReviewRecordList; handling is identical to the cases above.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJQReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
        }

    }

    /**
     * 整改记录的list
     * @param date  开始时间
     * @param page  分页
     */
    @Override
    public void getRectifyRecordList(String date, int page) {
        // Same six-way dispatch on management type as getReviewRecordList, but each endpoint takes
        // a single date plus page, and replies carry RectifyRecordBean for onGetRectifyRecordList.
        // Types outside 1 to 6 again send no request and leave the view without any callback.
        switch (UserInfoBean.getSpManagementType()){
            case 1:
                // Type 1 calls getSRectifyRecordList; the observer mirrors the review observer
                // with the rectify bean type.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                        // A null reply is dropped without notifying the view.
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            // Success forwards only the data payload to the rectify callback,
                            // never the review one.
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Request failures become a display string through ExceptionHandler before
                        // reaching showError.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 2:
                // Type 2 calls getQRectifyRecordList with the same handling as type 1.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });

                break;
            case 3:
                // Type 3 calls getZSRectifyRecordList with the same handling.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZSRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 4:
                // Type 4 calls getZQRectifyRecordList with the same handling.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZQRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 5:
                // Type 5 calls getJSRectifyRecordList with the same handling.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJSRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                break;
            case 6:
                // Type 6 calls getJQRectifyRecordList with the same handling.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJQRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                        if (bean == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                         }
                });
                // Last case; dropping this break would not change behaviour, as it is the end of
                // the switch.
                break;
        }

    }
}
