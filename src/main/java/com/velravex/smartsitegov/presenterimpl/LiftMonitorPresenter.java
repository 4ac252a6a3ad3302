/*
 * Feeds a lift monitoring screen with a project's lift list and per-lift details. getLiftListData
 * fetches the list and passes the envelope's data to onGetLiftListData on success, or the server
 * message to showError. getLiftInfoByDeviceNo fetches one lift's details and returns them with the
 * caller's position, so the view can update the matching row. Neither request shows progress, and
 * the lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.LiftListBean;
import com.velravex.smartsitegov.bean.websocket.LiftInfoBean;
import com.velravex.smartsitegov.presenter.ILiftMonitorPresenter;

import io.reactivex.observers.DisposableObserver;

public class LiftMonitorPresenter extends BasePresenter<ILiftMonitorPresenter.ILiftMonitorView> implements ILiftMonitorPresenter {
    public LiftMonitorPresenter(ILiftMonitorView mvpView) {
        super(mvpView);
    }

    @Override
    public void getLiftListData(String pId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getLiftMonitor(pId)
                , new DisposableObserver<BaseBean<LiftListBean>>() {
                    @Override
                    public void onNext(BaseBean<LiftListBean> baseBean) {
                        // Only the success flag is checked, so onGetLiftListData receives
                        // getData() exactly as returned.
                        if (baseBean.isSuccess()) {
                            mvpView.onGetLiftListData(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getLiftInfoByDeviceNo(String pId, String deviceNumber, int position) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getLiftMonitorInfoByDeviceNo(pId, deviceNumber)
                , new DisposableObserver<BaseBean<LiftInfoBean>>() {
                    @Override
                    public void onNext(BaseBean<LiftInfoBean> baseBean) {
                        // The data is forwarded without checking the success flag, so the view
                        // receives whatever getData() returns, whatever the envelope's status.
                        mvpView.onGetLiftInfoByDeviceNo(baseBean.getData(), position);
                    }

                    @Override
                    public void onError(Throwable e) {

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
