/*
 * Submits a finished measurement record in one request. The current user's role is stamped onto
 * the bean before sending. The reply goes to onSubmitMeasureInfo on success, and to showError on
 * failure or error. No progress indicator is shown or hidden.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.IdBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.presenter.IBeginMeasurePresenter;

import io.reactivex.observers.DisposableObserver;

public class BeginMeasurePresenter extends BasePresenter<IBeginMeasurePresenter.IBeginMeasureView> implements IBeginMeasurePresenter {
    public BeginMeasurePresenter(IBeginMeasureView view) {
        super(view);
    }

    @Override
    public void onError(String errorMsg) {

    }



    @Override
    public void submitMeasureInfo(BeginMeasureBean m) {
        // Replaces whatever role the caller set with UserInfoBean.getRole(), so the server always
        // receives the current user's role.
        m.setRole(UserInfoBean.getRole());
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).submitMeasureInfo(m),
                new DisposableObserver<BaseBean<IdBean>>() {
                @Override
                public void onNext(BaseBean<IdBean> baseBean) {
                    if (baseBean.isSuccess()){
                        // The full BaseBean is passed on, so the view reads the returned IdBean
                        // from it.
                        mvpView.onSubmitMeasureInfo(baseBean );
                    }else {
                        mvpView.showError(baseBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network or parsing failures are converted to a message by ExceptionHandler.
                    // onComplete is empty, so there is no further cleanup.
                    mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                }

                @Override
                public void onComplete() {
                }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }
}
