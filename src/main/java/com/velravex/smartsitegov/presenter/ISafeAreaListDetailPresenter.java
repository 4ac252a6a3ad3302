/*
 * Declares four void, paged, keyword-filtered check-list requests by int id and type. The view
 * adds only one callback, taking a SafeAreaListDetailBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.SafeAreaListDetailBean;

public interface ISafeAreaListDetailPresenter extends IBasePresenter {
    void getCheckListByBillId(int id, int type, int pageNum, String keyWord);

    /**
     * Compared with getCheckListByBillId, this adds a status int between type and pageNum.
     */
    void getRectifySafeAreaCheckList(int id, int type, int status, int pageNum, String keyWord);
    void getQualityCheckListByBillId(int id, int type, int pageNum, String keyWord);

    void getQualityRectifySafeAreaCheckList(int id, int type, int status, int pageNum, String keyWord);
    interface ISafeAreaListDetailView extends IBaseView {
        void onGetManagementCheckList(SafeAreaListDetailBean page);
    }
}
