/*
 * View contract: show and hide progress, and show an error message.
 */
package com.base.util.baseui.base;

/**
 * 所有视图的基础回调
 */
public interface IBaseView {

    void showProgress();

    void hideProgress();

    void showError(String msg);
}
