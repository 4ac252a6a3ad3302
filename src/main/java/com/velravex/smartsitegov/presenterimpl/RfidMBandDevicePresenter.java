/*
 * Loads the list of devices waiting to be bound, for the device binding screen.
 * getBandedDeviceList sends the keyword and type to getStayBandRfid through HttpUtil. On success
 * it passes the StayBandDeviceBeanList data to the view; otherwise it sends a message to
 * showError. This flow never shows or hides a progress indicator, and the lifecycle hooks have
 * empty bodies.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;
import com.velravex.smartsitegov.presenter.IRfidMBandDevicePresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * @Description: 设备绑定
 */
public class RfidMBandDevicePresenter extends BasePresenter<IRfidMBandDevicePresenter.IRfidMBandDeviceView> implements IRfidMBandDevicePresenter {
    public RfidMBandDevicePresenter(IRfidMBandDeviceView mvpView) {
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
    public void getBandedDeviceList(String keyword, int type) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getStayBandRfid(keyword, type), new DisposableObserver<BaseBean<StayBandDeviceBeanList>>() {
            @Override
            public void onNext(BaseBean<StayBandDeviceBeanList> base) {
                if (base == null) return;
                if (base.isSuccess()) {
                    mvpView.onGetBandedDeviceList(base.getData());
                } else {
                    mvpView.showError(base.getMessage());
                }
            }

            // ExceptionHandler turns transport failures into display text, which goes to showError
            // rather than to the data callback.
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
