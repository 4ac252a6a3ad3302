/*
 * Extends IBaseView and nests a view interface; neither adds any methods.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBaseView;

public interface IZghfdPresenter extends IBaseView{
    interface IZghfdView extends IBaseView {


    }
}
