/*
 * Supplies a green-monitoring screen with a project's device list and per-device details.
 * loadGreenMonitor fetches the list and passes the envelope's data to onLoadGreenMonitor on
 * success, or its message to showError. getGreenInfoByDeviceNo fetches one device's info and
 * returns it together with the caller's position, so the view can match each answer to the row
 * that asked even when several requests are in flight. Neither request touches progress
 * indicators, and the lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.GreenMonitorListBean;
import com.velravex.smartsitegov.bean.websocket.GreenMonitorInfoBean;
import com.velravex.smartsitegov.presenter.IGreenMonitorPresenter;

import io.reactivex.observers.DisposableObserver;

public class GreenMonitorPresenter extends BasePresenter<IGreenMonitorPresenter.IGreenMonitorView> implements IGreenMonitorPresenter {
    public GreenMonitorPresenter(IGreenMonitorView mvpView) {
        super(mvpView);
    }

    @Override
    public void loadGreenMonitor(String pId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getGreenMonitor(pId)
                , new DisposableObserver<BaseBean<GreenMonitorListBean>>() {
                    @Override
                    public void onNext(BaseBean<GreenMonitorListBean> baseBean) {
                        // Only the success flag is checked here, so onLoadGreenMonitor receives
                        // getData() exactly as returned.
                        if (baseBean.isSuccess()) {
                            mvpView.onLoadGreenMonitor(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    // Transport errors are reported to the view through showError, so the view is
                    // told that the request failed.
                    @Override
                    public void onError(Throwable e) {
                        // The raw exception message is passed here, not text produced by
                        // ExceptionHandler as in the device and electricity presenters.
                        mvpView.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getGreenInfoByDeviceNo(String pId, String deviceNo, int position) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getGreenMonitorInfoByDeviceNo(pId, deviceNo)
                , new DisposableObserver<BaseBean<GreenMonitorInfoBean>>() {
                    @Override
                    public void onNext(BaseBean<GreenMonitorInfoBean> baseBean) {
                        // No success check is made, so the envelope's data is forwarded whatever
                        // the flag says.
                        mvpView.onGetGreenInfoByDeviceNo(baseBean.getData(), position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is reported as null data for the same position rather than as
                        // an error message, so the view learns which row got no answer.
                        mvpView.onGetGreenInfoByDeviceNo(null, position);
                    }

                    @Override
                    public void onComplete() {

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
