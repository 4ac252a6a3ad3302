/*
 * Looks up the device bound to an RFID code and submits that device back under a manager id. Each
 * call has its own view callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;

public interface IPropertyBackPointPresenter extends IBasePresenter {
    void getBandDeviceInfo(String rfidCode);

    void submitDeviceBack(String rfidCode, int managerId);

    interface IPropertyBackPointView extends IBaseView {
        void onGetBandDeviceInfo(RfidDevicesInfo info);

        void onSubmitDeviceBack(BaseBean bean);
    }
}
