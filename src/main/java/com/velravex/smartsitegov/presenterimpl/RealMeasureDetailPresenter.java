/*
 * Loads three kinds of real-measure detail data for one view: a check detail by id, an inspect
 * detail by check id, and an example record by record id. Each method builds the ServiceApi call
 * from HttpUtil, subscribes a DisposableObserver through subscribeApi, and forwards the unwrapped
 * BaseBean data to a matching view callback. A reply whose isSuccess is false, or a thrown error,
 * becomes a showError message instead. None of the methods shows progress, and each hides it in
 * onComplete.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailPresenter;

import io.reactivex.observers.DisposableObserver;

public class RealMeasureDetailPresenter extends BasePresenter<IRealMeasureDetailPresenter.IRealMeasureDetailView> implements IRealMeasureDetailPresenter {
    public RealMeasureDetailPresenter(IRealMeasureDetailPresenter.IRealMeasureDetailView mvpView) {
        super(mvpView);
    }

    @Override
    public void getMeasureCheckDetail(String id) {
        // The reply type is BaseBean wrapping the nested ListBean, not the outer
        // MeasureInspectCheckDetailBean that getMeasureInspectDetail receives.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getMeasureCheckDetail(id), new DisposableObserver<BaseBean<MeasureInspectCheckDetailBean.ListBean>>() {
            @Override
            public void onNext(BaseBean<MeasureInspectCheckDetailBean.ListBean> measureInspectCheckDetailBeanBaseBean) {
                // A reply can arrive without a transport error and still be unsuccessful. In that
                // case its message goes to the view and getData is not read.
                if (measureInspectCheckDetailBeanBaseBean.isSuccess()) {
                    mvpView.onGetMeasureCheckDetail(measureInspectCheckDetailBeanBaseBean.getData());

                } else {
                    mvpView.showError(measureInspectCheckDetailBeanBaseBean.getMessage());
                }
            }

            // In RxJava, onError and onComplete are exclusive terminal events, so this path shows
            // the parsed message but never reaches the hideProgress call below.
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

    @Override
    public void getMeasureInspectDetail(String checkId) {
        // Same flow as getMeasureCheckDetail, but the payload handed to the view is the whole
        // MeasureInspectCheckDetailBean.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getMeasureInspectDetail(checkId), new DisposableObserver<BaseBean<MeasureInspectCheckDetailBean>>() {
            @Override
            public void onNext(BaseBean<MeasureInspectCheckDetailBean> measureInspectCheckDetailBeanBaseBean) {
                if (measureInspectCheckDetailBeanBaseBean.isSuccess()) {
                    mvpView.onGetMeasureInspectDetail(measureInspectCheckDetailBeanBaseBean.getData());
                } else {
                    mvpView.showError(measureInspectCheckDetailBeanBaseBean.getMessage());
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

    @Override
    public void getSimple(String recordId) {
        // Calls getExample on the service with the record id unchanged and reports the ExampleBean
        // through onGetSimple.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getExample(recordId), new DisposableObserver<BaseBean<ExampleBean>>() {
            @Override
            public void onNext(BaseBean<ExampleBean> simpleListBeanBaseBean) {
                if (simpleListBeanBaseBean.isSuccess()) {
                    mvpView.onGetSimple(simpleListBeanBaseBean.getData());
                } else {
                    mvpView.showError(simpleListBeanBaseBean.getMessage());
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


    /**
     * The interface's error and lifecycle hooks have empty bodies. Errors are reported only from
     * the observers above, and this class keeps no reference to them.
     */
    @Override
    public void onError(String msg) {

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
}
