/*
 * Fetches project details by project id, which is passed as a String, and delivers them to the
 * view as a ProjectDetailBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.ProjectDetailBean;

public interface IProjectDetailPresenter extends IBasePresenter {
    void getProjectDetail(String projectId);

    interface IProjectDetailView extends IBaseView {
        //获取详情
        void onGetProjectDetail(ProjectDetailBean bean);
    }
}
