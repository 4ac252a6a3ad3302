/*
 * Drives the review screen of a real-measure record: uploading an image or a second kind of file,
 * submitting the filled BeginMeasureBean, looking up construction info by a code, and loading an
 * example record. Every method first shows progress, then subscribes a DisposableObserver to a
 * ServiceApi call through HttpUtil.subscribeApi and hands the unwrapped data to a view callback.
 * Unsuccessful replies and thrown errors both become showError messages. Upload replies carry a
 * String in data, which goes to the view as is.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructCodeInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.IdBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailReviewPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

public class RealMeasureDetailReviewPresenter extends BasePresenter<IRealMeasureDetailReviewPresenter.IRealMeasureDetailReviewView> implements IRealMeasureDetailReviewPresenter {
    public RealMeasureDetailReviewPresenter(IRealMeasureDetailReviewPresenter.IRealMeasureDetailReviewView mvpView) {
        super(mvpView);
    }

    /**
     * Progress is hidden in only two places: on an unsuccessful reply and in onError. On success
     * nothing here hides it and onComplete is empty, so after onUploadImage the progress state
     * rests with the view.
     */
    @Override
    public void uploadImage(String path) {
        mvpView.showProgress();
        // The file at path is wrapped by RetrofitUtil.getUploadSingleImage under the form field
        // name "file".
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {

            @Override
            public void onNext(BaseBean<String> basebean) {
                if (basebean.isSuccess()) {
                    mvpView.onUploadImage(basebean.getData());
                } else {
                    mvpView.showError(basebean.getMessage());
                    mvpView.hideProgress();
                }
            }


            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
            }
        });


    }

    @Override
    public void uploadRadio(String path, int recordId) {
        mvpView.showProgress();
        // Uses the same part builder and field name as uploadImage, but sends to the uploadRadio
        // endpoint instead.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {

            @Override
            public void onNext(BaseBean<String> basebean) {
                if (basebean.isSuccess()) {
                    // recordId is not sent to the server. The observer captures it and returns it
                    // to the view together with the reply data.
                    mvpView.onUploadRadio(basebean.getData(), recordId);
                } else {
                    // Unlike uploadImage, this failure branch does not hide progress. If the
                    // stream then completes, onComplete hides it.
                    mvpView.showError(basebean.getMessage());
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
    public void submitMeasureInfo(BeginMeasureBean bean) {
        // The role is overwritten from UserInfoBean before sending, so any role the caller set on
        // bean is replaced, and bean itself is modified.
        bean.setRole(UserInfoBean.getRole());
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).submitMeasureInfo(bean), new DisposableObserver<BaseBean<IdBean>>() {
            @Override
            public void onNext(BaseBean<IdBean> basebean) {
                if (basebean.isSuccess()) {

                    // The whole BaseBean, not just getData, is passed to the view.
                    mvpView.onSubmitMeasureInfo(basebean);

                } else {
                    mvpView.showError(basebean.getMessage());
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
    public void getConstructDetailByCode(String code) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getConstructDetailByCode(code), new DisposableObserver<BaseBean<ConstructCodeInfoBean>>() {
            @Override
            public void onNext(BaseBean<ConstructCodeInfoBean> constructCodeInfoBeanBaseBean) {
                if (constructCodeInfoBeanBaseBean.isSuccess()) {
                    mvpView.onGetConstructDetailByCode(constructCodeInfoBeanBaseBean.getData());
                } else {
                    mvpView.showError(constructCodeInfoBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Progress is hidden before the message is shown, the same order as every other
                // onError in this class.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                mvpView.hideProgress();
            }
        });
    }

    /**
     * Same getExample request as RealMeasureDetailPresenter.getSimple, but this version shows
     * progress first and also hides it on error.
     */
    @Override
    public void getSimple(String checkId) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getExample(checkId), new DisposableObserver<BaseBean<ExampleBean>>() {
            @Override
            public void onNext(BaseBean<ExampleBean> simpleListBeanBaseBean) {
                if (simpleListBeanBaseBean.isSuccess()) {
                    mvpView.onGetSimple(simpleListBeanBaseBean.getData());
                } else {
                    mvpView.showError(simpleListBeanBaseBean.getMessage());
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

    /**
     * Error and lifecycle hooks are empty, so nothing is paused or disposed from this class.
     */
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
