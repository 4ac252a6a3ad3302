/*
 * Loads and deletes work reminders for a project. requestList fetches a reminder list filtered by
 * record type and count, and hands only a non-null list to the view. deleteItem removes one
 * reminder by id and tells the view through deleteSuccess. The presenter holds two page fields,
 * but the request takes its count from the numPerPage argument.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RemindBean;
import com.velravex.smartsitegov.presenter.IRemindPresenter;

import io.reactivex.observers.DisposableObserver;

public class RemindPresenter extends BasePresenter<IRemindPresenter.IRemindView> implements IRemindPresenter {

    /**
     * Page size and index kept by the presenter. Only resetPageIndex touches the index, setting it
     * back to 0.
     */
    private int mPageSize = 5;
    private int mPageIndex = 0;

    public RemindPresenter(IRemindView mvpView) {
        super(mvpView);
    }

    public void resetPageIndex(){
        mPageIndex = 0;
    }

    @Override
    public void requestList(String projectId, String recordType, int numPerPage) {
        // numPerPage is sent as given. No progress is shown for this request, and onComplete is
        // empty.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getWorkRemind(projectId,recordType,numPerPage), new DisposableObserver<BaseBean<RemindBean>>() {
            @Override
            public void onNext(BaseBean<RemindBean> workRemindBeanBaseBean) {
                if (workRemindBeanBaseBean.isSuccess()) {
                    // When the reply succeeds but its data or list is null, the view gets neither
                    // a list nor an error.
                    if(workRemindBeanBaseBean.getData() != null && workRemindBeanBaseBean.getData().getList() != null){
                        mvpView.requestListSuccess( workRemindBeanBaseBean.getData().getList());
                    }
                } else {
                    mvpView.showError(workRemindBeanBaseBean.getMessage());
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

    @Override
    public void deleteItem(String id) {
        mvpView.showProgress();
        // Raw BaseBean type, since only isSuccess and getMessage are read from the reply.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).deleteRemind(id), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.isSuccess()) {
                    mvpView.deleteSuccess();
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
                mvpView.hideProgress();
            }
        });
    }


    @Override
    public void onError(String msg) {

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
}
