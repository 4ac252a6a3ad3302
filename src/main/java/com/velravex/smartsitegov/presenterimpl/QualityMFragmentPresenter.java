/*
 * Requests a page of management list entries filtered by keyword, checkType and type, and delivers
 * the result to the view. The endpoint is one of six ServiceApi methods, selected by the
 * management type from UserInfoBean. Every branch builds the same kind of observer. Successful
 * data goes to onGetManagementListByType, unsuccessful responses put their message into showError,
 * and whichever terminal event ends the stream calls hideProgress. The caller's arguments are
 * forwarded unchanged, and only the choice of endpoint depends on stored user state.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ManagementListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQualityMFragmentPresenter;

import io.reactivex.observers.DisposableObserver;

public class QualityMFragmentPresenter extends BasePresenter<IQualityMFragmentPresenter.IQualityMFragmentView> implements IQualityMFragmentPresenter {

    /**
     * Stores the view through BasePresenter; the mvpView used by every observer is the inherited
     * field.
     */
    public QualityMFragmentPresenter(IQualityMFragmentPresenter.IQualityMFragmentView mvpView) {
        super(mvpView);
    }


    /**
     * Empty lifecycle hooks, like onError(String) below; the presenter keeps no references to its
     * running subscriptions.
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

    /**
     * pageSize is a String while pageNum is an int, and both are passed through to ServiceApi
     * without conversion or range checks.
     */
    @Override
    public void getManagementListByType(String keyword, int checkType, int type, int pageNum, String pageSize) {
        // Progress starts before the switch; cases 1 to 6 end it in their observer's onComplete or
        // onError.
        mvpView.showProgress();
        // The local is named t because the parameter type is a separate value. t only picks the
        // endpoint, while type is forwarded as a request argument. For example, t = 5 with type =
        // 2 calls getJSManagementList with type 2.
        int t = UserInfoBean.getSpManagementType();
        switch (t) {
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getSManagementList(keyword, checkType, type, pageNum, pageSize), new DisposableObserver<BaseBean<ManagementListBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementListBean> listBean) {
                        // A null body is ignored with no view callback; progress is still hidden
                        // when the stream completes.
                        if (listBean == null) {
                            return;
                        }
                        // A response whose isSuccess is false comes through onNext like data does,
                        // so the check here decides between onGetManagementListByType and
                        // showError.
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementListByType(listBean.getData());
                        } else {
                            mvpView.showError(listBean.getMessage());
                        }
                    }

                    // The error message is displayed before the indicator is hidden. Because
                    // RxJava delivers either onError or onComplete but not both, this is the only
                    // place the progress is cleared on failure.
                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                        mvpView.hideProgress();
                    }

                    // Runs after onNext on a normal finish, closing the indicator whether onNext
                    // showed data, an error message, or nothing for a null body.
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            // Same handling as case 1, aimed at getQManagementList.
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getQManagementList(keyword, checkType, type, pageNum, pageSize), new DisposableObserver<BaseBean<ManagementListBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementListBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementListByType(listBean.getData());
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
            // Same handling, aimed at getZSManagementList; the arguments are passed in the same
            // order as in the other branches.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getZSManagementList(keyword, checkType, type, pageNum, pageSize), new DisposableObserver<BaseBean<ManagementListBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementListBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementListByType(listBean.getData());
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
            // Same handling, aimed at getZQManagementList.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getZQManagementList(keyword, checkType, type, pageNum, pageSize), new DisposableObserver<BaseBean<ManagementListBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementListBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementListByType(listBean.getData());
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
            // Same handling, aimed at getJSManagementList.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getJSManagementList(keyword, checkType, type, pageNum, pageSize), new DisposableObserver<BaseBean<ManagementListBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementListBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementListByType(listBean.getData());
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
            // Last mapped value; sends the same five arguments to getJQManagementList.
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getJQManagementList(keyword, checkType, type, pageNum, pageSize), new DisposableObserver<BaseBean<ManagementListBean>>() {
                    @Override
                    public void onNext(BaseBean<ManagementListBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetManagementListByType(listBean.getData());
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
            // Values of t outside 1 to 6 make no request, so no observer exists to deliver data,
            // show an error or hide the progress.
            default:
                break;
        }
    }
}
