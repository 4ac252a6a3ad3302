/*
 * Loads paged review records filtered by a String checkType and paged rectify records for a
 * project. Each result goes to its own view callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;

public interface IRRecordPresenter extends IBasePresenter {

    //获取复查记录
    void getReviewRecordList(String projectId, String checkType, int pageIndex);

    //获取整改记录
    void getRectifyRecordList(String projectId, int pageIndex);

    interface IRRecordView extends IBaseView {
        //获取复查记录 结果回调
        void onGetReviewRecordList(ReviewRecordBean bean);

        //获取整改记录 结果回调
        void onGetRectifyRecordList(RectifyRecordBean bean);
    }
}
