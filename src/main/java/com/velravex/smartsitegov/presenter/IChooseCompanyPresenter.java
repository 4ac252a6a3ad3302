/*
 * Chooses a company either by company id with an isGov flag or by project id. Both view callbacks
 * receive a LoginInfoBean plus the same flag or project id that the request was given.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.LoginInfoBean;

public interface IChooseCompanyPresenter extends IBasePresenter{

    void chooseCompanyInfo(String companyId, boolean isGov);

    void chooseCompanyInfoByProjectId(String projectId);

    interface IChooseCompanyView extends IBaseView{

        void onChooseCompanyInfo(LoginInfoBean loginInfoBean, boolean isGov);

        void onChooseCompanyInfoByProjectId(LoginInfoBean loginInfoBean, String projectId);
    }
}
