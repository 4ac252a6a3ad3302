/*
 * Fetches summary counts for one of three categories (quality, security or device) and gives the
 * result to the view through a single setDataCount callback. Each request method sends its param
 * string unchanged to its own endpoint through HttpUtil. On success the data goes to setDataCount.
 * A failure response's message, or a thrown exception's getMessage text, goes to showError. No
 * method here shows or hides a progress indicator, and the lifecycle hooks and onError(String) are
 * empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.DataAnalysisBean;
import com.velravex.smartsitegov.presenter.IDataAnalysisPresenter;

import io.reactivex.observers.DisposableObserver;

public class DataAnalysisPresenter extends BasePresenter<IDataAnalysisPresenter.IDataAnalysisView> implements IDataAnalysisPresenter {
    public DataAnalysisPresenter(IDataAnalysisView mvpView) {
        super(mvpView);
    }

    /**
     * param is forwarded as is. The presenter neither checks nor parses it, and the onComplete
     * below does nothing.
     */
    @Override
    public void requestQualityCount(String param) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityCount(param), new DisposableObserver<BaseBean<DataAnalysisBean>>() {
            @Override
            public void onNext(BaseBean<DataAnalysisBean> homeContentBaseBean) {
                if (homeContentBaseBean.isSuccess()) {
                    // All three requests end in setDataCount, so if two are in flight at once, the
                    // view keeps whichever response arrives last.
                    mvpView.setDataCount(homeContentBaseBean.getData());
                } else {
                    mvpView.showError(homeContentBaseBean.getMessage());
                }
            }

            // Network errors are passed to the view as an error message.
            @Override
            public void onError(Throwable e) {
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as requestQualityCount, sent to the security count endpoint.
     */
    @Override
    public void requestSecurityCount(String param) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSecurityCount(param), new DisposableObserver<BaseBean<DataAnalysisBean>>() {
            @Override
            public void onNext(BaseBean<DataAnalysisBean> dataAnalysisBeanBaseBean) {
                if (dataAnalysisBeanBaseBean.isSuccess()) {
                    mvpView.setDataCount(dataAnalysisBeanBaseBean.getData());
                } else {
                    mvpView.showError(dataAnalysisBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's own message text directly instead of passing it through
                // ExceptionHandler as the other presenters do.
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow sent to the device count endpoint. Its result replaces whatever setDataCount
     * received before.
     */
    @Override
    public void requestDeviceCount(String param) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getDeviceCount(param), new DisposableObserver<BaseBean<DataAnalysisBean>>() {
            @Override
            public void onNext(BaseBean<DataAnalysisBean> dataAnalysisBeanBaseBean) {
                if (dataAnalysisBeanBaseBean.isSuccess()) {
                    mvpView.setDataCount(dataAnalysisBeanBaseBean.getData());
                } else {
                    mvpView.showError(dataAnalysisBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onError(String errorMsg) {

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
    public void destroy() {

    }
}
