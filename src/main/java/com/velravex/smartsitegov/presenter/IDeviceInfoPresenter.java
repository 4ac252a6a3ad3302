/*
 * Requests devices by project id, device type and page number and gives the view a list of
 * DeviceDetailBean; pageNum is an int, so each call names one page.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.websocket.DeviceDetailBean;

import java.util.List;

public interface IDeviceInfoPresenter extends IBasePresenter {
    void getDeviceInfo(String projectId, String deviceType, int pageNum);

    interface IDeviceInfoView extends IBaseView {
        void onGetDeviceInfo(List<DeviceDetailBean> listBeans);
    }
}
