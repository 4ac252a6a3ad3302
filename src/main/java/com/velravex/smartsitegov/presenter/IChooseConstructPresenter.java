/*
 * Loads constructs by project id, condition and user name. The view has two receivers for a
 * MeasureConstructBean, onGetMeasureConstruct and appendList, and which one gets a result is left
 * to the presenter.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.realmeasure.MeasureConstructBean;

public interface IChooseConstructPresenter extends IBasePresenter{
    void getMeasureConstruct(String projectId, String condition,String userName);
    interface IChooseConstructView extends IBaseView{

        void onGetMeasureConstruct(MeasureConstructBean measureConstructBean);

        void appendList(MeasureConstructBean measureConstructBean);

    }

}
