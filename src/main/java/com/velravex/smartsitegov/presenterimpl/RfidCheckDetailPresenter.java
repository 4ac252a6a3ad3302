/*
 * Fetches the detail of one RFID check by its numeric id. The RfidCheckDetailBean goes to the
 * view, or an error message does if the reply is unsuccessful or the call fails.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidCheckDetailBean;
import com.velravex.smartsitegov.presenter.IRfidCheckDetailPresenter;

import io.reactivex.observers.DisposableObserver;

public class RfidCheckDetailPresenter extends BasePresenter<IRfidCheckDetailPresenter.IRfidCheckDetailView> implements IRfidCheckDetailPresenter {
    public RfidCheckDetailPresenter(IRfidCheckDetailPresenter.IRfidCheckDetailView mvpView) {
        super(mvpView);
    }

    @Override
    public void getCheckDetailById(int checkId) {
        // Shown before the request and hidden in onComplete or onError.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidManagementCheckDetail(checkId), new DisposableObserver<BaseBean<RfidCheckDetailBean>>() {
            @Override
            public void onNext(BaseBean<RfidCheckDetailBean> basebean) {
                // A null reply is ignored: neither the success callback nor showError runs, and
                // progress stays until onComplete or onError.
                if (basebean == null) {
                    return;
                }
                if (basebean.isSuccess()) {
                    // getData is passed without a null check, so the view receives whatever the
                    // reply holds, including null.
                    mvpView.onGetCheckDetailById(basebean.getData());
                } else {
                    mvpView.showError(basebean.getMessage());
                }
            }


            @Override
            public void onError(Throwable e) {
                // Progress is hidden before showError, so the message appears with the loading
                // state already cleared.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    /**
     * The interface's error and lifecycle hooks are empty; failures surface only through the
     * observer above.
     */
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
