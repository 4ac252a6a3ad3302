/*
 * Requests the data the add-measure view needs from the server: measure types for a project and
 * building, an image URL, the BIM model list, floor info and the offline package for a standard
 * measure. Each request method gets a ServiceApi proxy from the HttpUtil singleton, wraps the
 * call's result handling in a DisposableObserver, and passes both to HttpUtil.subscribeApi.
 * Results reach the view only through mvpView callbacks. A successful response hands its getData()
 * to a view method specific to that request, and an unsuccessful one forwards the server message
 * to showError. Thrown errors are turned into text by ExceptionHandler. The request methods are
 * independent of one another and need no calling order.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ImageBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflinePaBean;
import com.velravex.smartsitegov.presenter.IAddMeasurePresenter;
import com.velravex.smartsitegov.presenter.IAddMeasurePresenter.IAddMeasureView;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class AddMeasurePresenter extends BasePresenter<IAddMeasureView> implements IAddMeasurePresenter {


    /**
     * The view goes to BasePresenter, which exposes it as the mvpView that every observer below
     * calls back into.
     */
    public AddMeasurePresenter(IAddMeasureView mvpView) {
        super(mvpView);
    }

    @Override
    public void destroy() {

    }

    /**
     * Empty; request failures are reported through showError inside each observer instead of
     * through this method.
     */
    @Override
    public void onError(String error) {

    }

    /**
     * 根据projectId 获取measureType
     */
    @Override
    public void getMeasureType(String constructProjectId, String buildingId) {
        // A fresh service proxy is created on every call, and the request carries both the project
        // id and the building id.
        Observable<BaseBean<MeasureTypeBean>> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .getMeasureType(constructProjectId,buildingId);
        DisposableObserver<BaseBean<MeasureTypeBean>> subscriber =
                new DisposableObserver<BaseBean<MeasureTypeBean>>() {
                    @Override
                    public void onNext(BaseBean<MeasureTypeBean> baseBean) {
                        // isSuccess chooses the branch: on success the data goes to
                        // onGetMeasureType unchecked, otherwise the server's message is shown.
                        if (baseBean.isSuccess()) {
                            mvpView.onGetMeasureType(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }

                    }

                    // Nothing to do on completion here, since this request shows no progress
                    // indicator.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or parsing failures arrive here rather than in onNext;
                        // ExceptionHandler converts the throwable into a message the view can
                        // display.
                        mvpView.showError(ExceptionHandler.parseError(throwable).parseErrorMsg());
                    }
                };
        // The observable and observer are handed off together here, and the method returns without
        // a value; the outcome reaches the view only through the callbacks above.
        HttpUtil.getInstance().subscribeApi(listObservable, subscriber);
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

    /**
     * Looks up an image by id and name, using the same success-or-message split as getMeasureType,
     * and delivers the ImageBean to onGetImageUrl.
     */
    @Override
    public void getImageUrl(String imageId,String name) {
        Observable<BaseBean<ImageBean>> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .getImageUrl(imageId,name);
        DisposableObserver<BaseBean<ImageBean>> subscriber =
                new DisposableObserver<BaseBean<ImageBean>>() {
                    @Override
                    public void onNext(BaseBean<ImageBean> baseBean) {
                        if (baseBean.isSuccess()) {
                            mvpView.onGetImageUrl(baseBean.getData());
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
    public void getBimModelList(String constructProjectId) {
        Observable<BaseBean<List<MeasureBimModelBean>>> userListObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .getBimModelList(constructProjectId);
        DisposableObserver<BaseBean<List<MeasureBimModelBean>>> subscriber =
                new DisposableObserver<BaseBean<List<MeasureBimModelBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<MeasureBimModelBean>> baseBean) {
                        // This handler ignores isSuccess and decides on the list instead: a
                        // non-empty list goes to getBimModelListSuccess, while a null or empty
                        // list shows the fixed "暂无数据" text. For example, data of size 0 leads to
                        // showError with that text even when the server reported success.
                        if (baseBean!=null ){
                            if (baseBean.getData()!=null&&baseBean.getData().size()>0) {
                                mvpView.getBimModelListSuccess(baseBean.getData());
                            } else {
                                mvpView.showError("暂无数据");
                            }
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }



                    @Override
                    public void onComplete() {
                        // The progress indicator is hidden once the stream completes, whichever
                        // branch onNext took.
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mvpView.showError(ExceptionHandler.parseError(throwable).parseErrorMsg());

                    }
                };
        HttpUtil.getInstance().subscribeApi(userListObservable, subscriber);
    }

    @Override
    public void getFloorInfo(String projectId) {
        Observable<BaseBean<FloorInfoBean>> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .getFloorInfo(projectId);
        DisposableObserver<BaseBean<FloorInfoBean>> subscriber =
                new DisposableObserver<BaseBean<FloorInfoBean>>() {
                    @Override
                    public void onNext(BaseBean<FloorInfoBean> baseBean) {
                        // A null response is dropped silently: neither the floor-info callback nor
                        // an error message reaches the view.
                        if(baseBean==null){
                            return ;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onGetFloorInfo(baseBean.getData());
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

    /**
     * Requests the OfflinePaBean for the project and standard measure id. On success its data goes
     * to onGetLoadOfflinePg, and otherwise the server message is shown.
     */
    @Override
    public void getLoadOfflinePg(String constructProjectId, String standardMeasureId) {
        Observable<BaseBean<OfflinePaBean>> listObservable =
                HttpUtil.getInstance().createService(ServiceApi.class)
                        .getOfflinePa(constructProjectId,standardMeasureId);
        DisposableObserver<BaseBean<OfflinePaBean>> subscriber =
                new DisposableObserver<BaseBean<OfflinePaBean>>() {
                    @Override
                    public void onNext(BaseBean<OfflinePaBean> baseBean) {
                        if (baseBean.isSuccess()) {
                            mvpView.onGetLoadOfflinePg(baseBean.getData());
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
}
