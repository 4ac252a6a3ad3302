/*
 * Declares one void request that takes a project id and a user id. The view's only added callback
 * receives a WorkRemindCountBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.WorkRemindCountBean;

public interface IWorkRemindPresenter extends IBasePresenter {
    void requestAmount(String projectId,String userId);


    interface IWorkRemindView extends IBaseView {
        void requestAmountSuccess(WorkRemindCountBean bean);
    }
}
