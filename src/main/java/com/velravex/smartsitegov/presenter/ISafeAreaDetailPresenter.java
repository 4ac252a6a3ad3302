/*
 * Declares two void detail requests by int id, while the view adds just one callback, taking a
 * SafeAreaDetailBean. The two requests therefore share one declared result method.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.SafeAreaDetailBean;

public interface ISafeAreaDetailPresenter extends IBasePresenter {
    void getManagementDetailById(int id);

    void getQualityManagementDetailById(int id);

    interface ISafeAreaDetailMView extends IBaseView {
        void onGetManagementDetailById(SafeAreaDetailBean safeAreaDetailBean);
    }
}
