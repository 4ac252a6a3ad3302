/*
 * Loads labels for a project page by page and records prints. requestList fetches the page at
 * mPageIndex with mPageSize entries and replaces or extends the view's list. mPageIndex advances
 * only after a page with data arrives, and resetPageIndex returns to the first page. The refresh
 * and load-more indicators are finished however the request ends. hasPrint sends an id to the
 * server with an observer that ignores every outcome, and the lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.LabelBean;
import com.velravex.smartsitegov.presenter.ILabelPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class LabelPresenter extends BasePresenter<ILabelPresenter.ILabelView> implements ILabelPresenter {
    /**
     * Fixed page size sent with each list request. Nothing in this class changes it.
     */
    private int mPageSize = 200;
    /**
     * One-based page counter shared between requestList and its observer. It is read when the
     * request is built and again when the response arrives, so it must not change in between.
     */
    private int mPageIndex = 1;

    public LabelPresenter(ILabelView mvpView) {
        super(mvpView);
    }

    /**
     * Call this before a refresh so the next requestList fetches page 1 and its response replaces
     * the list instead of appending to it.
     */
    public void resetPageIndex() {
        mPageIndex = 1;
    }

    @Override
    public void requestList(String pId, String orderNo, String buildingId) {
        HttpUtil.getInstance().clear();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getLabel(pId, orderNo, mPageIndex, mPageSize, buildingId)
                , new DisposableObserver<BaseBean<LabelBean>>() {
                    @Override
                    public void onNext(BaseBean<LabelBean> labelBeanBaseBeanNetworkResponse) {
                        if (labelBeanBaseBeanNetworkResponse.isSuccess()) {
                            if (labelBeanBaseBeanNetworkResponse.getData() != null
                                    && labelBeanBaseBeanNetworkResponse.getData().getList() != null) {
                                // First page replaces the list, later pages are appended
                                if (mPageIndex == 1) {
                                    mvpView.setList(labelBeanBaseBeanNetworkResponse.getData().getList());
                                } else {
                                    mvpView.appendList(labelBeanBaseBeanNetworkResponse.getData().getList());
                                }
                                // Advances only when data with a non-null list arrived. For
                                // example, starting at 1, the first page sets the list and moves
                                // the index to 2, and the next call appends page 2 and moves it to
                                // 3. A failed response, or one with null data or a null list,
                                // leaves the index where it was, so the same page is requested
                                // again.
                                mPageIndex++;
                            }
                        } else {
                            mvpView.showError(labelBeanBaseBeanNetworkResponse.getMessage());
                        }
                    }

                    // Errors show a message and finish both refresh and load-more.
                    @Override
                    public void onError(Throwable e) {
                        mvpView.finishRefresh();
                        mvpView.finishLoadMore();
                        mvpView.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // By the RxJava contract, onComplete and onError are exclusive, so
                        // finishing the indicators in both covers every way the request can end.
                        mvpView.finishRefresh();
                        mvpView.finishLoadMore();
                    }
                });
    }

    @Override
    public void hasPrint(String id) {
        // The id is sent as a single-entry map under the key "id", which is the form
        // ServiceApi.hasPrint takes.
        Map<String,String> mapParam = new HashMap<>();
        mapParam.put("id",id);
        // Fire-and-forget: the observer ignores the result and any failure, so the view is never
        // told whether the print was recorded.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).hasPrint(mapParam)
                , new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean labelBeanBaseBeanNetworkResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onError(String msg) {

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

    @Override
    public void destroy() {

    }
}
