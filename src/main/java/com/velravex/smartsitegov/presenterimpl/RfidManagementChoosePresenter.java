/*
 * Covers IRfidManagementChoosePresenter with no logic of its own: the view goes to BasePresenter
 * through the constructor, and each remaining method is an empty override.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.presenter.IRfidManagementChoosePresenter;

/**
 * Presenter of a screen that makes no requests of its own.
 */
public class RfidManagementChoosePresenter extends BasePresenter<IRfidManagementChoosePresenter.IRfidManagementChooseView> implements IRfidManagementChoosePresenter {

    public RfidManagementChoosePresenter(IRfidManagementChoosePresenter.IRfidManagementChooseView mvpView) {
        super(mvpView);
    }

    /**
     * Any error given here is dropped unseen.
     */
    @Override
    public void onError(String errorMsg) {
    }

    /**
     * Lifecycle calls need no work because the class keeps no fields.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }
}
