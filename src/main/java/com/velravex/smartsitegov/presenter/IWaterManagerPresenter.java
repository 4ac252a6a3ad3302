/*
 * Declares one void request by project id. The view's only added callback receives a WaterUseBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.WaterUseBean;

public interface IWaterManagerPresenter extends IBasePresenter {
    void requestWaterInfo(String projectId);

    interface IWaterManagerView extends IBaseView {
        void requestInfoSuccess(WaterUseBean bean);
    }
}
