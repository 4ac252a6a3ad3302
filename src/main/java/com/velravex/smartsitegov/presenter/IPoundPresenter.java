/*
 * Requests pound information for a project id and hands the resulting PoundBean to the view's
 * success callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.PoundBean;

public interface IPoundPresenter extends IBasePresenter {

    void requestInfo(String projectId);

    interface IPoundView extends IBaseView {
        void requestInfoSuccess(PoundBean poundBean);
    }
}
