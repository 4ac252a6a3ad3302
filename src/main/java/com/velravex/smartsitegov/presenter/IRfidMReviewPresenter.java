/*
 * Declares void requests for review records, rectify records and their uploads. The view gets a
 * BaseBean for each record and a URL string for each upload.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;

public interface IRfidMReviewPresenter extends IBasePresenter {
    /**
     * Positional ints and Strings sit side by side here, so a swapped status, thresholdCount or
     * projectType still compiles.
     */
    void addReviewRecord(String id, int status, String checkAddress, int thresholdCount, int projectType, String checkRecord, String photoUrl, int isException, String exceptionDesc, String appointmentTime);

    void uploadImage(String files);

    void addRectifyRecord(String id, String checkAddress, int thresholdCount, int projectType, String checkRecord, String photoUrl,String appointmentTime);

    void uploadRadio(String url,int index);

    interface IRfidMReviewView extends IBaseView {
        void onAddReviewRecord(BaseBean result);

        void onUploadImage(String imgUrl);

        void onAddRectifyRecord(BaseBean result);

        void onUploadRadio(String imgUrl,int index);
    }
}
