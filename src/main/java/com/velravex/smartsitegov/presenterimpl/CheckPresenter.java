/*
 * Drives a check-list screen: it fetches pages of inspection checks, uploads a local PDF, builds a
 * check bill from selected checks and fetches a list of PDF strings. Each public method shows
 * progress, issues one ServiceApi call through HttpUtil.subscribeApi and lets an anonymous
 * DisposableObserver deliver data or an error message to mvpView. The list and bill requests
 * branch on UserInfoBean.getSpManagementType(): the list handles types 1 to 6, the bill only types
 * 1 and 2. uploadPdf and buildCheckBill pass some of their own arguments back to the view
 * alongside the reply. The presenter itself keeps no per-request state.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CheckListBean;
import com.velravex.smartsitegov.bean.CodeBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ICheckPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields; each request's context lives in the final parameters captured by its
 * observer.
 */
public class CheckPresenter extends BasePresenter<ICheckPresenter.ICheckView> implements ICheckPresenter {

    public CheckPresenter(ICheckPresenter.ICheckView mvpView) {
        super(mvpView);
    }

    /**
     * The lifecycle hooks and the string error hook are empty; every observer reports its own
     * failures.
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

    @Override
    public void onError(String message) {
    }

    @Override
    public void getManagementCheckList(String projectName, String realNameCode,
                                       final int pageIndex, int pageSize, String orderBy) {
        // Shown once before the endpoint is chosen; the matching observer's onComplete hides it.
        mvpView.showProgress();
        // The endpoint depends on the user's management type
        switch (UserInfoBean.getSpManagementType()) {
            // Types 1 to 6 pick endpoints that all take the same five values, for example type 4
            // sends getZQManagementCheckList(projectName, realNameCode, pageIndex, pageSize,
            // orderBy); with no default branch, any other type sends nothing.
            case 1:
                // Filters and paging values are forwarded unchanged; the presenter does not check
                // pageIndex or pageSize.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getSManagementCheckList(projectName, realNameCode, pageIndex, pageSize, orderBy),
                        new DisposableObserver<BaseBean<CheckListBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandler converts the Throwable into a readable message for the
                        // view.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckListBean> checkListBeanBaseBean) {
                        // A null reply is dropped without any view callback.
                        if (checkListBeanBaseBean == null) return;
                        // On success the CheckListBean payload goes straight to the view;
                        // otherwise the server's message is shown.
                        if (checkListBeanBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(checkListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkListBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 2 uses getQManagementCheckList; only the endpoint differs from type 1.
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getQManagementCheckList(projectName, realNameCode, pageIndex, pageSize, orderBy),
                        new DisposableObserver<BaseBean<CheckListBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckListBean> checkListBeanBaseBean) {
                        if (checkListBeanBaseBean == null) return;
                        if (checkListBeanBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(checkListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkListBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 3 uses getZSManagementCheckList with the same observer logic.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getZSManagementCheckList(projectName, realNameCode, pageIndex, pageSize, orderBy),
                        new DisposableObserver<BaseBean<CheckListBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckListBean> checkListBeanBaseBean) {
                        if (checkListBeanBaseBean == null) return;
                        if (checkListBeanBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(checkListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkListBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 4 uses getZQManagementCheckList with the same observer logic.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getZQManagementCheckList(projectName, realNameCode, pageIndex, pageSize, orderBy),
                        new DisposableObserver<BaseBean<CheckListBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckListBean> checkListBeanBaseBean) {
                        if (checkListBeanBaseBean == null) return;
                        if (checkListBeanBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(checkListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkListBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 5 uses getJSManagementCheckList with the same observer logic.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getJSManagementCheckList(projectName, realNameCode, pageIndex, pageSize, orderBy),
                        new DisposableObserver<BaseBean<CheckListBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckListBean> checkListBeanBaseBean) {
                        if (checkListBeanBaseBean == null) return;
                        if (checkListBeanBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(checkListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkListBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Type 6 uses getJQManagementCheckList, the last handled type.
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getJQManagementCheckList(projectName, realNameCode, pageIndex, pageSize, orderBy),
                        new DisposableObserver<BaseBean<CheckListBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CheckListBean> checkListBeanBaseBean) {
                        if (checkListBeanBaseBean == null) return;
                        if (checkListBeanBaseBean.isSuccess()) {
                            mvpView.onGetManagementCheckList(checkListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(checkListBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Uploads one PDF from a local path, with no branch on management type, and reports the
     * returned string together with that path.
     */
    @Override
    public void uploadPdf(final String path) {
        mvpView.showProgress();
        // RetrofitUtil.getUploadSinglePdf builds the upload body from the local path under the
        // form field name "file".
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                .createService(ServiceApi.class)
                .uploadPdf(RetrofitUtil.getUploadSinglePdf("file", path)),
                new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.isSuccess()) {
                    // path is final so this anonymous observer can capture it, letting the view
                    // receive the server's string and the original local path in one call.
                    mvpView.onUploadPdf(stringBaseBean.getData(), path);
                } else {
                    mvpView.showError(stringBaseBean.getMessage());
                }
            }
        });
    }

    /**
     * Creates a check bill for the given check ids and project, then hands the reply to the view
     * together with the caller's address and path.
     */
    @Override
    public void buildCheckBill(String checkIds, String projectId, final String address, final String path) {
        mvpView.showProgress();
        // The request body is a map with the three keys checkIds, projectId and address; path is
        // never sent and only travels back to the view.
        Map<String, Object> params = new HashMap<>();
        params.put("checkIds", checkIds);
        params.put("projectId", projectId);
        params.put("address", address);
        // Only types 1 and 2 have a bill endpoint: type 1 posts to insertSecurityCheckBill and
        // type 2 to insertQualityCheckBill.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .insertSecurityCheckBill(params), new DisposableObserver<BaseBean<CodeBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CodeBean> codeBeanBaseBean) {
                        // A null reply is dropped without any view callback.
                        if (codeBeanBaseBean == null) return;
                        if (codeBeanBaseBean.isSuccess()) {
                            // The whole BaseBean, not just getData(), goes to the view, along with
                            // the address and path captured from the call.
                            mvpView.onBuildCheckBill(codeBeanBaseBean, address, path);
                        } else {
                            mvpView.showError(codeBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            case 2:
                // Type 2 sends the same params map to insertQualityCheckBill and handles the reply
                // exactly as type 1 does.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .insertQualityCheckBill(params), new DisposableObserver<BaseBean<CodeBean>>() {
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onNext(BaseBean<CodeBean> codeBeanBaseBean) {
                        if (codeBeanBaseBean == null) return;
                        if (codeBeanBaseBean.isSuccess()) {
                            mvpView.onBuildCheckBill(codeBeanBaseBean, address, path);
                        } else {
                            mvpView.showError(codeBeanBaseBean.getMessage());
                        }
                    }
                });
                break;
            // Any other type makes no request, so the progress shown at the start is hidden
            // directly here.
            default:
                mvpView.hideProgress();
                break;
        }
    }

    /**
     * Fetches a list of strings from getPdfList, with no branch on management type, and hands it
     * to setPdfList.
     */
    @Override
    public void getPdfList() {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                .createService(ServiceApi.class).getPdfList(2),
                new DisposableObserver<BaseBean<List<String>>>() {
            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onNext(BaseBean<List<String>> listBaseBean) {
                // A null reply is dropped; otherwise isSuccess chooses between delivering the list
                // and showing the server's message.
                if (listBaseBean == null) return;
                if (listBaseBean.isSuccess()) {
                    mvpView.setPdfList(listBaseBean.getData());
                } else {
                    mvpView.showError(listBaseBean.getMessage());
                }
            }
        });

    }
}
