/*
 * Base presenter that keeps the view given to its constructor in mvpView.
 */
package com.base.util.baseui.base;

/**
 * Presenter基类，持有视图
 */
public abstract class BasePresenter<V extends IBaseView> {

    protected V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }
}
