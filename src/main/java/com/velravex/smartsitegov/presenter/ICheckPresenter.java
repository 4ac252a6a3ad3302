/*
 * Declares the presenter for check lists: it fetches management checks by search text, project,
 * askState, checkType and date, builds a check bill from code, date, address and checkStaff, and
 * lists and uploads PDFs.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CheckListBean;
import com.velravex.smartsitegov.bean.CodeBean;

import java.util.List;

public interface ICheckPresenter extends IBasePresenter {

    void getManagementCheckList(String searchTxt, String projectId, int askState, int checkType,String date);

    void buildCheckBill(String code, String date, String address,String
                        checkStaff);

    void getPdfList();

    void uploadPdf(String path);

    interface ICheckView extends IBaseView {

        void onGetManagementCheckList(CheckListBean checkListBean);

        /**
         * Carries projectId and email beside the CodeBean result, although buildCheckBill takes
         * neither, so these values do not come from the request arguments.
         */
        void onBuildCheckBill(BaseBean<CodeBean> base, String projectId, String email);

        void setPdfList(List<String> pdfPaths);

        void onUploadPdf(String absolutePath, String url);
    }
}
