/*
 * Loads a paged list of measurement construction records for a project, a measure id and a state,
 * and keeps its own page counter between calls. The counter starts at 1 and is sent with every
 * request together with a fixed page size of 8. It advances only after a successful response, so
 * repeated calls step through the pages. resetPageIndex sends the next request back to the first
 * page.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureConstructBean;
import com.velravex.smartsitegov.presenter.IChooseConstructPresenter;

import io.reactivex.observers.DisposableObserver;

public class ChooseConstructPresenter  extends BasePresenter<IChooseConstructPresenter.IChooseConstructView> implements IChooseConstructPresenter {
    /**
     * Holds the next page to request, and onNext also reads it to choose between
     * onGetMeasureConstruct and appendList.
     */
    private int mPageIndex=1;
    private int mPageSize=8;
    public ChooseConstructPresenter(IChooseConstructPresenter.IChooseConstructView mvpView) {
        super(mvpView);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onError(String errorMsg) {

    }
    /**
     * Call this before getMeasureConstruct to start over from page 1. Without it, the next call
     * asks for the page after the last successful one.
     */
    public void resetPageIndex(){
        this.mPageIndex=1;
    }
    @Override
    public void getMeasureConstruct(String projectId, String realMeasureId, String state) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getMeasureConstruct(projectId,realMeasureId,state,mPageIndex,mPageSize), new DisposableObserver<BaseBean<MeasureConstructBean>>() {
            @Override
            public void onNext(BaseBean<MeasureConstructBean> stringBaseBean) {
                if (stringBaseBean.isSuccess()){
                    // first page replaces the list, later pages are appended
                    if (mPageIndex==1){
                        mvpView.onGetMeasureConstruct(stringBaseBean.getData());

                    }else {
                        mvpView.appendList(stringBaseBean.getData());
                    }
                    // For example, the first success shows page 1 and sets the index to 2, and the
                    // next success appends page 2 and sets it to 3. A failure response leaves the
                    // index unchanged, so the same page is requested again.
                    mPageIndex++;
                }else {
                    mvpView.showError(stringBaseBean.getMessage());
                }
            }

            // The error is reported to the view and the progress indicator is cleared.
            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();

            }
        });
    }
}
