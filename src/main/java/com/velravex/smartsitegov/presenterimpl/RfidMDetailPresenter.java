/*
 * Fetches the detail of one managed RFID record by its id for the detail view.
 * getManagementDetailById shows progress and calls getRfidManagementDetailById through HttpUtil.
 * It sends the RfidManagementDetailBean to onGetManagementDetailById, or the failure message to
 * showError. The lifecycle hooks and onError(String) have empty bodies.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidManagementDetailBean;
import com.velravex.smartsitegov.presenter.IRfidDetailPresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * @Description: RFID
 */
public class RfidMDetailPresenter extends BasePresenter<IRfidDetailPresenter.IRfidView> implements IRfidDetailPresenter {
    public RfidMDetailPresenter(IRfidView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {

    }

    /**
     * Progress is shown before subscribing and cleared in both onError and onComplete, since the
     * observer ends through exactly one of them. A null body skips the view callback, but a normal
     * completion still hides the progress.
     */
    @Override
    public void getManagementDetailById(int id) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidManagementDetailById(id), new DisposableObserver<BaseBean<RfidManagementDetailBean>>() {
            @Override
            public void onNext(BaseBean<RfidManagementDetailBean> base) {
                if (base == null) return;
                if (base.isSuccess()) {
                    mvpView.onGetManagementDetailById(base.getData());
                } else {
                    mvpView.showError(base.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }
}
