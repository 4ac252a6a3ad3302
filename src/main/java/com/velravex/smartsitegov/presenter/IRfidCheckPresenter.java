/*
 * Queries RFID info for a project by type and status, and looks up a returned device by RFID code
 * and status. Both callbacks receive filter values alongside the result.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesAndPointInfo;

public interface IRfidCheckPresenter extends IBasePresenter {

    void getRfidInfoByProjectId(String projectId, String type, int status);

    void getRfidBackDeviceInfo(String rfidCode, int status);

    interface IRfidCheckView extends IBaseView {
        void onGetRfidInfoByProjectId(BaseBean result, String type, int status);

        /**
         * The keyword argument has no counterpart among getRfidBackDeviceInfo's parameters.
         */
        void onGetRfidBackDeviceInfo(String rfidCode, RfidDevicesAndPointInfo result, int status, String keyword);
    }
}
