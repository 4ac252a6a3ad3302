/*
 * Loads the list of inspection points waiting to be bound, for the point binding screen.
 * getBandedPointList sends the keyword and type to getStayPointRfid through HttpUtil. On success
 * it passes the StayPointBeanList data to the view; otherwise it sends a message to showError.
 * This flow never shows or hides a progress indicator, and the lifecycle hooks have empty bodies.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.StayPointBeanList;
import com.velravex.smartsitegov.presenter.IRfidMBandPointPresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * @Description: 巡检点绑定
 */
public class RfidMBandPointPresenter extends BasePresenter<IRfidMBandPointPresenter.IRfidMBandPointView> implements IRfidMBandPointPresenter {
    public RfidMBandPointPresenter(IRfidMBandPointView mvpView) {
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
     * keyword and type go to the service unchanged; a null reply body is dropped without calling
     * the view at all.
     */
    @Override
    public void getBandedPointList(String keyword, int type) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getStayPointRfid(keyword, type), new DisposableObserver<BaseBean<StayPointBeanList>>() {
            @Override
            public void onNext(BaseBean<StayPointBeanList> base) {
                if (base == null) return;
                if (base.isSuccess()) {
                    // The point list is delivered through the view method named
                    // onGetBandedDeviceList.
                    mvpView.onGetBandedDeviceList(base.getData());
                } else {
                    mvpView.showError(base.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
