/*
 * Loads safety and quality records, each as a review list and a rectify list, for one view,
 * querying by a type and a date string instead of a page number. Each of the four fetch methods
 * sends one ServiceApi call through HttpUtil.subscribeApi with its own DisposableObserver. Both
 * review methods deliver data to onGetReviewRecordList and both rectify methods to
 * onGetRectifyRecordList, so the callback itself does not say whether safety or quality data
 * arrived. Every failure, whether reported in the reply or thrown by the request, ends in
 * showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.presenter.IRSafeRecordPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

/**
 * The view contract is shared by the safety and quality queries; only two data callbacks exist for
 * all four fetch methods.
 */
public class RSafeReviewRecordPresenter extends BasePresenter<IRSafeRecordPresenter.IRSafeRecordView>  implements IRSafeRecordPresenter{
    public RSafeReviewRecordPresenter(IRSafeRecordPresenter.IRSafeRecordView mvpView) {
        super(mvpView);
    }

    /**
     * Empty presenter-level hook; request failures go through each observer's onError(Throwable)
     * instead.
     */
    @Override
    public void onError(String error) {

    }

    /**
     * The pause, stop, resume and destroy hooks are all empty, so nothing here reacts to lifecycle
     * changes.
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
     * @param type  类型
     * @param date  月份
     */
    @Override
    public void getReviewRecordList(int type, String date) {
        // The safety review query sends type and date through as given, with no checks in this
        // method.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSafeReviewRecordList(type, date), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                // A null reply is dropped, so the view gets neither data nor an error.
                if (bean == null) {
                    return;
                }
                // isSuccess reads the status in the reply body; transport failures arrive in
                // onError instead.
                if (bean.isSuccess()) {
                    mvpView.onGetReviewRecordList(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // ExceptionHandler turns the Throwable into display text before it reaches the
                // view.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Quality counterpart of getReviewRecordList: same arguments and handling, but
     * getQualityReviewRecordList is called and the results go to the same onGetReviewRecordList
     * callback.
     */
    @Override
    public void getQualityReviewRecordList(int type, String date) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityReviewRecordList(type, date), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    // Shares the review callback with the safety query, so a view that runs both
                    // must keep track of which request it made.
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
    }

    /**
     * 整改记录的list
     * @param type  类型
     * @param date  月份
     */
    @Override
    public void getRectifyRecordList(int type, String date) {
        // The safety rectify query uses getSafeRectifyRecordList, and its data goes to
        // onGetRectifyRecordList.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSafeRectifyRecordList(type, date), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                if (bean == null) {
                    // A null reply is ignored without any callback to the view.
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
    }

    /**
     * Quality counterpart of getRectifyRecordList: it calls getQualityRectifyRecordList and
     * delivers its data to the same rectify callback.
     */
    @Override
    public void getQualityRectifyRecordList(int type, String date) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityRectifyRecordList(type, date), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    // Shares onGetRectifyRecordList with the safety rectify query; the callback
                    // alone does not tell the two apart.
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
    }
}
