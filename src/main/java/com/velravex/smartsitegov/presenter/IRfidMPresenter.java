/*
 * Declares a request that takes a project id and a checkFlag, both as strings, and returns void.
 * The view's only added callback receives a CategoryBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.CategoryBean;

public interface IRfidMPresenter extends IBasePresenter {
    void getSCategoryNum(String projectId, String checkFlag);

    interface IRfidMView extends IBaseView {
        void onGetSCategoryNum(CategoryBean categoryBean);
    }
}
