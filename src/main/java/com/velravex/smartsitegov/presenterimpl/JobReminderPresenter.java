/*
 * Loads work reminders for a project one page at a time. getWorkReminder forwards pId, date,
 * pageNum and pageSize to the service unchanged. It then delivers the envelope's data to
 * onGetWorkReminder on success, or its message to showError. The presenter keeps no paging state
 * and shows no progress, and the lifecycle overrides are empty.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.JobReminderBean;
import com.velravex.smartsitegov.presenter.IJobReminderPresenter;

import io.reactivex.observers.DisposableObserver;

public class JobReminderPresenter extends BasePresenter<IJobReminderPresenter.IJobReminderView> implements IJobReminderPresenter {
    public JobReminderPresenter(IJobReminderPresenter.IJobReminderView mvpView) {
        super(mvpView);
    }

    @Override
    public void getWorkReminder(String pId, String date, int pageNum, int pageSize) {
        // The caller owns pagination, since nothing here remembers which page was requested last.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getWorkReminder(pId, date, pageNum, pageSize)
                , new DisposableObserver<BaseBean<JobReminderBean>>() {
                    @Override
                    public void onNext(BaseBean<JobReminderBean> baseBean) {
                        // Only the success flag is checked, so onGetWorkReminder receives
                        // getData() exactly as returned.
                        if (baseBean.isSuccess()) {
                            mvpView.onGetWorkReminder(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    // Transport errors are reported to the view.
                    @Override
                    public void onError(Throwable e) {
                        // The raw exception message is used directly, without ExceptionHandler.
                        // Throwable.getMessage can be null for exceptions created without a
                        // message.
                        mvpView.showError(e.getMessage());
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
