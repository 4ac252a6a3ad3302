/*
 * Declares the contract for a paged materials list: the presenter takes a project, a date range, a
 * type and paging values, and the view receives a MaterialsListBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.MaterialsListBean;

public interface IMaterialsListPresenter extends IBasePresenter {
    /**
     * Every argument, including the page index and page size, is passed as a String rather than a
     * number.
     */
    void getMaterialsList(String projectId, String startDate, String endDate, String type,
                          String pageIndex, String pageSize);

    interface IMaterialsListView extends IBaseView {
        void getMaterialsListSuccess(MaterialsListBean materialsListBean);
    }
}
