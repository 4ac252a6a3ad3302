/*
 * Backs a project progress screen with two separate requests. getFloorInfo loads the floor data
 * for a project, and getProgressList loads one page of progress entries filtered by project, floor
 * and keyword. Both build a ServiceApi call through HttpUtil and report to the view: data on
 * success, and a message through showError otherwise. Only the list request shows and hides the
 * progress indicator, so a floor lookup runs without it. No state is kept between calls, and the
 * caller supplies paging and filters each time.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.ProgressListBean;
import com.velravex.smartsitegov.presenter.IProjectProcessPresenter;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class ProjectProcessPresenter extends BasePresenter<IProjectProcessPresenter.IProjectProcessView> implements IProjectProcessPresenter {


    public ProjectProcessPresenter(IProjectProcessView mvpView) {
        super(mvpView);
    }

    @Override
    public void getFloorInfo(String projectId) {
        Observable<BaseBean<FloorInfoBean>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getFloorInfo(projectId);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<FloorInfoBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<FloorInfoBean> baseBean) {
                // A null reply leaves the view untouched, with no error shown.
                if(baseBean == null) return;

                if(baseBean.isSuccess()){
                    mvpView.onGetFloorInfo(baseBean.getData());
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
     * pageNum and pageSize pass to the server as given, so the caller must track which page to ask
     * for next; nothing here checks their range.
     */
    @Override
    public void getProgressList(String projectId, String floorId, String keyWord, int pageNum, int pageSize) {
        // Shown before the request starts; whichever terminal callback below runs hides it.
        mvpView.showProgress();

        Observable<BaseBean<ProgressListBean>> observable = HttpUtil.getInstance().createService(ServiceApi.class).getProgressList(projectId, floorId, keyWord, pageNum, pageSize);

        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<ProgressListBean>>() {
            @Override
            public void onNext(@NonNull BaseBean<ProgressListBean> baseBean) {
                if(baseBean == null) return;

                if(baseBean.isSuccess()){
                    mvpView.onGetProgressList(baseBean.getData());
                }else{
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Hides the progress here as well, because a stream that errors never reaches
                // onComplete.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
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
