/*
 * Loads one page of notifications filtered by an integer type and a keyword string, and delivers
 * the NotificationListBean to the view callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.NotificationListBean;

public interface INoticeListPresenter extends IBasePresenter {

    void getNotificationList(int type, int pageIndex, String keyWord);

    interface INoticeListView extends IBaseView {

        void onGetNotificationList(NotificationListBean bean);
    }
}
