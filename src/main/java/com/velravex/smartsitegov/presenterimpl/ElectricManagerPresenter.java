/*
 * Loads electricity-usage figures for a project and delivers them to the view. requestElectricInfo
 * shows a progress indicator and issues getElectricUse through the HttpUtil singleton. A
 * DisposableObserver then unpacks the BaseBean envelope into either requestInfoSuccess or
 * showError. RxJava ends a stream with exactly one of onError or onComplete, so the indicator is
 * dismissed once per request on either path. The lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ElectricUseBean;
import com.velravex.smartsitegov.presenter.IElectricManagerPresenter;

import io.reactivex.observers.DisposableObserver;

public class ElectricManagerPresenter extends BasePresenter<IElectricManagerPresenter.IElectricManagerView> implements IElectricManagerPresenter {
    public ElectricManagerPresenter(IElectricManagerView mvpView) {
        super(mvpView);
    }

    @Override
    public void requestElectricInfo(String pId) {
        // Progress is shown before subscribing. Both onComplete and onError hide it.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getElectricUse(pId)
                , new DisposableObserver<BaseBean<ElectricUseBean>>() {
                    @Override
                    public void onNext(BaseBean<ElectricUseBean> electricUseBeanBaseBean) {
                        if (electricUseBeanBaseBean == null) {
                            return;
                        }
                        // A success flag alone is not enough: a success envelope with null data is
                        // shown as an error using the server's message, so requestInfoSuccess
                        // never receives null.
                        if (electricUseBeanBaseBean.isSuccess() && electricUseBeanBaseBean.getData() != null) {
                            mvpView.requestInfoSuccess(electricUseBeanBaseBean.getData());
                        } else {
                            mvpView.showError(electricUseBeanBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onNext never ran on this path, for example when the connection fails, so
                        // the ExceptionHandler text shown next is the only feedback the view gets.
                        mvpView.hideProgress();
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
