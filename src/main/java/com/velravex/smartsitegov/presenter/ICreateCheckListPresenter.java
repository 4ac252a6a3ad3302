/*
 * Declares the presenter for creating check lists: it fetches check and quality lists by search
 * text, askState, checkType and date, looks up persons, adds addresses for checks and
 * rectification, and lists and uploads PDFs.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;

import java.util.List;

public interface ICreateCheckListPresenter extends IBasePresenter {

    void getCheckList(String searchTxt, int askState, int checkType, String date);

    void getQualityList(String searchTxt, int askState, int checkType, String date);

    void getPersonInfo(int type, String keyword, int role);

    void addZgAddress(String projectId, String managementId, String userId, String ids, String devIds);

    void addCheckAddress(String safeRecordId, String remarks, String userId);

    void addQualityCheckAddress(String safeRecordId, String remarks, String userId);

    /**
     * Takes ids, days and remarks, unlike addZgAddress, which takes project, management, user and
     * device ids.
     */
    void addQualityZgAddress(String ids, String days, String remarks, String userId);

    void getPdfList();

    void uploadPdf(String path);

    interface ICreateCheckListView extends IBaseView {

        void setList(CreateCheckBean createCheckBeans);

        /**
         * type is passed back with the PersonInfoBean, as in the quality presenter's person
         * lookup.
         */
        void onGetPersonInfo(PersonInfoBean personInfoBean,int type);

        /**
         * Receives the same CreateCheckBean type as setList.
         */
        void addAddress(CreateCheckBean createCheckBeans);

        void setPdfList(List<String> pdfPaths);

        void onUploadPdf(String imageName);
    }
}
