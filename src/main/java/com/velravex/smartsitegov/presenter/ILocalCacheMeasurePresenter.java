/*
 * Submits a list of cached BeginMeasureBean records in one call. The view callback receives a
 * BaseBean holding a List of OfflineErrorBean together with a list of BeginMeasureBean, so errors
 * can be read against the records.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflineErrorBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;

import java.util.List;

public interface ILocalCacheMeasurePresenter extends IBasePresenter {
     void submitMeasureCache(List<BeginMeasureBean> measureBeanList);
    interface ILocalCacheMeasureView extends IBaseView{

        void onSubmitMeasureCache(BaseBean<List<OfflineErrorBean>> errorBeans, List<BeginMeasureBean> measureBeanList);

    }
}
