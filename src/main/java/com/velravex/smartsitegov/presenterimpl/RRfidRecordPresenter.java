/*
 * Fetches review and rectify record lists for an RFID view from one fixed pair of ServiceApi
 * endpoints, with no branching on management type. Each fetch method builds a Retrofit call
 * through HttpUtil and hands it to subscribeApi with a DisposableObserver. A successful BaseBean's
 * data goes to the matching list callback on the view; a failure message in the reply, or a
 * Throwable turned into text by ExceptionHandler, goes to showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.presenter.IRfidRRecordPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class RRfidRecordPresenter extends BasePresenter<IRfidRRecordPresenter.IRfidRRecordView>  implements IRfidRRecordPresenter{
    public RRfidRecordPresenter(IRfidRRecordPresenter.IRfidRRecordView mvpView) {
        super(mvpView);
    }

    /**
     * Left empty, as are the lifecycle hooks after it; each observer reports its own request
     * failures.
     */
    @Override
    public void onError(String error) {

    }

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
        // Dates and page go straight to getRfidReviewRecordList with no checks here.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidReviewRecordList(startDate, endDate, page), new DisposableObserver<BaseBean<ReviewRecordBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<ReviewRecordBean> bean) {
                // A null reply is dropped, so the view gets no callback for this request.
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
                // The view only ever receives the parsed error text, never the Throwable.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 整改记录的list
     * @param date  开始时间
     * @param page  分页
     */
    @Override
    public void getRectifyRecordList(String date, int page) {
        // Only one date is sent here, unlike the date range of the review query; results go to
        // onGetRectifyRecordList.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidRectifyRecordList(date, page), new DisposableObserver<BaseBean<RectifyRecordBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<RectifyRecordBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    // Success passes only the data payload; the reply's message is not used on
                    // this path.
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
