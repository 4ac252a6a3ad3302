/*
 * Presenter for the login screen: it checks for an app update, sends manual or automatic login
 * requests, and keeps session data on the device. Each request builds a service from ServiceApi,
 * subscribes through HttpUtil, and reports back through callbacks on the inherited mvpView. Both
 * login paths show progress first and hide it when the request completes or fails. On success they
 * store the token, which the server returns in the message field. The save methods write login and
 * project data as JSON to the "sp_name" preferences, and the role to UserInfoBean.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.TokenSp;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.base.util.util.GsonUtils;
import com.base.util.util.SPUtils;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.AutoLoginDataBean;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ILoginPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginPresenter.ILoginView> implements ILoginPresenter {


    public LoginPresenter(ILoginPresenter.ILoginView mvpView) {
        super(mvpView);
    }

    @Override
    public void updateVersion() {
        // Only a successful response reaches the view; a failed response or a network error
        // produces no callback, so the screen goes on without an update prompt.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getUpdateVersion(), new DisposableObserver<BaseBean<UpdateVersionBean>>() {
            @Override
            public void onNext(BaseBean<UpdateVersionBean> value) {
                if (null == value) {
                    return;
                }
                if (value.isSuccess()) {
                    mvpView.onUpdateVersion(value.getData());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 登陆
     *
     * @param name     用户名
     * @param password 密码
     * @param imei     设备识别号
     */
    @Override
    public void login(String name, String password, String imei) {
        // Progress is shown before the request and hidden in onError or onComplete, one of which
        // ends every subscription.
        mvpView.showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("password", password);
        map.put("imei", imei);
        // The three values go out as one JSON object with the keys name, password and imei,
        // wrapped as the request body by RetrofitUtil.getJsonBody.
        String data = GsonUtils.toJson(map);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).loginSz(RetrofitUtil.getJsonBody(data)), new DisposableObserver<BaseBean<LoginInfoBean>>() {
            @Override
            public void onNext(BaseBean<LoginInfoBean> value) {
                if (null == value) {
                    return;
                }
                if (value.isSuccess()) {
                    // On success the message field carries the session token, which is saved
                    // before the view is told, so it is already stored when onLoginResult runs.
                    TokenSp.setSpToken(value.getMessage());
                    mvpView.onLoginResult(value.getData());
                } else {
                    // On a failed response the same message field holds the error text shown to
                    // the user.
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // ExceptionHandler turns the error into readable text; progress is hidden here
                // because onComplete does not follow an error.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                mvpView.hideProgress();
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    /**
     * 自动登陆接口
     */
    public void autoLogin(String name, String password, String imei) {
        mvpView.showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("password", password);
        map.put("imei", imei);
        String data = GsonUtils.toJson(map);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).autoLogin(RetrofitUtil.getJsonBody(data)), new DisposableObserver<BaseBean<AutoLoginDataBean>>() {
            @Override
            public void onNext(BaseBean<AutoLoginDataBean> value) {
                if (null == value) {
                    return;
                }
                if (value.isSuccess()) {
                    // Unlike login, the token and role are each stored only when present, and
                    // onAutoLogin is called on success even if neither was returned.
                    if (value.getMessage() != null) {
                        TokenSp.setSpToken(value.getMessage());
                    }
                    if (value.getData() != null && value.getData().getUserInfo() != null) {
                        // The role goes into UserInfoBean through the same setter that saveRole
                        // uses.
                        UserInfoBean.setRole(value.getData().getUserInfo().getRole());
                    }
                    mvpView.onAutoLogin();
                } else {
                    mvpView.showError(value.getMessage());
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
    }

    /**
     * 保存工程相关list
     * @param projectListBeans
     */
    public void saveProjectInfo(List<LoginInfoBean.ProjectListBean> projectListBeans) {
        // A null list is skipped, so whatever was saved earlier under SP_PROJECT_LIST_INFO stays
        // in place.
        if (projectListBeans == null) {
            return;
        }
        SPUtils.getInstance("sp_name").put("SP_PROJECT_LIST_INFO", GsonUtils.toJson(projectListBeans));
    }

    /**
     * 保存登录信息
     * @param loginInfoBean
     */
    public void saveLoginInfo(LoginInfoBean loginInfoBean) {
        if (loginInfoBean == null) {
            return;
        }
        // The bean is stored as a JSON string under SP_LOGIN_INFO_JSON; a null bean leaves the
        // earlier entry unchanged.
        SPUtils.getInstance("sp_name").put("SP_LOGIN_INFO_JSON", GsonUtils.toJson(loginInfoBean));
    }

    /**
     * 保存角色
     * @param role
     */
    public void saveRole(int role) {
        UserInfoBean.setRole(role);
    }

    /**
     * The error hook and the lifecycle hooks below are required by the base type and are left
     * empty.
     */
    @Override
    public void onError(String fun) {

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
}
