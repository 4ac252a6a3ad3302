/*
 * Requests a list filtered by search text, askState, checkType and date and delivers a
 * RfidCheckListBean; unlike ICheckPresenter's list request, it takes no projectId.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RfidCheckListBean;

public interface ICheckRfidPresenter extends IBasePresenter {

    void getManagementRfidCheckList(String searchTxt, int askState, int checkType, String date);

    interface ICheckRfidView extends IBaseView {

        void onGetRfidManagementCheckList(RfidCheckListBean rfidCheckListBean);

    }
}
