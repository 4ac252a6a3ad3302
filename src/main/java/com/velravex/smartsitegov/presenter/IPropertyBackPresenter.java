/*
 * Handles returning RFID devices and points through two lookups by code and two back submissions.
 * The view has callbacks for point info, device info and the device back result.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;

public interface IPropertyBackPresenter extends IBasePresenter {
    void getBandDeviceInfo(String code);

    void getBandPointInfo(String code);

    /**
     * Unlike the lookups, the device back submission also needs a project id and an integer
     * manager id.
     */
    void submitDeviceBack(String rfidCode, String projectId, int managerId);

    void submitPointBack(String rfidCode, int status, int type, String backTime, int managerId, String userId);

    interface IPropertyBackView extends IBaseView {
        void onGetBandPointInfo(RfidPointInfo bean);

        void onGetBandDeviceInfo(RfidDevicesInfo info);

        void onSubmitDeviceBack(BaseBean bean);
    }
}
