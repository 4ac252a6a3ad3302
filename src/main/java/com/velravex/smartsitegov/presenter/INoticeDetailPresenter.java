/*
 * Marks a notification as read or unread by sending a NoticeReadBean, and the view receives the
 * result as a generic BaseBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.request.NoticeReadBean;

public interface INoticeDetailPresenter extends IBasePresenter {
    //标记已读/未读
    void readNotification(NoticeReadBean bean);

    interface INoticeDetailView extends IBaseView {
        //标记已读/未读回调
        void onReadNotification(BaseBean bean);
    }
}
