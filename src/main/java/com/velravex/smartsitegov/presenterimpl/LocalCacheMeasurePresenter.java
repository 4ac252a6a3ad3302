/*
 * Uploads locally cached measurement records in one batch. submitMeasureCache sends the whole list
 * to the server. On a successful envelope it passes both the response and the original list to
 * onSubmitMeasureCache, so the view gets the submitted records alongside the returned
 * OfflineErrorBean entries. A failed envelope or a transport error becomes a showError message, no
 * progress indicator is touched, and the lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflineErrorBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.presenter.ILocalCacheMeasurePresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class LocalCacheMeasurePresenter extends BasePresenter<ILocalCacheMeasurePresenter.ILocalCacheMeasureView> implements ILocalCacheMeasurePresenter {
    public LocalCacheMeasurePresenter(ILocalCacheMeasureView mvpView) {
        super(mvpView);
    }

    @Override
    public void submitMeasureCache(List<BeginMeasureBean> list) {
        // The observer captures this same list reference and later returns it to the view, so the
        // caller should not modify it while the request is in flight.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).submitMeasureCache(list)
                , new DisposableObserver<BaseBean<List<OfflineErrorBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<OfflineErrorBean>> listBaseBean) {
                        if (listBaseBean.isSuccess()) {
                            // The whole envelope is passed rather than only getData(), so the view
                            // receives the success flag and message along with the error list.
                            mvpView.onSubmitMeasureCache(listBaseBean,list);
                        } else {
                            mvpView.showError(listBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandler turns the throwable into display text. On this path
                        // onSubmitMeasureCache is not called, so the view gets no per-record
                        // result for the batch.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onError(String msg) {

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
}
