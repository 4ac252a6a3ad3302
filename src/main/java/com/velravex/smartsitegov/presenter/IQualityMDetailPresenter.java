/*
 * Loads one management record by integer id for the view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.ManagementDetailBean;

public interface IQualityMDetailPresenter extends IBasePresenter {

    void getManagementDetailById(int id);

    /**
     * This nested IQualityMView is a separate type from the one in IQualityMPresenter, even though
     * both share the same simple name.
     */
    interface IQualityMView extends IBaseView {
        void onGetManagementDetailById(ManagementDetailBean bean);
    }
}
