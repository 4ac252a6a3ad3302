/*
 * Meets IRealMeasureDetailResumePresenter with an empty implementation: the constructor gives the
 * view to BasePresenter, and no override contains any code.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailResumePresenter;

/**
 * Presenter of a screen that makes no requests of its own.
 */
public class RealMeasureDetailResumePresenter extends BasePresenter<IRealMeasureDetailResumePresenter.IRealMeasureDetailResumeView> implements IRealMeasureDetailResumePresenter {

    public RealMeasureDetailResumePresenter(IRealMeasureDetailResumePresenter.IRealMeasureDetailResumeView mvpView) {
        super(mvpView);
    }

    /**
     * Empty handler, so a reported error produces no visible reaction.
     */
    @Override
    public void onError(String errorMsg) {
    }

    /**
     * The lifecycle methods are empty because no field exists to pause, stop or clear.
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
