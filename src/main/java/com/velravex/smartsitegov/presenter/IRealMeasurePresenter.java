/*
 * Requests the real measure category index for a project and a time string, and returns a
 * MeasureCategoryNumBean to the view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.realmeasure.MeasureCategoryNumBean;

public interface IRealMeasurePresenter extends IBasePresenter {
    //获取实测实量分类指数表
    void getMeasureCategoryNum(String projectId, String time);

    interface IRealMeasureView extends IBaseView {
        //获取实测实量分类指数表结果回调
        void onGetMeasureCategoryNum(MeasureCategoryNumBean bean);
    }
}
