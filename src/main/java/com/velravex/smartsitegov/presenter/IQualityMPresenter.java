/*
 * Two presenter requests share the one view callback that takes a CategoryBean: one for category
 * counts and one for quality category counts, both over a project and a time string.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.CategoryBean;

public interface IQualityMPresenter extends IBasePresenter {

    void getSCategoryNum(String projectId, String time);

    void getQualitySCategoryNum(String projectId, String time);

    interface IQualityMView extends IBaseView {
        void onGetSCategoryNum(CategoryBean bean);
    }
}
