/*
 * Requests water usage for a company and runs the view's progress indicator around that request.
 * requestWaterInfo shows progress before subscribing, and the observer hides it in onError or
 * onComplete, whichever ends the stream. A successful reply with data goes to requestInfoSuccess;
 * anything else non-null goes to showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.WaterUseBean;
import com.velravex.smartsitegov.presenter.IWaterManagerPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class WaterManagerPresenter extends BasePresenter<IWaterManagerPresenter.IWaterManagerView> implements IWaterManagerPresenter {


    public WaterManagerPresenter(IWaterManagerView mvpView){
        super(mvpView);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void requestWaterInfo(String companyId) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getWaterUse(companyId),new DisposableObserver<BaseBean<WaterUseBean>>() {

            @Override
            public void onError(Throwable e) {
                // Progress is hidden here before the message is shown, since onComplete never runs
                // after an error.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }

            @Override
            public void onNext(@NonNull BaseBean<WaterUseBean> baseBean) {
                // A null reply is skipped without an error message.
                if (baseBean == null){
                    return;
                }
                // Success also requires non-null data; a successful reply without data falls into
                // the else branch and its message is shown as an error.
                if (baseBean.isSuccess() && baseBean.getData() != null) {
                    mvpView.requestInfoSuccess(baseBean.getData());
                }else {
                    mvpView.showError(baseBean.getMessage());
                }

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
