/*
 * Loads real measure details by measure id in three ways: the inspect detail, the check detail,
 * and a merged simple detail. Each way has its own view callback. The check detail arrives as the
 * nested MeasureInspectCheckDetailBean.ListBean rather than the full bean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;

public interface IRealMeasureDetailPresenter extends IBasePresenter {
    /**
     * 获取详情(验标)
     */
    void getMeasureInspectDetail(String measureId);

    /**
     * 获取详情(核查)
     */
    void getMeasureCheckDetail(String measureId);

    /**
     * 验标/核查 合并后的 详情
     */
    void getSimple(String measureId);

    interface IRealMeasureDetailView extends IBaseView {

        /**
         * 获取详情(验标)
         */
        void onGetMeasureInspectDetail(MeasureInspectCheckDetailBean bean);

        /**
         * 获取详情(核查)
         */
        void onGetMeasureCheckDetail(MeasureInspectCheckDetailBean.ListBean bean);

        /**
         * 验标/核查 合并后的 详情 结果回调
         */
        void onGetSimple(ExampleBean bean);
    }
}
