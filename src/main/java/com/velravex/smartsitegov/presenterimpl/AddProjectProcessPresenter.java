/*
 * Sends progress entries for a project to the server and loads the supporting data: a progress
 * detail, an uploaded image, an uploaded file through uploadRadio, and floor info. Each method
 * builds a ServiceApi call through the HttpUtil singleton, wraps result handling in a
 * DisposableObserver and hands both to subscribeApi. Outcomes go to mvpView callbacks or to
 * showError. Both upload methods build their request part with RetrofitUtil.getUploadSingleImage
 * under the name "file". Only addProgressDetail shows and hides a progress indicator.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.request.AddProgressBean;
import com.velravex.smartsitegov.presenter.IAddProjectProcessPresenter;
import com.velravex.smartsitegov.presenter.IAddProjectProcessPresenter.IAddProjectProcessView;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class AddProjectProcessPresenter extends BasePresenter<IAddProjectProcessView> implements IAddProjectProcessPresenter {

    /**
     * BasePresenter keeps this view as mvpView, which every observer below calls back into.
     */
    public AddProjectProcessPresenter(IAddProjectProcessView mvpView) {
        super(mvpView);
    }

    @Override
    public void destroy() {

    }

    /**
     * Empty; failures are reported through showError in each observer.
     */
    @Override
    public void onError(String error) {

    }

    /**
     * 增加进度详情
     */
    @Override
    public void addProgressDetail(AddProgressBean bean) {
        // Progress is shown before subscribing so it stays up until onComplete or onError hides
        // it.
        mvpView.showProgress();
        // The whole AddProgressBean supplied by the caller is sent as the request payload.
        Observable<BaseBean> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .addProgressDetail(bean);
        DisposableObserver<BaseBean> subscriber =
                new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A null response skips both view callbacks, but the indicator is still
                        // hidden later by onComplete.
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onAddProgressDetail(baseBean);
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Under RxJava's contract onComplete does not follow onError, so a failed
                        // request has to hide the indicator here or it would stay on screen.
                        // Hiding it first clears the indicator before the error text appears.
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(throwable).parseErrorMsg());
                    }
                };
        HttpUtil.getInstance().subscribeApi(listObservable, subscriber);

    }

    @Override
    public void uploadImage(String image) {
        // The caller's image string is wrapped as a "file" request part. On success the server's
        // String data is passed to onUploadImage.
        Observable<BaseBean<String>> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .uploadOneImage(RetrofitUtil.getUploadSingleImage("file", image));
        DisposableObserver<BaseBean<String>> subscriber =
                new DisposableObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (baseBean.isSuccess()) {
                            mvpView.onUploadImage(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mvpView.showError(ExceptionHandler.parseError(throwable).parseErrorMsg());
                    }
                };
        HttpUtil.getInstance().subscribeApi(listObservable, subscriber);
    }

    @Override
    public void getFloorInfo(String constructProjectId) {
        Observable<BaseBean<FloorInfoBean>> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .getFloorInfo(constructProjectId);
        DisposableObserver<BaseBean<FloorInfoBean>> subscriber =
                new DisposableObserver<BaseBean<FloorInfoBean>>() {
                    @Override
                    public void onNext(BaseBean<FloorInfoBean> baseBean) {
                        // A null response returns without telling the view anything.
                        if(baseBean==null){
                            return;
                }
                        if (baseBean.isSuccess()) {
                            mvpView.onGetFloorInfo(baseBean.getData());
                        }  else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mvpView.showError(ExceptionHandler.parseError(throwable).parseErrorMsg());
                    }
                };
        HttpUtil.getInstance().subscribeApi(listObservable, subscriber);
    }

    /**
     * Uses the same part-building helper as uploadImage but calls a different endpoint. The
     * anonymous observer captures position and returns it unchanged with the result, so
     * uploadRadio(path, 2) succeeding calls onUploadRadio(data, 2).
     */
    @Override
    public void uploadRadio(String path, int position) {
    Observable<BaseBean<String>> listObservable =
            HttpUtil.getInstance().createService(ServiceApi.class)
                    .uploadRadio(RetrofitUtil.getUploadSingleImage("file", path));
    DisposableObserver<BaseBean<String>> subscriber =
            new DisposableObserver<BaseBean<String>>() {
                @Override
                public void onNext(BaseBean<String> baseBean) {
                    if (baseBean.isSuccess()) {
                        mvpView.onUploadRadio(baseBean.getData(),position);
                    } else {
                        mvpView.showError(baseBean.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable throwable) {
                    // Only the message is passed on failure; the position does not reach the view
                    // in this case.
                    mvpView.showError(ExceptionHandler.parseError(throwable).parseErrorMsg());
                }
            };
    HttpUtil.getInstance().subscribeApi(listObservable, subscriber);
}

    /**
     * The pause, resume and stop hooks have empty bodies, so the lifecycle does not affect
     * requests already handed to subscribeApi.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
