/*
 * Implements IRfidCheckRecordPresenter as a shell: the view is handed to BasePresenter, and the
 * rest of the overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.presenter.IRfidCheckRecordPresenter;

/**
 * Presenter of a screen that makes no requests of its own.
 */
public class RfidCheckRecordPresenter extends BasePresenter<IRfidCheckRecordPresenter.IRfidCheckRecordView> implements IRfidCheckRecordPresenter {

    public RfidCheckRecordPresenter(IRfidCheckRecordPresenter.IRfidCheckRecordView mvpView) {
        super(mvpView);
    }

    /**
     * Errors are discarded and not passed on to the view.
     */
    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    /**
     * Holds nothing, so there is nothing to release on destroy.
     */
    @Override
    public void destroy() {
    }
}
