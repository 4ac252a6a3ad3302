/*
 * Submits a list of measure push entries through the presenter and reports the outcome to the
 * view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasurepost.MeasurePushBean;

import java.util.List;

public interface IMeasurePushPresenter extends IBasePresenter {
    /**
     * @param measurePushList 推送验收，核查列表
     */
    void submitMeasurePush(List<MeasurePushBean> measurePushList);

    /**
     * The view's only callback receives the submission result as a generic BaseBean rather than a
     * typed result.
     */
    interface IMeasurePushView extends IBaseView {
        /**
         * 回调
         */
        void onSubmitMeasurePush(BaseBean baseBean);
    }
}
