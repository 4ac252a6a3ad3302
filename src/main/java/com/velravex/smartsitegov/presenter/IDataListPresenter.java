/*
 * Both interfaces here declare no members beyond their base interfaces.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface IDataListPresenter extends IBasePresenter{

    interface IDataListView extends IBaseView{


    }
}
