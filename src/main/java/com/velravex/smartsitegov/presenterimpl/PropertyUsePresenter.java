/*
 * Drives a screen that pages through two lists for a project, looks up what an RFID number maps
 * to, and submits bindings. The list methods call getStayBandRfid and getStayPointRfid, the
 * lookups call getRfidDeviceInfo and getRfidPointInfo, and the two submits call bandRfid and
 * bandPointRfid. The lookups pass the caller's context values through to the view callback
 * untouched, so the view can finish a submit with the values it started with. Both submits report
 * to onSubmitDeviceUse. No progress indicator is used, and nothing is stored between calls.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;
import com.velravex.smartsitegov.bean.StayPointBeanList;
import com.velravex.smartsitegov.presenter.IPropertyUsePresenter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class PropertyUsePresenter extends BasePresenter<IPropertyUsePresenter.IPorpertyUseView> implements IPropertyUsePresenter {


    public PropertyUsePresenter(IPorpertyUseView mvpView) {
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

    //--------------------------------管理终端------------------------------
    @Override
    public void getStayBandDevice(String projectId, int pageNum) {
        // Only projectId and pageNum are sent, and no page size is passed from this side.
        Observable<BaseBean<StayBandDeviceBeanList>> observable =
                HttpUtil.getInstance().createService(ServiceApi.class).getStayBandRfid(projectId, pageNum);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<StayBandDeviceBeanList>>() {
            @Override
            public void onNext(@NonNull BaseBean<StayBandDeviceBeanList> baseBean) {
                if(baseBean == null) return;
                // On success the list bean goes to onGetStayBandDevice; a failed reply shows its
                // message, and a null reply is dropped silently.
                if (baseBean.isSuccess()) {
                    mvpView.onGetStayBandDevice(baseBean.getData());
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

    //RFID设备信息
    @Override
    public void getBandDeviceInfo(String rfid, int type, int pointId, String cardNo) {
        // Only rfid goes to the server, with a fixed 4 as the second argument; type, pointId and
        // cardNo are not sent and are handed back to the view in onNext.
        Observable<BaseBean<RfidDevicesInfo>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getRfidDeviceInfo(rfid,4);
        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<RfidDevicesInfo>>() {
            @Override
            public void onNext(@NonNull BaseBean<RfidDevicesInfo> baseBean) {
                if(baseBean == null) return;
                if (baseBean.isSuccess()) {
                    // The server message travels with the data even on success. For example, a
                    // call with type 1, pointId 7 and cardNo "A1" yields those same three values
                    // beside the RfidDevicesInfo.
                    mvpView.onGetBandDeviceInfo(baseBean.getMessage(),baseBean.getData(),type, pointId, cardNo);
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

    //------------------------------管理点位------------------------------
    @Override
    public void getStayPointRfid(String projectId, int pageNum) {

        // Mirrors getStayBandDevice, using the point list endpoint and onGetStayPointRfid as the
        // success callback.
        Observable<BaseBean<StayPointBeanList>> observable =
                HttpUtil.getInstance().createService(ServiceApi.class).getStayPointRfid(projectId, pageNum);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<StayPointBeanList>>() {
            @Override
            public void onNext(@NonNull BaseBean<StayPointBeanList> baseBean) {

                if (baseBean == null) return;
                if (baseBean.isSuccess()) {
                    mvpView.onGetStayPointRfid(baseBean.getData());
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

    @Override
    public void getBandPointInfo(String rfid, int pointId, String cardNo) {
        // Only rfid is sent. The anonymous observer reads pointId and cardNo when the reply
        // arrives, so they must stay effectively final, which they are as long as the method does
        // not reassign them.
        Observable<BaseBean<RfidPointInfo>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getRfidPointInfo(rfid);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<RfidPointInfo>>() {
            @Override
            public void onNext(@NonNull BaseBean<RfidPointInfo> baseBean) {
                if (baseBean == null) return;
                if (baseBean.isSuccess()) {
                    // The error paths drop pointId and cardNo; only the success callback receives
                    // them.
                    mvpView.onGetBandPointInfo(baseBean.getData(), pointId, cardNo);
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

    //领用管理终端
    @Override
    public void submitDeviceUse(String rfidNo, String cardNo, int wgPointId, String remark) {
        Observable<BaseBean> observable = HttpUtil.getInstance().createService(ServiceApi.class)
                .bandRfid(rfidNo, cardNo, wgPointId, remark);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                if (baseBean == null) return;
                if (baseBean.isSuccess()) {
                    // The reply is a raw BaseBean with no data type, and success passes it whole
                    // to onSubmitDeviceUse.
                    mvpView.onSubmitDeviceUse(baseBean);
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

    //领用管理点位
    @Override
    public void submitPointUse(String rfidNo, String cardNo, int wgPointId, int pointUseId, String remark, int type) {
        // The parameter order differs from bandPointRfid's: cardNo follows rfidNo, and type moves
        // ahead of remark. PropertyBackPresenter.submitPointBack uses the same endpoint, so both
        // flows share the server call and differ only in which view callback hears of success.
        Observable<BaseBean> observable = HttpUtil.getInstance().createService(ServiceApi.class)
                .bandPointRfid(rfidNo, cardNo, wgPointId, pointUseId, type, remark);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                if (baseBean == null) return;

                if (baseBean.isSuccess()) {
                    // Reports through onSubmitDeviceUse, the same callback as submitDeviceUse, so
                    // the view handles device and point submits alike.
                    mvpView.onSubmitDeviceUse(baseBean);
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Failures of the request itself arrive here as a throwable, separate from the
                // server-reported failures handled in onNext.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
