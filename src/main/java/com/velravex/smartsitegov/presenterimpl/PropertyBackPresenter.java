/*
 * Serves a screen that works from an RFID number. Two lookups fetch RfidPointInfo and
 * RfidDevicesInfo for that number, and two submits send changes through bandPointRfid and
 * backRfid. Each method builds its own ServiceApi call through HttpUtil, subscribes a
 * DisposableObserver, and passes either the unwrapped data or the server message to the view. Both
 * submits report success through the same view callback, onSubmitDeviceBack, so the callback alone
 * does not tell the view which submit finished. None of the calls shows a progress indicator.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.presenter.IPropertyBackPresenter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class PropertyBackPresenter extends BasePresenter<IPropertyBackPresenter.IPropertyBackView> implements IPropertyBackPresenter {


    public PropertyBackPresenter(IPropertyBackView mvpView) {
        super(mvpView);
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

    @Override
    public void stop() {

    }

    @Override
    public void onError(String message) {

    }

    /**
     * rfidNo is the only value sent, and the RfidPointInfo payload goes to onGetBandPointInfo
     * unchanged.
     */
    @Override
    public void getBandPointInfo(String rfidNo) {

        Observable<BaseBean<RfidPointInfo>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getRfidPointInfo(rfidNo);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<RfidPointInfo>>() {
            @Override
            public void onNext(@NonNull BaseBean<RfidPointInfo> baseBean) {
                if(baseBean == null) return;

                if(baseBean.isSuccess()){
                    mvpView.onGetBandPointInfo(baseBean.getData());
                }else{
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The arguments reach bandPointRfid in a different order from the one this method takes:
     * cardNo moves up beside rfidNo, and type comes before remark. The values are matched by
     * position, so that order must be kept if either signature changes.
     */
    @Override
    public void submitPointBack(String rfidNo, int wgPointId, int pointUseId, String cardNo, int type, String remark) {

        Observable<BaseBean> observable = HttpUtil.getInstance().createService(ServiceApi.class)
                .bandPointRfid(rfidNo, cardNo, wgPointId, pointUseId, type, remark);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                if (baseBean == null) return;

                if (baseBean.isSuccess()) {
                    // A successful point submit is reported through onSubmitDeviceBack, the same
                    // callback submitDeviceBack uses, and receives the whole BaseBean rather than
                    // its data.
                    mvpView.onSubmitDeviceBack(baseBean);
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network or parse failures become display text through ExceptionHandler; nothing
                // here retries.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });

    }




    @Override
    public void getBandDeviceInfo(String rfid) {
        // The second argument to getRfidDeviceInfo is null here, while PropertyUsePresenter calls
        // the same endpoint with 4.
        Observable<BaseBean<RfidDevicesInfo>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getRfidDeviceInfo(rfid, null);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<RfidDevicesInfo>>() {
            @Override
            public void onNext(@NonNull BaseBean<RfidDevicesInfo> baseBean) {
                if(baseBean == null) return;

                if(baseBean.isSuccess()){
                    mvpView.onGetBandDeviceInfo(baseBean.getData());
                }else{
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * rFIDcardNo, cardNo and pointUseId go to backRfid in the order they are received.
     */
    @Override
    public void submitDeviceBack(String rFIDcardNo, String cardNo, int pointUseId) {
        Observable<BaseBean> observable = HttpUtil.getInstance().createService(ServiceApi.class)
                .backRfid(rFIDcardNo, cardNo, pointUseId);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                // A null reply is dropped with no error shown, as in the lookups.
                if (baseBean == null) return;

                if (baseBean.isSuccess()) {
                    mvpView.onSubmitDeviceBack(baseBean);
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
