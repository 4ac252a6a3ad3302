/*
 * Fetches one page of PDF list data for the view, choosing between two ServiceApi endpoints by the
 * management type that UserInfoBean returns at call time. The view first gets showProgress. It
 * then gets either onGetQSPdfList with the response data or showError with the server message, and
 * hideProgress once the stream completes or fails. Any type other than 1 or 2 sends no request and
 * hides the progress at once.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.PdfListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQSPdfListPresenter;

import io.reactivex.observers.DisposableObserver;

public class QSPdfListPresenter extends BasePresenter<IQSPdfListPresenter.IQSPdfListView> implements IQSPdfListPresenter {
    /**
     * Passes the view to BasePresenter; every callback below reports through the inherited
     * mvpView.
     */
    public QSPdfListPresenter(IQSPdfListPresenter.IQSPdfListView mvpView) {
        super(mvpView);
    }

    /**
     * These lifecycle hooks and onError(String) do nothing in this class; all view updates come
     * from the observers in getQSPdfList.
     */
    @Override
    public void destroy() {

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
    public void onError(String msg) {

    }

    @Override
    public void getQSPdfList(String id, String checkType, int pageNum, int pageSize) {
        // Progress is shown before the type check, so each branch, default included, has to close
        // it with hideProgress.
        mvpView.showProgress();
        // The type is read again on each call, so a change takes effect on the next request. For
        // example, type 2 routes the same id, checkType, pageNum and pageSize to getQPdfList
        // instead of getSPdfList.
        int type = UserInfoBean.getSpManagementType();
        switch (type) {
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getSPdfList(id, checkType, pageNum, pageSize), new DisposableObserver<BaseBean<PdfListBean>>() {
                    @Override
                    public void onNext(BaseBean<PdfListBean> listBean) {
                        // A null body is skipped with no view callback; onComplete still clears
                        // the progress afterwards.
                        if (listBean == null) {
                            return;
                        }
                        // A failure reported by the server arrives through onNext, not onError, so
                        // its message goes to showError while the progress waits for onComplete.
                        if (listBean.isSuccess()) {
                            mvpView.onGetQSPdfList(listBean.getData());
                        } else {
                            mvpView.showError(listBean.getMessage());
                        }
                    }

                    // Network or parsing failures end the stream here, and under the RxJava
                    // contract onComplete does not follow, so progress must be hidden in this
                    // method too.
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
                break;
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                        .getQPdfList(id, checkType, pageNum, pageSize), new DisposableObserver<BaseBean<PdfListBean>>() {
                    @Override
                    public void onNext(BaseBean<PdfListBean> listBean) {
                        if (listBean == null) {
                            return;
                        }
                        if (listBean.isSuccess()) {
                            mvpView.onGetQSPdfList(listBean.getData());
                        } else {
                            mvpView.showError(listBean.getMessage());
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
                break;
            default:
                // No endpoint matches, so the indicator shown above is closed here rather than by
                // an observer.
                mvpView.hideProgress();
                break;
        }
    }
}
