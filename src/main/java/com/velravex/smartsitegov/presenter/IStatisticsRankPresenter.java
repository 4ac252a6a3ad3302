/*
 * Declares three void ranking requests. The view's only added callback receives a List of
 * StatisicsRankBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.StatisicsRankBean;

import java.util.List;

public interface IStatisticsRankPresenter extends IBasePresenter{
    /**
     * Ids is a single String, and getProjectBalance uses the same three-argument shape.
     */
    void getCompanyBalance(String Ids, String project, int type);

    void getGroupBalance(String id);

    void getProjectBalance(String Ids, String project, int type);


    interface IStatisticsRankView extends IBaseView {
        void setList(List<StatisicsRankBean> list);
    }
}
