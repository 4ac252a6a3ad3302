/*
 * Loads RFID category counts for the RFID management view. The class is typed on
 * IRfidMPresenter.IRfidMView but implements IQualityMPresenter, so the methods it must provide
 * come from that interface. The counts request goes through HttpUtil to getRfidCategoryNum, and
 * the reply reaches the view as data on success or as a message for showError otherwise.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CategoryBean;
import com.velravex.smartsitegov.presenter.IQualityMPresenter;
import com.velravex.smartsitegov.presenter.IRfidMPresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * @Description: RFID
 */
public class RfidMPresenter extends BasePresenter<IRfidMPresenter.IRfidMView> implements IQualityMPresenter {
    public RfidMPresenter(IRfidMPresenter.IRfidMView mvpView) {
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
     * Sends pid and sName to getRfidCategoryNum and delivers the CategoryBean to
     * onGetSCategoryNum. The progress shown first is hidden on whichever terminal event arrives,
     * onError or onComplete.
     */
    @Override
    public void getSCategoryNum(String pid, String sName) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidCategoryNum(pid, sName), new DisposableObserver<BaseBean<CategoryBean>>() {
            @Override
            public void onNext(BaseBean<CategoryBean> base) {
                // A null body triggers neither the data callback nor showError; onComplete still
                // clears the progress afterwards.
                if (base == null) return;
                if (base.isSuccess()) {
                    mvpView.onGetSCategoryNum(base.getData());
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

    @Override
    public void getQualitySCategoryNum(String pid, String sName) {

    }
}
