/*
 * Pairs a presenter interface and a view interface that add nothing to IBasePresenter and
 * IBaseView.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface ITreeViewPresenter extends IBasePresenter{

    interface ITreeView extends IBaseView {
    }
}
