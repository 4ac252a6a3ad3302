/*
 * Both interfaces here declare no members beyond IBasePresenter and IBaseView.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface ICheckPDFPresenter extends IBasePresenter {

    interface ICheckPDFView extends IBaseView {

    }
}
