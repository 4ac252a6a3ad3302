/*
 * Logs in with username, password and registrationId and checks for an update. The view gets a
 * LoginInfoBean, an UpdateVersionBean, and an onAutoLogin signal that has no matching request
 * method here.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;

public interface ILoginPresenter extends IBasePresenter{

    void login(String username, String password, String registrationId);
    void updateVersion();

    interface ILoginView extends IBaseView{

        void onLoginResult(LoginInfoBean loginInfoBean);
        void onUpdateVersion(UpdateVersionBean updateVersionBean);
        void onAutoLogin();
    }
}
