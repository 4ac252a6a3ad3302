/*
 * Declares a paged, keyword-filtered list request scoped by project id, numeric id and type,
 * returning void. The view's one callback receives an RfidManagementListBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RfidManagementListBean;

public interface IRfidQualityMFragmentPresenter extends IBasePresenter {
    void getRfidManagementListByType(String projectId, int id, int type, int pageNum, String keyWords);
    interface IRfidQualityMFragmentView extends IBaseView {
        void onGetRfidManagementListByType(RfidManagementListBean rfidManagementListBean);
    }
}
