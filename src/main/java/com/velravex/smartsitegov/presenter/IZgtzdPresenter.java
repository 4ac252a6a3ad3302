/*
 * Pairs a presenter interface and a view interface that add no methods of their own.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface IZgtzdPresenter extends IBasePresenter{
    interface IZgtzdView extends IBaseView {


    }
}
