/*
 * Declares a paged fetch with an explicit page size, and an update by numeric id. Both return
 * void, and the view declares two callbacks, one taking a RiskWarnListBean and one taking a
 * BaseBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RiskWarnListBean;

public interface IRiskWarnPresenter extends IBasePresenter {
    void getAlarmInfo(String projectId, int pageNum, int pageSize);

    void updateAlarmInfo(int id, String checkRecord, String photoUrl, int isException);

    interface IRiskWarnView extends IBaseView {
        void onGetAlarmInfo(RiskWarnListBean riskWarnListBean);

        void onUpdateAlarmInfo(BaseBean baseBean);
    }
}
