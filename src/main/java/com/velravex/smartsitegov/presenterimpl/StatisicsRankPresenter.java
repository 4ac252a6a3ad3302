/*
 * Fetches balance rankings from three endpoints (group, company and project) and shows each result
 * as a list in the same view. All three methods build a ServiceApi call through HttpUtil and
 * handle the BaseBean reply identically, so every level replaces the view's list through setList.
 * Because they share one setList target, the response that arrives last decides what the view
 * shows when requests overlap.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.StatisicsRankBean;
import com.velravex.smartsitegov.presenter.IStatisticsRankPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class StatisicsRankPresenter extends BasePresenter<IStatisticsRankPresenter.IStatisticsRankView> implements IStatisticsRankPresenter {


    public StatisicsRankPresenter(IStatisticsRankView mvpView){
        super(mvpView);
    }

    /**
     * Empty; each observer below reports errors to the view itself.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void getGroupBalance(String date) {
        // The group call needs only the date; the company and project methods add a group id and
        // an int type, which pass to the service unchanged.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getGroupBalance(date),new DisposableObserver<BaseBean<List<StatisicsRankBean>>>() {

            @Override
            public void onNext(@NonNull BaseBean<List<StatisicsRankBean>> baseBean) {

                // On success with null data the view is left untouched; on failure the server
                // message is shown.
                if (baseBean.isSuccess()) {
                    if (baseBean.getData() != null) {
                        mvpView.setList(baseBean.getData());
                    }
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's own message is shown as is, without the ExceptionHandler parsing
                // that the security-check presenters use.
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getCompanyBalance(String groupId,String date,int type) {
        // Same reply handling as getGroupBalance; groupId, date and type go to the company
        // endpoint.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getCompanyBalance(groupId,date,type),new DisposableObserver<BaseBean<List<StatisicsRankBean>>>() {

            @Override
            public void onNext(@NonNull BaseBean<List<StatisicsRankBean>> baseBean) {

                if (baseBean.isSuccess()) {
                    if (baseBean.getData() != null) {
                        mvpView.setList(baseBean.getData());
                    }
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getProjectBalance(String groupId,String date,int type) {
        // Identical to getCompanyBalance except that the project endpoint is called, so its list
        // also replaces whatever the view currently shows.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getProjectBalance(groupId,date,type),new DisposableObserver<BaseBean<List<StatisicsRankBean>>>() {

            @Override
            public void onNext(@NonNull BaseBean<List<StatisicsRankBean>> baseBean) {

                if (baseBean.isSuccess()) {
                    if (baseBean.getData() != null) {
                        mvpView.setList(baseBean.getData());
                    }
                } else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
