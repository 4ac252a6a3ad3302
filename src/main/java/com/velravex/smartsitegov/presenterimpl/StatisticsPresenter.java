/*
 * Passes the data-analysis view to BasePresenter and implements that view's showProgress,
 * hideProgress and showError methods with empty bodies, so calling them has no effect.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.velravex.smartsitegov.presenter.IStatisticsPresenter;

public class StatisticsPresenter extends BasePresenter<IStatisticsPresenter.IDataAnalysisView> implements IStatisticsPresenter.IDataAnalysisView{


    public StatisticsPresenter(IStatisticsPresenter.IDataAnalysisView mvpView){
        super(mvpView);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }
}
