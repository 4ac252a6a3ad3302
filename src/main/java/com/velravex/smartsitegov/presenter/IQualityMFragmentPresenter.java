/*
 * Loads management records for a project filtered by integer type, status and level and a date
 * string, and returns a ManagementListBean to the view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.ManagementListBean;

public interface IQualityMFragmentPresenter extends IBasePresenter {
    void getManagementListByType(String projectId, int type, int status, int level, String date);

    interface IQualityMFragmentView extends IBaseView {
        void onGetManagementListByType(ManagementListBean bean);
    }
}
