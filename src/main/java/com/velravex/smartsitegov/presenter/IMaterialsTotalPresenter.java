/*
 * Pairs a request for material totals over a project and date range with a view callback that
 * receives the totals as a list of MaterialsTotalBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.MaterialsTotalBean;

import java.util.List;

public interface IMaterialsTotalPresenter extends IBasePresenter {
    void getMaterialsTotal(String projectId, String startDateStr, String endDateStr);

    interface IMaterialsTotalView extends IBaseView {
        void getMaterialsTotalSuccess(List<MaterialsTotalBean> materialsTotalList);
    }
}
