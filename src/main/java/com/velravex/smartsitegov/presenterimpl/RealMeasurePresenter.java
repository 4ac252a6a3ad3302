/*
 * Fetches the per-category measure counts for a role and project, then passes the
 * MeasureCategoryNumBean to the view or shows an error message. The request goes through
 * HttpUtil.subscribeApi with a DisposableObserver. Progress is not shown here but is hidden on
 * normal completion.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureCategoryNumBean;
import com.velravex.smartsitegov.presenter.IRealMeasurePresenter;

import io.reactivex.observers.DisposableObserver;

public class RealMeasurePresenter extends BasePresenter<IRealMeasurePresenter.IRealMeasureView> implements IRealMeasurePresenter {

    public RealMeasurePresenter(IRealMeasurePresenter.IRealMeasureView mvpView) {
        super(mvpView);
    }

    @Override
    public void getMeasureCategoryNum(String role, String projectId) {
        // role and projectId are passed to the service without checks, so null or empty values
        // reach the request as given.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getMeasureCategoryNum(role, projectId), new DisposableObserver<BaseBean<MeasureCategoryNumBean>>() {
            @Override
            public void onNext(BaseBean<MeasureCategoryNumBean> measureCategoryNumBeanBaseBean) {
                // The negated test puts the failure branch first; the outcome matches the other
                // presenters: message on failure, data on success.
                if (!measureCategoryNumBeanBaseBean.isSuccess()) {
                    mvpView.showError(measureCategoryNumBeanBaseBean.getMessage());
                } else {
                    mvpView.onGetMeasureCategoryNum(measureCategoryNumBeanBaseBean.getData());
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

    @Override
    public void onError(String msg) {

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
