/*
 * Presenter contract: an error callback and four lifecycle calls.
 */
package com.base.util.baseui.base;

/**
 * 所有Presenter接口的基础
 */
public interface IBasePresenter {

    void onError(String errorMsg);

    void resume();

    void pause();

    void stop();

    void destroy();
}
