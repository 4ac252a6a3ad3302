/*
 * Declares a paged request by project id and page number that returns void. The view's one added
 * callback, which takes a StayBandDeviceBeanList, is the declared route for each page.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;

public interface IRfidMBandDevicePresenter extends IBasePresenter {
    void getBandedDeviceList(String projectId, int pageNum);

    interface IRfidMBandDeviceView extends IBaseView {
        void onGetBandedDeviceList(StayBandDeviceBeanList stayBandDeviceBeanList);
    }
}
