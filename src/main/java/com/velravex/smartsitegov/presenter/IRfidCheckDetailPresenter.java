/*
 * Loads one RFID check detail by integer id and passes the RfidCheckDetailBean to the view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.RfidCheckDetailBean;

public interface IRfidCheckDetailPresenter extends IBasePresenter {

    void getCheckDetailById(int id);

    interface IRfidCheckDetailView extends IBaseView {
        void onGetCheckDetailById(RfidCheckDetailBean result);
    }
}
