/*
 * Sends a list of measure push records to the server in one ServiceApi call and reports the
 * outcome to the view kept by BasePresenter as mvpView. On success the view receives the whole
 * BaseBean through onSubmitMeasurePush. A refusal or failed request reaches showError as text.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasurepost.MeasurePushBean;
import com.velravex.smartsitegov.presenter.IMeasurePushPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MeasurePushPresenter extends BasePresenter<IMeasurePushPresenter.IMeasurePushView> implements IMeasurePushPresenter {
    public MeasurePushPresenter(IMeasurePushPresenter.IMeasurePushView mvpView) {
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
     * The list goes to submitMeasurePush as given. This method never calls showProgress.
     * onComplete calls hideProgress, which also runs after a reply whose isSuccess is false, while
     * onError passes only the parsed error text.
     */
    @Override
    public void submitMeasurePush(List<MeasurePushBean> measurePushBean) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).submitMeasurePush(measurePushBean),
                new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.isSuccess()) {
                            mvpView.onSubmitMeasurePush(baseBean);
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }
}
