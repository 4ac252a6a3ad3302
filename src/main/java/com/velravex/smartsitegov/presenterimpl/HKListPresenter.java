/*
 * Drives a camera list screen through two requests. request8700Info fetches an HK8700Bean for a
 * project and page index, wraps the call in showProgress and hideProgress, and hands successful
 * data to request8700InfoSuccess. requestCameraList fetches a plain list of HK8700Camera that is
 * not wrapped in a BaseBean, and forwards it only when it has entries. Both requests report
 * transport failures through showError after ExceptionHandler converts the throwable. The
 * lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.HK8700Bean;
import com.velravex.smartsitegov.bean.websocket.HK8700Camera;
import com.velravex.smartsitegov.presenter.IHKListPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class HKListPresenter extends BasePresenter<IHKListPresenter.IHKListView> implements IHKListPresenter {
    public HKListPresenter(IHKListView mvpView) {
        super(mvpView);
    }

    @Override
    public void request8700Info(String pId, int pageIndex) {
        // Progress is shown here and hidden in onComplete or onError.
        mvpView.showProgress();
        // pageIndex is passed through unchanged. The presenter keeps no paging state, so the
        // caller decides which page to load next.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getCamera(pId, pageIndex)
                , new DisposableObserver<BaseBean<HK8700Bean>>() {
                    @Override
                    public void onNext(BaseBean<HK8700Bean> hk8700BeanBaseBean) {
                        if (hk8700BeanBaseBean == null) {
                            return;
                        }
                        // A failed envelope shows the server message. A successful one with null
                        // data calls nothing on the view, and the indicator is still removed in
                        // onComplete.
                        if (hk8700BeanBaseBean.isSuccess()) {
                            if (hk8700BeanBaseBean != null && hk8700BeanBaseBean.getData() != null) {
                                mvpView.request8700InfoSuccess(hk8700BeanBaseBean.getData());
                            }
                        } else {
                            mvpView.showError(hk8700BeanBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // By the RxJava contract, onComplete is not called after an error, so
                        // progress must be hidden here as well.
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
    public void onError(String msg) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
    /**
     * The response is a bare list, so there is no success flag or server message to check. No
     * progress indicator is shown for this request.
     */
    public void requestCameraList(String pId){
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getProjectView(pId)
                , new DisposableObserver<List<HK8700Camera>>() {
                    @Override
                    public void onNext(List<HK8700Camera> hk8700CameraList) {
                        // A null or empty list is dropped without notice. request8700CameraSuccess
                        // is called only with at least one camera, so a list of 0 items leaves the
                        // view unchanged.
                        if (hk8700CameraList!=null&&hk8700CameraList.size()>0){
                            mvpView.request8700CameraSuccess(hk8700CameraList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
