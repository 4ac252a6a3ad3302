/*
 * Loads the detail of one inspection check for an MVP view, choosing one of six server endpoints
 * from the management type stored for the user. getCheckDetailById shows progress and subscribes
 * an anonymous DisposableObserver to the chosen ServiceApi call through HttpUtil. That observer
 * turns the reply into one view callback: the data on success, the server's message on failure, or
 * a parsed network message on error. Progress is hidden on either terminal event. The lifecycle
 * hooks and the string error hook do nothing.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CheckDetailBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ICheckDetailPresenter;

import io.reactivex.observers.DisposableObserver;

/**
 * All six switch branches below share the same observer body and differ only in the ServiceApi
 * method they call, so a change to result handling has to be repeated in every branch.
 */
public class CheckDetailPresenter extends BasePresenter<ICheckDetailPresenter.ICheckDetailView> implements ICheckDetailPresenter {

    public CheckDetailPresenter(ICheckDetailPresenter.ICheckDetailView mvpView) {
        super(mvpView);
    }

    /**
     * Lifecycle hooks required by the interface are left empty here, so this presenter does no
     * setup or teardown around its requests.
     */
    @Override
    public void destroy() {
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

    /**
     * The observers below report failures themselves through onError(Throwable) and never route
     * through this method.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void getCheckDetailById(int checkId) {
        // Shown once before the endpoint is chosen; only the matching observer's onComplete or
        // onError hides it again.
        mvpView.showProgress();
        // The endpoint depends on the user's management type
        switch (UserInfoBean.getSpManagementType()) {
            // Types 1 to 6 each map to their own detail endpoint, for example type 3 calls
            // getZSManagementCheckDetail(checkId); any other value matches no case, so no request
            // is sent and no observer runs.
            case 1:
                // createService builds a fresh ServiceApi instance for each request, and
                // subscribeApi joins the resulting call to the observer that consumes its reply.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getSManagementCheckDetail(checkId), new DisposableObserver<BaseBean<CheckDetailBean>>() {
                    // Runs after a normal reply has been delivered through onNext, ending the
                    // progress display.
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    // In RxJava onError and onComplete are mutually exclusive terminal events, so
                    // progress must be hidden here too or it would stay visible after a failed
                    // request.
                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        // ExceptionHandler turns the Throwable into a message string before it
                        // reaches the view.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckDetailBean> checkDetailBeanBaseBean) {
                        // A null reply is dropped without any view callback.
                        if (checkDetailBeanBaseBean == null) return;
                        // isSuccess decides whether getData() is delivered to the view or the
                        // server's message is shown; a successful reply whose data is null is
                        // still passed on as it is.
                        if (checkDetailBeanBaseBean.isSuccess()) {
                            mvpView.onGetCheckDetailById(checkDetailBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkDetailBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 2 uses getQManagementCheckDetail; the observer behaves exactly as in type 1.
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getQManagementCheckDetail(checkId), new DisposableObserver<BaseBean<CheckDetailBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckDetailBean> checkDetailBeanBaseBean) {
                        if (checkDetailBeanBaseBean == null) return;
                        if (checkDetailBeanBaseBean.isSuccess()) {
                            mvpView.onGetCheckDetailById(checkDetailBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkDetailBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 3 uses getZSManagementCheckDetail with the same observer logic.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getZSManagementCheckDetail(checkId), new DisposableObserver<BaseBean<CheckDetailBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckDetailBean> checkDetailBeanBaseBean) {
                        if (checkDetailBeanBaseBean == null) return;
                        if (checkDetailBeanBaseBean.isSuccess()) {
                            mvpView.onGetCheckDetailById(checkDetailBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkDetailBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 4 uses getZQManagementCheckDetail with the same observer logic.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getZQManagementCheckDetail(checkId), new DisposableObserver<BaseBean<CheckDetailBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckDetailBean> checkDetailBeanBaseBean) {
                        if (checkDetailBeanBaseBean == null) return;
                        if (checkDetailBeanBaseBean.isSuccess()) {
                            mvpView.onGetCheckDetailById(checkDetailBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkDetailBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 5 uses getJSManagementCheckDetail with the same observer logic.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getJSManagementCheckDetail(checkId), new DisposableObserver<BaseBean<CheckDetailBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckDetailBean> checkDetailBeanBaseBean) {
                        if (checkDetailBeanBaseBean == null) return;
                        if (checkDetailBeanBaseBean.isSuccess()) {
                            mvpView.onGetCheckDetailById(checkDetailBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkDetailBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 6 uses getJQManagementCheckDetail, the last handled type; nothing runs after
            // the switch.
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getJQManagementCheckDetail(checkId), new DisposableObserver<BaseBean<CheckDetailBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckDetailBean> checkDetailBeanBaseBean) {
                        if (checkDetailBeanBaseBean == null) return;
                        if (checkDetailBeanBaseBean.isSuccess()) {
                            mvpView.onGetCheckDetailById(checkDetailBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkDetailBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
        }

    }
}
