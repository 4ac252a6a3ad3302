/*
 * Fetches one page of notifications through ServiceApi.getNotificationList and delivers the page
 * data to the view held by BasePresenter. A successful reply passes getData to
 * onGetNotificationList. A server refusal or failed request reaches showError as text, and no
 * progress indicator is used.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.NotificationListBean;
import com.velravex.smartsitegov.presenter.INoticeListPresenter;

import io.reactivex.observers.DisposableObserver;

public class NoticeListPresenter extends BasePresenter<INoticeListPresenter.INoticeListView> implements INoticeListPresenter {
    public NoticeListPresenter(INoticeListPresenter.INoticeListView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String error) {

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

    /**
     * pageIndex, pageSize and data go to the service unchanged. This presenter keeps no page
     * counter, so the caller chooses which page to ask for next.
     */
    @Override
    public void getNotificationList(int pageIndex, int pageSize, String data) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getNotificationList(pageIndex, pageSize, data),
                new DisposableObserver<BaseBean<NotificationListBean>>() {
                    @Override
                    public void onNext(BaseBean<NotificationListBean> notificationListBeanBaseBean) {
                        if (notificationListBeanBaseBean.isSuccess()) {
                            mvpView.onGetNotificationList(notificationListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(notificationListBeanBaseBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandler turns the throwable into display text, so the view
                        // receives network errors and server refusals the same way, as a message
                        // string.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
