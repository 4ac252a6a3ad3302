/*
 * Declares view callbacks for an NFC device detail screen; the presenter adds no request methods.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.DeviceManagerBean;

public interface INFCDeviceDetailPresenter extends IBasePresenter {
    interface INFCDeviceDetailView extends IBaseView {
        void requestInfoSuccess(DeviceManagerBean info);

        /**
         * Unlike requestInfoSuccess, this callback carries no data.
         */
        void onGetRfidInfoByProjectId();
    }
}
