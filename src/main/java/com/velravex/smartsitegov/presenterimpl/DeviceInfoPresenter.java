/*
 * Fetches the detail records for one device and hands them to the view. getDeviceInfo builds a
 * ServiceApi request through the HttpUtil singleton and subscribes an observer that unwraps the
 * BaseBean envelope. A successful envelope that carries data goes to onGetDeviceInfo, and any
 * other envelope becomes a showError message. The lifecycle overrides hold no state and do
 * nothing.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.websocket.DeviceDetailBean;
import com.velravex.smartsitegov.presenter.IDeviceInfoPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class DeviceInfoPresenter extends BasePresenter<IDeviceInfoPresenter.IDeviceInfoView> implements IDeviceInfoPresenter {
    public DeviceInfoPresenter(IDeviceInfoView mvpView) {
        super(mvpView);
    }

    @Override
    public void getDeviceInfo(final String pId, String deviceNo, int model) {

        // pId, deviceNo and model are passed to the service call unchanged, and each call creates
        // its own observer for that one request.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getDeviceInfo(pId, deviceNo, model)
                , new DisposableObserver<BaseBean<List<DeviceDetailBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<DeviceDetailBean>> baseBean) {
                        if (baseBean == null) {
                            return;
                        }

                        // Both checks are needed because a success flag with null data is routed
                        // to showError with the envelope's message, so onGetDeviceInfo never
                        // receives null.
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            mvpView.onGetDeviceInfo(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures arrive here instead of onNext, and
                        // ExceptionHandler converts the throwable into text for showError.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        // Runs once after a stream ends normally, after onNext has already
                        // delivered either data or an error message.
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
