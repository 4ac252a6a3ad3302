/*
 * Requests electric info for a project id and reports it to the view as an ElectricUseBean through
 * requestInfoSuccess.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.ElectricUseBean;

public interface IElectricManagerPresenter extends IBasePresenter{
    void requestElectricInfo(String projectId);
    interface IElectricManagerView extends IBaseView{
        void requestInfoSuccess(ElectricUseBean electricUseBean);
    }
}
