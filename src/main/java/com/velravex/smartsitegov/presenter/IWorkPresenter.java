/*
 * Declares five void list requests, each taking a project id and a user id. The view takes
 * JobReminderBean.ListBean lists either through setList or through appendList, and also declares
 * the no-argument calls finishLoadMore and finishRefresh.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.JobReminderBean;

import java.util.List;

public interface IWorkPresenter extends IBasePresenter {

    void requestSafeAreaList(String projectId, String userId);

    void requestQualityAreaList(String projectId, String userId);

    void requestSafeList(String projectId, String userId);

    void requestQualityList(String projectId, String userId);

    void requestRFIDList(String projectId, String userId);


    interface IWorkView extends IBaseView {
        void setList(List<JobReminderBean.ListBean> list);

        void appendList(List<JobReminderBean.ListBean> list);

        void finishLoadMore();

        void finishRefresh();
    }
}
