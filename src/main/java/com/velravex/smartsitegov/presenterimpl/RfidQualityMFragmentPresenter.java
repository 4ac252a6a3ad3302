/*
 * Loads one page of an RFID management list filtered by keyword, area type and type, and hands the
 * result to the fragment's view. The single request method shows a progress indicator and
 * subscribes to the ServiceApi call through HttpUtil. It then routes the reply either to the list
 * callback or to showError. The lifecycle hooks and onError(String) do nothing.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidManagementListBean;
import com.velravex.smartsitegov.presenter.IRfidQualityMFragmentPresenter;

import io.reactivex.observers.DisposableObserver;

public class RfidQualityMFragmentPresenter extends BasePresenter<IRfidQualityMFragmentPresenter.IRfidQualityMFragmentView> implements IRfidQualityMFragmentPresenter {

    /**
     * Passes the view to BasePresenter; the observer callbacks below reach it through the
     * inherited mvpView field.
     */
    public RfidQualityMFragmentPresenter(IRfidQualityMFragmentView mView) {
        super(mView);
    }

    @Override
    public void getRfidManagementListByType(String keyword, final int pageNum, final int pageSize, final int areaType, final String type) {
        // The progress indicator is shown before the request starts and is hidden in onComplete or
        // onError.
        mvpView.showProgress();
        // All five arguments go to getRfidManagementList unchanged, so the caller chooses paging
        // through pageNum and pageSize.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidManagementList(keyword, pageNum, pageSize, areaType, type), new DisposableObserver<BaseBean<RfidManagementListBean>>() {
            @Override
            public void onNext(BaseBean<RfidManagementListBean> bean) {
                // A null reply is ignored, so the view gets neither data nor an error message for
                // that emission.
                if (bean == null) {
                    return;
                }
                // A reply marked as failed is shown through its own message and never reaches the
                // list callback.
                if (bean.isSuccess()) {
                    mvpView.onGetRfidManagementListByType(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onError(String text) {

    }
}
