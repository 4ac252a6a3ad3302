/*
 * Presenter bound to an IZghfdView that only stores the view through the base constructor; its
 * progress and error callbacks are empty, so calling them has no effect.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.presenter.IZghfdPresenter;

public class ZghfdPresenter extends BasePresenter<IZghfdPresenter.IZghfdView> implements IZghfdPresenter {
    public ZghfdPresenter(IZghfdPresenter.IZghfdView mvpView) {
        super(mvpView);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String str) {

    }
}
