/*
 * Fetches progress details by an integer progress id and returns a ProgressDetailBean to the
 * view's single callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.ProgressDetailBean;

public interface IProjectProcessDetailPresenter extends IBasePresenter {

    void getProgressDetail(int progressId);

    interface IProjectProcessDetailView extends IBaseView {
        void onGetProgressDetail(ProgressDetailBean bean);
    }
}
