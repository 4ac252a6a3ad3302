/*
 * Declares two void list requests, and a view with two callbacks: one takes a RectifyRecordBean
 * and the other a ReviewRecordBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;

public interface IRfidRRecordPresenter extends IBasePresenter {
    void getRectifyRecordList(String projectId, int id);

    /**
     * Unlike getRectifyRecordList, this request takes the id as a String and also needs an extra
     * int type.
     */
    void getReviewRecordList(String projectId, String id,int type);

    interface IRfidRRecordView extends IBaseView {
        void onGetRectifyRecordList(RectifyRecordBean result);

        void onGetReviewRecordList(ReviewRecordBean result);
    }
}
