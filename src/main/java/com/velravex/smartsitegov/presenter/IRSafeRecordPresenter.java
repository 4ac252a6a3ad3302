/*
 * Declares four paged record requests, review and rectify plus a quality variant of each, with the
 * page index as the first argument. The view declares callbacks only for review and rectify record
 * beans.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;

public interface IRSafeRecordPresenter extends IBasePresenter {

    //获取复查记录
    void getReviewRecordList(int pageIndex, String projectId);

    //获取整改记录
    void getRectifyRecordList(int pageIndex, String projectId);

    /**
     * The quality variants take the same page index and project id arguments as the general
     * requests.
     */
    void getQualityRectifyRecordList(int pageIndex, String projectId);

    void getQualityReviewRecordList(int pageIndex, String projectId);

    interface IRSafeRecordView extends IBaseView {
        //获取复查记录 结果回调
        void onGetReviewRecordList(ReviewRecordBean bean);

        //获取整改记录 结果回调
        void onGetRectifyRecordList(RectifyRecordBean bean);
    }
}
