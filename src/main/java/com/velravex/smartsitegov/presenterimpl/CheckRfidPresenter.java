/*
 * Loads a page of RFID checks for an MVP view from one endpoint, with no branch on the user's
 * management type. getManagementRfidCheckList shows progress, subscribes an observer to
 * getRfidManagementCheckList through HttpUtil, and the observer passes the data or an error
 * message to the view, hiding progress on completion. The lifecycle and string error hooks are
 * empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidCheckListBean;
import com.velravex.smartsitegov.presenter.ICheckRfidPresenter;

import io.reactivex.observers.DisposableObserver;

public class CheckRfidPresenter extends BasePresenter<ICheckRfidPresenter.ICheckRfidView> implements ICheckRfidPresenter {

    public CheckRfidPresenter(ICheckRfidPresenter.ICheckRfidView mvpView) {
        super(mvpView);
    }

    @Override
    public void destroy() {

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
    public void onError(String message) {
    }

    @Override
    public void getManagementRfidCheckList(String realNameCode, int pageIndex, int pageSize, String orderBy) {
        mvpView.showProgress();
        // realNameCode and the paging and ordering values are forwarded unchanged.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .getRfidManagementCheckList(realNameCode, pageIndex, pageSize, orderBy),
                new DisposableObserver<BaseBean<RfidCheckListBean>>() {
            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // ExceptionHandler turns the Throwable into a message string for the view.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onNext(BaseBean<RfidCheckListBean> rfidCheckListBeanBaseBean) {
                // A null reply is dropped; otherwise isSuccess chooses between the
                // RfidCheckListBean payload and the server's message.
                if (rfidCheckListBeanBaseBean == null) return;
                if (rfidCheckListBeanBaseBean.isSuccess()) {
                    mvpView.onGetRfidManagementCheckList(rfidCheckListBeanBaseBean.getData());
                } else {
                    mvpView.showError(rfidCheckListBeanBaseBean.getMessage());
                }
            }
        });
    }
}
