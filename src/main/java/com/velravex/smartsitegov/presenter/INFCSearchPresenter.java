/*
 * Declares an empty presenter and view pair for NFC search that adds nothing to the base
 * contracts.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface INFCSearchPresenter extends IBasePresenter {
    interface INFCSearchView extends IBaseView {

    }
}
