/*
 * Declares one void load by project id. The view's only added callback receives a
 * SecurityCheckBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.SecurityCheckBean;

public interface ISecurityCheckPresenter extends IBasePresenter {
    void loadData(String projectId);

    interface ISecurityCheckView extends IBaseView {
        void onLoadData(SecurityCheckBean securityCheckBean);
    }
}
