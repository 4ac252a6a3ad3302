/*
 * Drives the use of RFID points and devices. It covers a bound-point lookup, a paged bound-device
 * query, paged lists of points and devices still waiting, and separate submit calls for point use
 * and device use. Each request has a matching view callback. The two lookup callbacks also receive
 * the request's filter values alongside the result bean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;
import com.velravex.smartsitegov.bean.StayPointBeanList;

public interface IPropertyUsePresenter extends IBasePresenter {
    void getBandPointInfo(String projectId, int status, String rfidCode);

    void getBandDeviceInfo(String projectId, int pageIndex, int status, String keyWord);

    void getStayPointRfid(String projectId, int pageIndex);

    void getStayBandDevice(String projectId, int pageIndex);

    /**
     * Point use carries a status, an rfidCode and an int userId on top of the fields that device
     * use takes.
     */
    void submitPointUse(String projectId, String remarks, int managerId, int status, String rfidCode, int userId);

    void submitDeviceUse(String projectId, String remarks, int managerId, String rfidCode);

    interface IPorpertyUseView extends IBaseView {
        void onGetBandPointInfo(RfidPointInfo bean, int status, String rfidCodeOrName);

        /**
         * Besides echoing the status, page and keyword filters, this callback takes an rfidCode,
         * which getBandDeviceInfo does not accept.
         */
        void onGetBandDeviceInfo(String rfidCode, RfidDevicesInfo info, int status, int pageIndex, String keyWord);

        void onGetStayPointRfid(StayPointBeanList Bean);

        void onGetStayBandDevice(StayBandDeviceBeanList Bean);

        void onSubmitDeviceUse(BaseBean bean);

        void onSubmitPointUse(BaseBean bean);
    }
}
