/*
 * Declares a paged request by project id and page number that returns void. Results are declared
 * to come back through the view's one callback, which takes a StayPointBeanList.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.StayPointBeanList;

public interface IRfidMBandPointPresenter extends IBasePresenter {
    void getBandedPointList(String projectId, int pageNum);

    interface IRfidMBandPointView extends IBaseView {
        void onGetBandedDeviceList(StayPointBeanList stayPointBeanList);
    }
}
