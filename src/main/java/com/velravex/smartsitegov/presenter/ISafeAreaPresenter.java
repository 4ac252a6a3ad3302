/*
 * Declares two void, paged, keyword-filtered requests by project id and int id. The view declares
 * a callback taking a SafeAreaCheckListBean and another taking an ArrayList of strings.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;

import java.util.ArrayList;

public interface ISafeAreaPresenter extends IBasePresenter {
    void getManagementCheckList(String projectId, int id, int pageNum, String keyWord);

    void getQualityCheckList(String projectId, int id, int pageNum, String keyWord);

    interface ISafeAreaView extends IBaseView {
        void onGetManagementCheckList(SafeAreaCheckListBean list);

        void onRequestPictureSuccess(ArrayList<String> list);
    }
}
