/*
 * Marks a notice as read by posting a NoticeReadBean through ServiceApi.readNotification and
 * reports the result to the view held by BasePresenter. Success hands the whole BaseBean to
 * onReadNotification. A refusal or failed request reaches showError as text.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.request.NoticeReadBean;
import com.velravex.smartsitegov.presenter.INoticeDetailPresenter;

import io.reactivex.observers.DisposableObserver;

public class NoticeDetailPresenter extends BasePresenter<INoticeDetailPresenter.INoticeDetailView> implements INoticeDetailPresenter {
    public NoticeDetailPresenter(INoticeDetailPresenter.INoticeDetailView mvpView) {
        super(mvpView);
    }

    /**
     * onError(String) and the lifecycle hooks are empty, and the presenter holds no state of its
     * own besides the view.
     */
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
     * No progress is shown or hidden, so onComplete is empty and the view hears only the success
     * or error callback.
     */
    @Override
    public void readNotification(NoticeReadBean bean) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).readNotification(bean),
                new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.isSuccess()) {
                            mvpView.onReadNotification(baseBean);
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
