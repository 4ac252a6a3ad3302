/*
 * Switches the signed-in user's company, either by company id or by project id, and can save login
 * data locally. Each switch call sends one request through HttpUtil. When the server reports
 * success, the observer stores the response's message text through TokenSp.setSpToken, then passes
 * the LoginInfoBean to the view. A failure response or a thrown error goes to showError instead.
 * The two save methods make no request; they write JSON copies of the login info or the project
 * list into the "sp_name" preferences store. The lifecycle hooks and onError(String) are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.TokenSp;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.base.util.util.GsonUtils;
import com.base.util.util.SPUtils;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.presenter.IChooseCompanyPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class ChooseCompanyPresenter extends BasePresenter<IChooseCompanyPresenter.IChooseCompanyView> implements IChooseCompanyPresenter {
    public ChooseCompanyPresenter(IChooseCompanyPresenter.IChooseCompanyView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String errorMsg) {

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

    /**
     * The skip flag is never sent to the server; the observer captures it and passes it back
     * unchanged to onChooseCompanyInfo along with the result.
     */
    @Override
    public void chooseCompanyInfo(String companyId,boolean skip) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).chooseCompanyInfo(companyId), new DisposableObserver<BaseBean<LoginInfoBean>>() {
            @Override
            public void onNext(BaseBean<LoginInfoBean> baseBean) {
                // A null response ends handling with no view callback, so only onComplete still
                // reaches the view.
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    // The token is saved before the view callback runs, so the view is notified
                    // only after TokenSp has the new value.
                    TokenSp.setSpToken(baseBean.getMessage());
                    mvpView.onChooseCompanyInfo(baseBean.getData(),skip);
                } else {
                    mvpView.showError(baseBean.getMessage());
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
     * Follows the same flow as chooseCompanyInfo but goes to the by-project endpoint, and the
     * captured projectId is returned to the view with the result.
     */
    @Override
    public void chooseCompanyInfoByProjectId(String projectId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).chooseCompanyInfoByProject(projectId), new DisposableObserver<BaseBean<LoginInfoBean>>() {

            @Override
            public void onNext(BaseBean<LoginInfoBean> baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    TokenSp.setSpToken(baseBean.getMessage());
                    mvpView.onChooseCompanyInfoByProjectId(baseBean.getData(),projectId);
                } else {
                    mvpView.showError(baseBean.getMessage());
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
     * A null list returns early and leaves any previously saved list in place, while an empty list
     * is still serialized and overwrites it.
     */
    public void saveProjectInfo(List<LoginInfoBean.ProjectListBean> projectListBeans) {
        if (projectListBeans == null) {
            return;
        }
        SPUtils.getInstance("sp_name").put("SP_PROJECT_LIST_INFO", GsonUtils.toJson(projectListBeans));
    }

    /**
     * Stores under its own key, so it does not overwrite the project list saved by
     * saveProjectInfo; a null bean is ignored.
     */
    public void saveLoginInfo(LoginInfoBean loginInfoBean) {
        if (loginInfoBean == null) {
            return;
        }
        SPUtils.getInstance("sp_name").put("SP_LOGIN_INFO_JSON", GsonUtils.toJson(loginInfoBean));
    }
}
