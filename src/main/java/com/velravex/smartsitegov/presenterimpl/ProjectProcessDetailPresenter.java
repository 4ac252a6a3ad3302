/*
 * Fetches the detail of one progress entry by its integer id and hands it to the view's
 * onGetProgressDetail, or hands a message to showError. No progress indicator is shown or hidden
 * here, so the view only sees the result or the error.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ProgressDetailBean;
import com.velravex.smartsitegov.presenter.IProjectProcessDetailPresenter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class ProjectProcessDetailPresenter extends BasePresenter<IProjectProcessDetailPresenter.IProjectProcessDetailView> implements IProjectProcessDetailPresenter {


    public ProjectProcessDetailPresenter(IProjectProcessDetailView mvpView) {
        super(mvpView);
    }

    /**
     * Builds the request from the ServiceApi service that HttpUtil creates and subscribes at once,
     * so each call issues its own request.
     */
    @Override
    public void getProgressDetail(int id) {

        Observable<BaseBean<ProgressDetailBean>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getProgressDetail(id);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<ProgressDetailBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<ProgressDetailBean> baseBean) {

                // isSuccess chooses between the data path and the server message; a reply that
                // reports failure still arrives through onNext, not onError.
                if(baseBean.isSuccess()){
                    mvpView.onGetProgressDetail(baseBean.getData());
                }else{
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Failures of the request itself arrive here as a throwable, and ExceptionHandler
                // turns it into display text.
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
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onError(String message) {

    }



}
