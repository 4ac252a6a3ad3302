/*
 * Pairs a single submission of a BeginMeasureBean with a view callback that receives an untyped
 * BaseBean response.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;

public interface IBeginMeasurePresenter extends IBasePresenter{
    void submitMeasureInfo(BeginMeasureBean beginMeasureBean);
    interface IBeginMeasureView extends IBaseView{

        void onSubmitMeasureInfo(BaseBean baseBean);

    }

}
