/*
 * Drives the detail screen of one security-check point: getRfidInfo fetches the point's
 * information for an RFID value, and submitInfo posts the inspection result for it. Each request
 * builds a ServiceApi call through the HttpUtil singleton and hands it to a DisposableObserver
 * that unwraps the BaseBean reply. A successful reply goes to the matching view callback. A server
 * refusal or a transport error goes to showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.presenter.ISecurityCheckDetailPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class SecurityCheckDetailPresenter extends BasePresenter<ISecurityCheckDetailPresenter.ISecurityCheckDetailView> implements ISecurityCheckDetailPresenter {

    public SecurityCheckDetailPresenter(ISecurityCheckDetailView mvpView){
        super(mvpView);
    }

    /**
     * Left empty; both requests below report failures to the view through their own observers
     * instead.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void getRfidInfo(String rfid) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidPointInfo(rfid)
                ,new DisposableObserver<BaseBean<RfidPointInfo>>(){

                    @Override
                    public void onNext(@NonNull BaseBean<RfidPointInfo> rfidPointInfoBaseBean) {
                        // A null reply is dropped without any view callback, so the screen gets
                        // neither data nor an error.
                        if(rfidPointInfoBaseBean == null){
                            return;
                        }
                        // isSuccess separates a server-side refusal, whose message is shown, from
                        // a usable reply, which is passed on even if getData returns null.
                        if(rfidPointInfoBaseBean.isSuccess()){
                            mvpView.onGetRfidInfo(rfidPointInfoBaseBean.getData());
                        }else {
                            mvpView.showError(rfidPointInfoBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandler turns transport and parsing errors into a displayable
                        // message instead of showing the throwable raw.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void submitInfo(String projectId, String pollingPointId, String pollingPeopleId, String imgUrl, String remark, int situation, double latitude, double longitude) {

        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).submitInfo(projectId,
            pollingPointId,  pollingPeopleId,  imgUrl,  remark,  situation,  latitude, longitude)
                ,new DisposableObserver<BaseBean>(){

                    @Override
                    public void onNext(@NonNull BaseBean bean) {
                        if(bean == null){
                            return;
                        }
                        if(bean.isSuccess()){
                            // The whole reply bean is handed over, not its data, so the view reads
                            // whatever it needs from the wrapper.
                            mvpView.onSubmitInfo(bean);
                        }else {
                            mvpView.showError(bean.getMessage());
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
