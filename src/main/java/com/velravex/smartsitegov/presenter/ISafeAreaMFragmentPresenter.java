/*
 * Declares void requests for two paged, keyword-filtered lists, a PDF upload by path and an
 * address save. The view declares callbacks taking a SafeAreaCheckListBean, an uploaded URL string
 * and a SafeAreaAddPdfBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;

public interface ISafeAreaMFragmentPresenter extends IBasePresenter {
    void getManagementListByType(String projectId, int id, int type, int pageNum, String keyWord);

    void uploadPdf(String path);

    void getQualityListByType(String projectId, int id, int type, int pageNum, String keyWord);

    /**
     * The id is a String here, and it comes after the address.
     */
    void addCheckAddress(String address, String id);
    interface ISafeAreaMFragmentView extends IBaseView{
        void onGetManagementListByType(SafeAreaCheckListBean safeAreaCheckListBean);

        void onUploadPdf(String url);

        void addAddress(SafeAreaAddPdfBean safeAreaAddPdfBean);
    }
}
