/*
 * Fetches pages of risk alarm records and submits updates to a single alarm, passing each outcome
 * to the risk-warning view. Both methods build a ServiceApi call and subscribe through HttpUtil. A
 * successful reply's payload goes to the matching view callback, and a failed reply's message goes
 * to showError. No progress indicator is driven here, and the lifecycle hooks are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RiskWarnListBean;
import com.velravex.smartsitegov.presenter.IRiskWarnPresenter;

import io.reactivex.observers.DisposableObserver;

public class RiskWarnPresenter extends BasePresenter<IRiskWarnPresenter.IRiskWarnView> implements IRiskWarnPresenter {
    public RiskWarnPresenter(IRiskWarnView mView) {
        super(mView);
    }

    /**
     * keyword, pageNum and type go to getAlarmInfo unchanged; each call subscribes a new observer
     * for its own request.
     */
    @Override
    public void getAlarmInfo(String keyword, int pageNum, int type) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getAlarmInfo(keyword, pageNum, type), new DisposableObserver<BaseBean<RiskWarnListBean>>() {
            @Override
            public void onNext(BaseBean<RiskWarnListBean> bean) {
                if (bean.isSuccess()) {
                    mvpView.onGetAlarmInfo(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's own message is shown as it is, without passing through
                // ExceptionHandler, so the text depends on the exception type.
                mvpView.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void updateAlarmInfo(int id, String no, String content, int status) {
        // On success the whole BaseBean goes to onUpdateAlarmInfo because this request has no
        // typed payload; id picks the alarm, while no, content and status are sent as given.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).updateAlarmInfo(id, no, content, status), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.isSuccess()) {
                    mvpView.onUpdateAlarmInfo(bean);
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * The String-based onError from the presenter interface is empty, so in this class errors
     * reach the view only through the observers' showError calls.
     */
    @Override
    public void onError(String text) {

    }
}
