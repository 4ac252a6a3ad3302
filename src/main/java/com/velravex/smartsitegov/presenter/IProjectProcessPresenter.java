/*
 * Supports a project progress screen with two separate requests, floor info by project and a paged
 * progress list. Each request is answered by its own view callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.ProgressListBean;

public interface IProjectProcessPresenter extends IBasePresenter {

    void getFloorInfo(String projectId);

    /**
     * Filters by floor, a time string and an integer process value, one page at a time.
     */
    void getProgressList(String projectId, String floorId, String time, int process, int pageIndex);

    interface IProjectProcessView extends IBaseView {
        void onGetProgressList(ProgressListBean bean);

        //获取楼层信息回调
        void onGetFloorInfo(FloorInfoBean bean);
    }
}
