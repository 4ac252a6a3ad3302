/*
 * Loads the tower list for an id and then the details of single devices from that list.
 * getTowerListData fills the view through onGetTowerListData or shows the server's error.
 * getTowerInfoByDeviceNo fetches one device's info and returns it with the caller's position, so
 * the view can update that row. Both calls go through HttpUtil with a ServiceApi service and a
 * DisposableObserver.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.TowerListBean;
import com.velravex.smartsitegov.bean.websocket.TowerInfoBean;
import com.velravex.smartsitegov.presenter.ITowerMonitorPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class TowerMonitorPresenter extends BasePresenter<ITowerMonitorPresenter.ITowerMonitorView> implements ITowerMonitorPresenter{


    public TowerMonitorPresenter(ITowerMonitorView mvpView){
        super(mvpView);
    }

    @Override
    public void onError(String message) {

    }

    //获取塔吊列表
    @Override
    public void getTowerListData(String id) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getTowerMonitor(id), new DisposableObserver<BaseBean<TowerListBean>>() {


            @Override
            public void onNext(@NonNull BaseBean<TowerListBean> towerListBean) {
                // Success passes getData to the view as it is, null included; a refusal shows the
                // server's message.
                if (towerListBean.isSuccess()){
                    mvpView.onGetTowerListData(towerListBean.getData());
                }else {
                    mvpView.showError(towerListBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors show the throwable's raw message.
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getTowerInfoByDeviceNo(String id, String deviceNo, final int position) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getTowerMonitorInfoByDeviceNo(id,deviceNo), new DisposableObserver<BaseBean<TowerInfoBean>>() {


            @Override
            public void onNext(@NonNull BaseBean<TowerInfoBean> towerInfoBeanBaseBean) {

                // isSuccess is not consulted here: the data, possibly null, is passed with
                // position whatever the reply's status.
                mvpView.onGetTowerInfoByDeviceNo(towerInfoBeanBaseBean.getData(),position);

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
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
