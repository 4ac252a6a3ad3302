/*
 * Fetches the loadmeter record for one id through ServiceApi.getLoadmeterInfo and passes it to the
 * view held by BasePresenter. requestInfo shows progress first. The observer hides it when the
 * stream ends and routes a server refusal or failed request to showError as text.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.PoundBean;
import com.velravex.smartsitegov.presenter.IPoundPresenter;

import io.reactivex.observers.DisposableObserver;

public class PoundPresenter extends BasePresenter<IPoundPresenter.IPoundView> implements IPoundPresenter {

    public PoundPresenter(IPoundPresenter.IPoundView mvpView) {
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

    /**
     * ru_id is passed to the service unchanged, with no rfid= prefix stripped as in
     * NFCDeviceDetailPresenter.
     */
    @Override
    public void requestInfo(String ru_id) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getLoadmeterInfo(ru_id),
                new DisposableObserver<BaseBean<PoundBean>>() {

                    @Override
                    public void onNext(BaseBean<PoundBean> poundBeanBaseBean) {
                        if (poundBeanBaseBean == null) {
                            return;
                        }
                        // A successful reply with null data reaches neither requestInfoSuccess nor
                        // showError, and the view only sees progress hidden by onComplete.
                        if (poundBeanBaseBean.isSuccess()) {
                            if (poundBeanBaseBean.getData()!=null){
                                mvpView.requestInfoSuccess(poundBeanBaseBean.getData());
                            }
                        } else {
                            mvpView.showError(poundBeanBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides progress before showing the parsed error text,
                        // since onComplete does not follow an error.
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        // hideProgress is called here and in onError.
                        mvpView.hideProgress();
                    }
                });
    }
}
