/*
 * Drives the measurement fragment's server calls: each public method sends one ServiceApi request
 * through HttpUtil and routes the reply to the view held in mvpView. Most methods call
 * showProgress before subscribing and hide it again in onError or onComplete. onNext unwraps the
 * BaseBean envelope: on success the data goes to the matching view callback, otherwise the server
 * message goes to showError. Transport failures are turned into display text by ExceptionHandler.
 * The lifecycle hooks are empty, so nothing is cancelled when the screen pauses or is destroyed.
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
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.presenter.IBeginMeasureFragmentPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class BeginMeasureFragmentPresenter extends BasePresenter<IBeginMeasureFragmentPresenter.IBeginMeasureFragmentView> implements IBeginMeasureFragmentPresenter {
    public BeginMeasureFragmentPresenter(IBeginMeasureFragmentView view) {
        super(view);
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void uploadImage(String path) {
        mvpView.showProgress();
        // RetrofitUtil.getUploadSingleImage wraps the local file at path as a single upload part
        // named "file". The string data in the reply is handed to onUploadImage unchanged.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file",path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                // A reply that arrives but reports failure is shown as the server's message. No
                // upload callback is fired in that case.
                if (stringBaseBean.isSuccess()){
                    mvpView.onUploadImage(stringBaseBean.getData());
                }else {
                    mvpView.showError(stringBaseBean.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                // parseError maps the Throwable to an error object, and parseErrorMsg yields the
                // text the view displays.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void uploadRadio(String path, int recordCount) {
        mvpView.showProgress();
        // Uses the same "file" part wrapper as uploadImage but calls the uploadRadio endpoint.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file",path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.isSuccess()){
                    mvpView.onUploadRadio(stringBaseBean.getData(),recordCount);
                }else {
                    mvpView.showError(stringBaseBean.getMessage());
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
        // Looks up construction details by the given code and passes the resulting
        // ConstructCodeInfoBean to onGetConstructDetailByCode.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getConstructDetailByCode(code), new DisposableObserver<BaseBean<ConstructCodeInfoBean>>() {
            @Override
            public void onNext(BaseBean<ConstructCodeInfoBean> constructCodeInfoBeanBaseBean) {
                if (constructCodeInfoBeanBaseBean.isSuccess()){
                    mvpView.onGetConstructDetailByCode(constructCodeInfoBeanBaseBean.getData());
                }else {
                    mvpView.showError(constructCodeInfoBeanBaseBean.getMessage());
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
    public void getSimple(String url) {
        mvpView.showProgress();
        // url is passed straight to getExample as the request argument. The ExampleBean in the
        // reply goes to onGetSimple.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getExample(url), new DisposableObserver<BaseBean<ExampleBean>>() {
            @Override
            public void onNext(BaseBean<ExampleBean> exampleBeanBaseBean) {
                if (exampleBeanBaseBean.isSuccess()){
                    mvpView.onGetSimple(exampleBeanBaseBean.getData());
                }else {
                    mvpView.showError(exampleBeanBaseBean.getMessage());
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
    public void submitMeasureInfo(BeginMeasureBean m) {
        // The role is overwritten from UserInfoBean before sending, so any role the caller set on
        // m is replaced. m must be non-null or this line throws before any request is made.
        m.setRole(UserInfoBean.getRole());
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).submitMeasureInfo(m),
                new DisposableObserver<BaseBean<IdBean>>() {
            @Override
            public void onNext(BaseBean<IdBean> baseBean) {
                if (baseBean.isSuccess()){
                    // The whole BaseBean is forwarded rather than getData(), so the view unwraps
                    // the IdBean itself.
                    mvpView.onSubmitMeasureInfo(baseBean );
                }else {
                    mvpView.showError(baseBean.getMessage());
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
     * All four lifecycle hooks are no-ops.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void getBimModelList(String bimID) {
        // This method does not call showProgress, although onComplete still calls hideProgress.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getBimModelList(bimID), new DisposableObserver<BaseBean<List<MeasureBimModelBean>>>() {
            @Override
            public void onNext(BaseBean<List<MeasureBimModelBean>> baseBean) {
                if (baseBean != null) {
                    // Only the data is checked here, not isSuccess. A reply with a non-empty list
                    // is accepted; a null or empty list shows "暂无数据" instead. For example, a list
                    // of size 0 takes the else branch.
                    if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                        mvpView.getBimModelListSuccess(baseBean.getData());
                    } else {
                        mvpView.showError("暂无数据");
                    }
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


}
