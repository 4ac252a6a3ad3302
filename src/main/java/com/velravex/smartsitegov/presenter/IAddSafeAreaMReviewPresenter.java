/*
 * Declares the presenter for adding a safe-area review: it records rectify and danger-rectify
 * entries, adds a check address, uploads images and PDFs, lists PDFs and calls uploadRadio.
 * Quality variants exist for the record and address methods. The view gets rectify results, an
 * address bean, upload names, a PDF path list and the uploadRadio result.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.AreaRectifyBean;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;

import java.util.List;

/**
 * 说明：安全专区添加复查Presenter接口
 */
public interface IAddSafeAreaMReviewPresenter extends IBasePresenter {

    void addDangerRectifyRecord(String dangerId, int status, String reson, String reviewStaff, String fileUrl, String isMove);

    void addRectifyRecord(int status, int type, String title, int viceType, String plannedTime, String pointCode, String accuracyValue, String unit);

    void addCheckAddress(int status, String address);

    void uploadImage(String path);

    void uploadPdf(String path);

    void getPdfList();

    void uploadRadio(String filePath, int type);

    /**
     * Has the same parameter list as addDangerRectifyRecord; only the method name separates the
     * two.
     */
    void addQualityDangerRectifyRecord(String dangerId, int status, String reson, String reviewStaff, String fileUrl, String isMove);
    /**
     * Matches addRectifyRecord except that the last parameter is named unitAccuracy instead of
     * unit.
     */
    void addQualityRectifyRecord(int status, int type, String title, int viceType, String plannedTime, String pointCode, String accuracyValue, String unitAccuracy);

    void addQualityCheckAddress(int status, String address);

    interface IAddSafeAreaMReviewView extends IBaseView {

        void onAddRectifyRecord(BaseBean<List<AreaRectifyBean>> baseBean);

        /**
         * Unlike most callbacks here, this one has no on prefix; it receives a SafeAreaAddPdfBean.
         */
        void addAddress(SafeAreaAddPdfBean safeAreaAddPdfBean);

        void onUploadImage(String imageName);

        void onUploadPdf(String imageName);

        void setPdfList(List<String> pdfList);

        void onUploadRadio(String filePath, int isSuccess);
    }
}
