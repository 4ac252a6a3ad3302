/*
 * Declares a void request by numeric id, so its result can surface only through a view callback
 * such as the one taking an RfidManagementDetailBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RfidManagementDetailBean;

public interface IRfidDetailPresenter extends IBasePresenter {
    void getManagementDetailById(int id);

    interface IRfidView extends IBaseView {
        void onGetManagementDetailById(RfidManagementDetailBean rfidManagementDetailBean);
    }
}
