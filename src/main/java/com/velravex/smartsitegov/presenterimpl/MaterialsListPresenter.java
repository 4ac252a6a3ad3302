/*
 * Presenter for a filtered materials list: getMaterialsList shows progress, sends six filter
 * values to the service, and hands the response data to the view. The data is passed on without
 * checking the success flag. A network error hides progress and then shows the exception's own
 * message.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.MaterialsListBean;
import com.velravex.smartsitegov.presenter.IMaterialsListPresenter;

import io.reactivex.observers.DisposableObserver;

public class MaterialsListPresenter extends BasePresenter<IMaterialsListPresenter.IMaterialsListView> implements IMaterialsListPresenter {

    public MaterialsListPresenter(IMaterialsListPresenter.IMaterialsListView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String fun) {

    }

    @Override
    public void getMaterialsList(String condition, String projectId, String stuffId, String time1, String time2, String uuid) {
        mvpView.showProgress();
        // The values condition, projectId, stuffId, time1, time2 and uuid are passed through as
        // given; no value is checked or defaulted here.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getMaterialsList(condition, projectId, stuffId, time1, time2, uuid), new DisposableObserver<BaseBean<MaterialsListBean>>() {
            @Override
            public void onNext(BaseBean<MaterialsListBean> value) {
                mvpView.getMaterialsListSuccess(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Progress is hidden here because onComplete does not run after an error.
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
