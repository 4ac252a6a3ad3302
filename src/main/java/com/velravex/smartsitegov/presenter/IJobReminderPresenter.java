/*
 * Fetches work reminders for a project by search text, with explicit pageNo and pageSize, and
 * returns a JobReminderBean to the view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.JobReminderBean;

public interface IJobReminderPresenter extends IBasePresenter{

    void getWorkReminder(String projectId, String searchTxt, int pageNo, int pageSize);

    interface IJobReminderView extends IBaseView{

        void onGetWorkReminder(JobReminderBean jobReminderBean);

    }
}
