/*
 * Follows the same shape as IQualityMReviewPresenter for RFID checks: it uploads image and radio
 * files by path and adds review or rectify records. Each call is answered by its own view
 * callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;

public interface IQualityRfidReviewPresenter extends IBasePresenter {

    /**
     * Unlike the rectify call in IQualityMReviewPresenter, this one takes a managerId in place of
     * reformId, has no reformPerson, and places remarks after checkStatus.
     */
    void addRectifyRecord(String projectId, int managerId, int checkStatus,
                          String remarks, String annex, String recordId);

    void uploadRadio(String path, int type);

    void uploadImage(String path);

    void addReviewRecord(String projectId, int isAllMask, String remarks,
                         int managerId, int checkStatus, String annex, String recordId, int checkType,
                         String checkTypeName, String dongDesc);

    interface IRfidReviewView extends IBaseView {
        void onUploadImage(String path);

        void onUploadRadio(String path, int type);

        void onAddReviewRecord(BaseBean result);

        void onAddRectifyRecord(BaseBean result);
    }
}
