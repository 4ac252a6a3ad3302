/*
 * Fetches a check detail by its integer id and hands the view a CheckDetailBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.CheckDetailBean;

public interface ICheckDetailPresenter extends IBasePresenter {

    void getCheckDetailById(int id);

    interface ICheckDetailView extends IBaseView {

        void onGetCheckDetailById(CheckDetailBean checkDetailBean);

    }
}
