/*
 * Pages through reminders of a String type for a project and deletes a reminder by id. The view
 * receives the list entries as RemindBean.ListBean items, or a delete-success signal with no data.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RemindBean;

import java.util.List;

public interface IRemindPresenter extends IBasePresenter {
    void requestList(String projectId, String type, int pageIndex);

    void deleteItem(String remindId);

    interface IRemindView extends IBaseView {
        void requestListSuccess(List<RemindBean.ListBean> list);
        void deleteSuccess();
    }
}
