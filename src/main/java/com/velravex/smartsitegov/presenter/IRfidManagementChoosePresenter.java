/*
 * Pairs a presenter interface and a view interface that declare nothing beyond IBasePresenter and
 * IBaseView.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface IRfidManagementChoosePresenter extends IBasePresenter {
    interface IRfidManagementChooseView extends IBaseView {

    }
}
