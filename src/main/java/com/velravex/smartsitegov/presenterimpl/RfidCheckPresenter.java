/*
 * Resolves scanned RFID codes into server data for a check screen in two ways: by project, code
 * list and type, or as a lookup of back devices by codes alone. Both requests return the caller's
 * rfidCodes and type to the view with the reply, so each result arrives with the codes and type it
 * was requested for. Neither method shows or hides progress. Errors and unsuccessful replies go to
 * showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesAndPointInfo;
import com.velravex.smartsitegov.presenter.IRfidCheckPresenter;

import io.reactivex.observers.DisposableObserver;

public class RfidCheckPresenter extends BasePresenter<IRfidCheckPresenter.IRfidCheckView> implements IRfidCheckPresenter {
    public RfidCheckPresenter(IRfidCheckPresenter.IRfidCheckView mvpView) {
        super(mvpView);
    }

    @Override
    public void getRfidInfoByProjectId(String projectId, String rfidCodes, int type) {
        // Raw BaseBean type: the whole reply, rather than getData, is handed to the view.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidInfoByProjectId(projectId, rfidCodes, type), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean rfidInfoBaseBean) {
                if (rfidInfoBaseBean == null) {
                    return;
                }
                if (rfidInfoBaseBean.isSuccess()) {
                    // rfidCodes and type come from the method arguments captured by the observer,
                    // not from the reply.
                    mvpView.onGetRfidInfoByProjectId(rfidInfoBaseBean, rfidCodes, type);
                } else {
                    mvpView.showError(rfidInfoBaseBean.getMessage());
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

    @Override
    public void getRfidBackDeviceInfo(String rfidCodes, int type) {

        // Only rfidCodes is sent to the service. type stays local and is returned to the view with
        // the result.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getBackDevice(rfidCodes), new DisposableObserver<BaseBean<RfidDevicesAndPointInfo>>() {
            @Override
            public void onNext(BaseBean<RfidDevicesAndPointInfo> rfidDevicesAndPointInfoBaseBean) {
                if (rfidDevicesAndPointInfoBaseBean == null) {
                    return;
                }
                if (rfidDevicesAndPointInfoBaseBean.isSuccess()) {
                    // On success the reply's message is passed along with the data, followed by
                    // type and then rfidCodes. This argument order differs from
                    // onGetRfidInfoByProjectId.
                    mvpView.onGetRfidBackDeviceInfo(rfidDevicesAndPointInfoBaseBean.getMessage(), rfidDevicesAndPointInfoBaseBean.getData(), type, rfidCodes);
                } else {
                    mvpView.showError(rfidDevicesAndPointInfoBaseBean.getMessage());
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
