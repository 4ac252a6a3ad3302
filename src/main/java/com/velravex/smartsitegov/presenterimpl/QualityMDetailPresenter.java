/*
 * Loads one management detail record by id and hands it to the view, picking one of six ServiceApi
 * endpoints from the management type that UserInfoBean returns. Each branch uses the same observer
 * logic. A successful BaseBean goes to onGetManagementDetailById, an unsuccessful one sends its
 * message to showError, and either terminal event (onComplete or onError) calls hideProgress. The
 * six branches differ only in which ServiceApi method is called, so a change to the response
 * handling must be copied into every one of them.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ManagementDetailBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQualityMDetailPresenter;

import io.reactivex.observers.DisposableObserver;

public class QualityMDetailPresenter extends BasePresenter<IQualityMDetailPresenter.IQualityMView> implements IQualityMDetailPresenter {

    /**
     * Hands the view to BasePresenter; the observers below reach it through the inherited mvpView
     * field.
     */
    public QualityMDetailPresenter(IQualityMDetailPresenter.IQualityMView mvpView) {
        super(mvpView);
    }

    /**
     * The lifecycle hooks and onError(String) are empty, so nothing here disposes or tracks the
     * subscriptions that getManagementDetailById starts.
     */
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
    public void onError(String msg) {

    }

    @Override
    public void getManagementDetailById(int id) {
        // Shown before the endpoint is chosen; in cases 1 to 6 it is cleared by the observer's
        // onComplete or onError.
        mvpView.showProgress();
        // Type values 1 to 6 map in order to the S, Q, ZS, ZQ, JS and JQ detail endpoints. For
        // example, a stored type of 4 sends the id to getZQManagementDetailById. The value is read
        // per call rather than cached in the presenter.
        int type = UserInfoBean.getSpManagementType();
        switch (type) {
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getSManagementDetailById(id), new DisposableObserver<BaseBean<ManagementDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementDetailBean> listBean) {
                        // A null response produces no view callback; the progress indicator is
                        // left for onComplete to hide.
                        if (listBean == null) {
                            return;
                        }
                        // isSuccess separates a server-side refusal, which still arrives as a
                        // normal onNext, from real data. Only the success path calls
                        // onGetManagementDetailById.
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementDetailById(listBean.getData());
                        } else {
                            mvpView.showError(listBean.getMessage());
                        }
                    }

                    // In this class the error text is shown before the progress is hidden, the
                    // reverse of the PDF list presenter. onError and onComplete are exclusive
                    // under RxJava, so hideProgress runs exactly once per terminal event.
                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress after onNext has delivered data or an error message,
                        // so the view never waits on a stream that finished normally.
                        mvpView.hideProgress();
                    }
                });
                break;
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getQManagementDetailById(id), new DisposableObserver<BaseBean<ManagementDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementDetailBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementDetailById(listBean.getData());
                        } else {
                            mvpView.showError(listBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            // From this case on, the observer names its parameter managementBaseBean, but the
            // handling is identical to cases 1 and 2.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZSManagementDetailById(id), new DisposableObserver<BaseBean<ManagementDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementDetailBean> managementBaseBean) {
                        if (managementBaseBean == null) {
                            return;
                        }
                        if (managementBaseBean.isSuccess()) {
                            mvpView.onGetManagementDetailById(managementBaseBean.getData());
                        } else {
                            mvpView.showError(managementBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            // Routes the id to the ZQ detail endpoint with the same success, error and progress
            // handling as the other branches.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getZQManagementDetailById(id), new DisposableObserver<BaseBean<ManagementDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementDetailBean> managementBaseBean) {
                        if (managementBaseBean == null) {
                            return;
                        }
                        if (managementBaseBean.isSuccess()) {
                            mvpView.onGetManagementDetailById(managementBaseBean.getData());
                        } else {
                            mvpView.showError(managementBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            // Routes the id to the JS detail endpoint; only the ServiceApi method differs from the
            // branches above.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJSManagementDetailById(id), new DisposableObserver<BaseBean<ManagementDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementDetailBean> managementBaseBean) {
                        if (managementBaseBean == null) {
                            return;
                        }
                        if (managementBaseBean.isSuccess()) {
                            mvpView.onGetManagementDetailById(managementBaseBean.getData());
                        } else {
                            mvpView.showError(managementBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJQManagementDetailById(id), new DisposableObserver<BaseBean<ManagementDetailBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementDetailBean> managementBaseBean) {
                        if (managementBaseBean == null) {
                            return;
                        }
                        if (managementBaseBean.isSuccess()) {
                            mvpView.onGetManagementDetailById(managementBaseBean.getData());
                        } else {
                            mvpView.showError(managementBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            // Any type outside 1 to 6 sends no request, and no observer runs to call hideProgress
            // or report anything to the view.
            default:
                break;
        }
    }
}
