/*
 * Supports a review form whose presenter uploads image and radio files by path and adds review or
 * rectify records. Each of the four calls has a matching view callback, which receives either a
 * path or a BaseBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;

public interface IQualityMReviewPresenter extends IBasePresenter {

    void addReviewRecord(String projectId, int isAllMask, String remarks,
                         int managerId, int checkStatus, String annex, String recordId, int checkType,
                         String checkTypeName, String dongDesc);

    /**
     * The matching onUploadRadio callback also takes an int type, the same as this request does.
     */
    void uploadRadio(String path, int type);

    void uploadImage(String path);

    /**
     * The rectify record identifies the reform by an int reformId and a reformPerson string.
     */
    void addRectifyRecord(String projectId, String remarks, int reformId,
                          int checkStatus, String annex, String recordId, String reformPerson);

    interface IQualityMReviewView extends IBaseView {
        void onUploadImage(String path);

        void onUploadRadio(String path, int type);

        void onAddReviewRecord(BaseBean result);

        void onAddRectifyRecord(BaseBean result);
    }
}
