/*
 * Fetches paged review records and rectification records for a recorder, choosing among six
 * parallel ServiceApi endpoints by the management type stored in UserInfoBean. Both public methods
 * read getSpManagementType() at call time and switch on it. Each case subscribes an observer
 * through HttpUtil, and the callbacks are the same in every case: null replies are ignored,
 * successful payloads go to onGetReviewRecordList or onGetRectifyRecordList, and failures go to
 * showError. No progress indicator is shown here, and the lifecycle hooks do nothing.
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

import io.reactivex.observers.DisposableObserver;

/**
 * Declares no fields of its own; each request depends only on its arguments and on the management
 * type read from UserInfoBean.
 */
public class RfidRRecordPresenter extends BasePresenter<IRRecordPresenter.IRRecordView> implements IRRecordPresenter {

    /**
     * Passes the view to BasePresenter; the observers reach it through the inherited mvpView
     * field.
     */
    public RfidRRecordPresenter(IRRecordPresenter.IRRecordView mView) {
        super(mView);
    }

    /**
     * recorderId, isReform and pageNum go to the chosen endpoint unchanged. The type is read on
     * every call, so a change to the stored management type affects the next request. For example,
     * with type 4, getReviewRecordList(id, flag, 2) calls getZQReviewRecordList(id, flag, 2), and
     * that page arrives in onGetReviewRecordList.
     */
    @Override
    public void getReviewRecordList(String recorderId, String isReform, int pageNum) {
        // Only the values 1 to 6 have a case and there is no default, so for any other value no
        // request is made and the view receives neither data nor an error.
        switch (UserInfoBean.getSpManagementType()) {
            // Type 1 uses getSReviewRecordList; every case creates a new observer, so each request
            // has its own callbacks.
            case 1:
                //安全
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSReviewRecordList(recorderId, isReform, pageNum), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<ReviewRecordBean> bean) {
                        // A null reply is dropped with no view callback at all.
                        if (bean == null) {
                            return;
                        }
                        // Data reaches onGetReviewRecordList only when isSuccess is true;
                        // otherwise the reply's message is shown and the list callback is skipped
                        // for this page.
                        if (bean.isSuccess()) {
                            mvpView.onGetReviewRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    // Stream errors are turned into display text by ExceptionHandler.parseError
                    // before they reach showError.
                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    // Nothing is needed on completion because this presenter never shows a
                    // progress indicator.
                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 2 uses getQReviewRecordList with the same arguments and callbacks as type 1.
            case 2:
                //质量
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQReviewRecordList(recorderId, isReform, pageNum), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<ReviewRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 3 uses getZSReviewRecordList; the observer body repeats the other cases, so a
            // change to reply handling has to be made in all six.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZSReviewRecordList(recorderId, isReform, pageNum), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<ReviewRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 4 uses getZQReviewRecordList.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZQReviewRecordList(recorderId, isReform, pageNum), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<ReviewRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 5 uses getJSReviewRecordList.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJSReviewRecordList(recorderId, isReform, pageNum), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<ReviewRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 6 uses getJQReviewRecordList and is the highest value handled.
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJQReviewRecordList(recorderId, isReform, pageNum), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<ReviewRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Each case ends with break, so exactly one request starts per call when the type
                // matches.
                break;
        }
    }

    /**
     * Mirrors getReviewRecordList with the same six-way dispatch on getSpManagementType(), but
     * these endpoints take no isReform argument and results go to onGetRectifyRecordList. For
     * example, type 2 with pageNum 3 calls getQRectifyRecordList(recorderId, 3).
     */
    @Override
    public void getRectifyRecordList(String recorderId, int pageNum) {
        // As in getReviewRecordList, values outside 1 to 6 start no request and produce no view
        // callback.
        switch (UserInfoBean.getSpManagementType()) {
            // Type 1 uses getSRectifyRecordList.
            case 1:
                //安全
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSRectifyRecordList(recorderId, pageNum), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<RectifyRecordBean> bean) {
                        // A null reply is ignored without informing the view.
                        if (bean == null) {
                            return;
                        }
                        // Only a successful reply reaches onGetRectifyRecordList; a failed one
                        // shows its message, and the rectify callback is skipped.
                        if (bean.isSuccess()) {
                            mvpView.onGetRectifyRecordList(bean.getData());
                        } else {
                            mvpView.showError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown as the text produced by ExceptionHandler.parseError.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 2 uses getQRectifyRecordList.
            case 2:
                //质量
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQRectifyRecordList(recorderId, pageNum), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<RectifyRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 3 uses getZSRectifyRecordList.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZSRectifyRecordList(recorderId, pageNum), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<RectifyRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 4 uses getZQRectifyRecordList.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZQRectifyRecordList(recorderId, pageNum), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<RectifyRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 5 uses getJSRectifyRecordList.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJSRectifyRecordList(recorderId, pageNum), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<RectifyRecordBean> bean) {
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
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            // Type 6 uses getJQRectifyRecordList.
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJQRectifyRecordList(recorderId, pageNum), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<RectifyRecordBean> bean) {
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
                    public void onError(Throwable e) {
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
     * The lifecycle hooks are empty, so none of them dispose of or pause a request this presenter
     * has subscribed.
     */
    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    /**
     * The interface's String-based onError is not used; failures reach the view through showError
     * in the observers.
     */
    @Override
    public void onError(String text) {

    }
}
