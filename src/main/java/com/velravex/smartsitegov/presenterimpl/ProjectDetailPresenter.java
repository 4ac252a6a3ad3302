/*
 * Loads one project's details for a view. getProjectDetail builds a ServiceApi call through
 * HttpUtil and subscribes an observer, which routes the reply either to onGetProjectDetail or to
 * showError. The view passed to the constructor receives every result, including the progress
 * indicator, whose show and hide calls bracket the request.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ProjectDetailBean;
import com.velravex.smartsitegov.presenter.IProjectDetailPresenter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class ProjectDetailPresenter extends BasePresenter<IProjectDetailPresenter.IProjectDetailView> implements IProjectDetailPresenter {


    /**
     * Hands the view to BasePresenter; the mvpView that the callbacks below use is not declared
     * here, so it comes from there.
     */
    public ProjectDetailPresenter(IProjectDetailPresenter.IProjectDetailView mvpView) {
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

    @Override
    public void getProjectDetail(String id) {
        // Shown before the request is built. onComplete or onError hides it.
        mvpView.showProgress();

        Observable<BaseBean<ProjectDetailBean>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getProjectDetail(id);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<ProjectDetailBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<ProjectDetailBean> baseBean) {
                // A null reply is dropped without any message, and hiding the progress is left to
                // onComplete.
                if(baseBean == null) return;

                if(baseBean.isSuccess()){
                    mvpView.onGetProjectDetail(baseBean.getData());
                }else{
                    // A reply that arrives but reports failure shows the server's message, and
                    // onComplete then hides the progress, so the view gets both calls.
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An RxJava stream ends with either onError or onComplete, never both, so each of
                // these paths must hide the progress itself.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }
}
