/*
 * Fetches work-reminder counts for a team and user and passes them to the attached view.
 * requestAmount builds the service through HttpUtil, subscribes the getWorkRemindAmount call and
 * routes the response. A successful envelope with non-null data goes to requestAmountSuccess,
 * while a failed envelope or a transport error goes to showError. The lifecycle and onError
 * overrides do nothing.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.WorkRemindCountBean;
import com.velravex.smartsitegov.presenter.IWorkRemindPresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * 工作提醒统计
 */

public class WorkRemindPresenter extends BasePresenter<IWorkRemindPresenter.IWorkRemindView> implements IWorkRemindPresenter {
    public WorkRemindPresenter(IWorkRemindPresenter.IWorkRemindView mvpView) {
        super(mvpView);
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

    @Override
    public void onError(String message) {

    }

    @Override
    public void requestAmount(String teamId, String uuid) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .getWorkRemindAmount(teamId, uuid), new DisposableObserver<BaseBean<WorkRemindCountBean>>() {
            @Override
            public void onNext(BaseBean<WorkRemindCountBean> workRemindCountBeanBaseBean) {
                // A successful envelope whose data is null reaches neither callback, so the view
                // is not notified in that case.
                if (workRemindCountBeanBaseBean.isSuccess()) {
                    if (null != workRemindCountBeanBaseBean.getData()) {
                        mvpView.requestAmountSuccess(workRemindCountBeanBaseBean.getData());
                    }
                } else {
                    mvpView.showError(workRemindCountBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Throwable.getMessage can be null, so showError may receive null here.
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
