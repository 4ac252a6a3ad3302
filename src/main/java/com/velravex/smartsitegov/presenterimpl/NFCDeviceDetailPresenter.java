/*
 * Looks up a device by a scanned RFID value and checks an RFID against a project.
 * requestDeviceInfo trims the scanned string to its id, shows progress and passes a successful
 * DeviceManagerBean to requestInfoSuccess. getRfidInfoByProjectId reports success through
 * onGetRfidInfoByProjectId with no data. Both subscribe through HttpUtil with a DisposableObserver
 * and call back into the view held by BasePresenter.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.DeviceManagerBean;
import com.velravex.smartsitegov.presenter.INFCDeviceDetailPresenter;

import io.reactivex.observers.DisposableObserver;

public class NFCDeviceDetailPresenter extends BasePresenter<INFCDeviceDetailPresenter.INFCDeviceDetailView> implements INFCDeviceDetailPresenter {

    public NFCDeviceDetailPresenter(INFCDeviceDetailPresenter.INFCDeviceDetailView mvpView) {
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
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    public void requestDeviceInfo(String id) {
        // a scanned value may carry the id after "rfid="
        if (id.contains("rfid=")) {
            // For "code?rfid=A12" the split gives "code?" and "A12", and the id becomes "A12". If
            // the marker ends the string, the trailing empty part is dropped and the length is 1.
            // If it appears twice, the length is 3. In both cases the full value is sent.
            String[] ru_ids = id.split("rfid=");
            if (ru_ids.length == 2) {
                id = ru_ids[1];
            }
        }
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getDeviceInfo(id),
                new DisposableObserver<DeviceManagerBean>() {
                    @Override
                    public void onNext(DeviceManagerBean deviceManagerBean) {
                        // The body is a DeviceManagerBean itself rather than a BaseBean wrapper. A
                        // reply whose isSuccess is false produces no view call here; the view only
                        // sees progress hidden by onComplete.
                        if (deviceManagerBean == null) {
                            return;
                        }
                        if (deviceManagerBean.isSuccess()) {
                            mvpView.requestInfoSuccess(deviceManagerBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the view only sees progress hidden; no error text is
                        // passed.
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }

    /**
     * A failure reaches the view as a message, a success as onGetRfidInfoByProjectId. No progress
     * is shown.
     */
    public void getRfidInfoByProjectId(String pId, String rfidId, int scanType) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getRfidInfoByProjectId(pId, rfidId, scanType),
                new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // onGetRfidInfoByProjectId takes no arguments, so the reply's data is not
                        // used and only isSuccess decides the outcome.
                        if (baseBean == null) {
                            return;
                        }
                        if (!baseBean.isSuccess()) {
                            mvpView.showError(baseBean.getMessage());
                        } else {
                            mvpView.onGetRfidInfoByProjectId();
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
