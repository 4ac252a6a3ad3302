/*
 * Presenter for material totals over a time span: getMaterialsTotal shows progress, requests
 * totals for one project between startTime and endTime, and gives the view the list of
 * MaterialsTotalBean. The list goes to the view without checking the success flag. A network error
 * hides progress and then shows the exception message.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.MaterialsTotalBean;
import com.velravex.smartsitegov.presenter.IMaterialsTotalPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MaterialsTotalPresenter extends BasePresenter<IMaterialsTotalPresenter.IMaterialsTotalView> implements IMaterialsTotalPresenter {

    public MaterialsTotalPresenter(IMaterialsTotalPresenter.IMaterialsTotalView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String fun) {

    }

    @Override
    public void getMaterialsTotal(String projectId, String startTime, String endTime) {
        mvpView.showProgress();
        // The start and end times are sent exactly as received; they are not parsed or checked
        // here.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getMaterialsTotal(projectId, startTime, endTime), new DisposableObserver<BaseBean<List<MaterialsTotalBean>>>() {
            @Override
            public void onNext(BaseBean<List<MaterialsTotalBean>> value) {
                mvpView.getMaterialsTotalSuccess(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Hiding progress in both onError and onComplete covers either way a subscription
                // can end.
                mvpView.hideProgress();
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });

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
