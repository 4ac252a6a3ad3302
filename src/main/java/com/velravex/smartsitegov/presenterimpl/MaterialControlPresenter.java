/*
 * Fulfils IMaterialControlPresenter with no logic: the view goes to BasePresenter and the other
 * overrides do nothing.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.presenter.IMaterialControlPresenter;

/**
 * Presenter of a screen that makes no requests of its own.
 */
public class MaterialControlPresenter extends BasePresenter<IMaterialControlPresenter.IMaterialControlView> implements IMaterialControlPresenter {

    /**
     * Sets up nothing beyond what BasePresenter does with mvpView.
     */
    public MaterialControlPresenter(IMaterialControlPresenter.IMaterialControlView mvpView) {
        super(mvpView);
    }

    /**
     * Error text is ignored and not shown.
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
     * No resources are held, so destroy has nothing to free.
     */
    @Override
    public void destroy() {
    }
}
