/*
 * Fetches category counts for a safety or a quality overview and caches the floor list.
 * getSCategoryNum and getQualitySCategoryNum differ only in endpoint and both deliver to
 * onGetSCategoryNum, with progress shown before the call and hidden on completion or error.
 * saveFloorInfo runs without progress and writes its result through the static
 * UserInfoBean.setFloor instead of handing it to the view, so the floor list is shared through
 * UserInfoBean.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CategoryBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQualityMPresenter;

import io.reactivex.observers.DisposableObserver;

public class SafeAreaMPresenter extends BasePresenter<IQualityMPresenter.IQualityMView> implements IQualityMPresenter {
    public SafeAreaMPresenter(IQualityMPresenter.IQualityMView mvpView) {
        super(mvpView);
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

    /**
     * service and path go straight to getSCategoryPdfNum, and the CategoryBean from a successful
     * reply is passed to the view untouched.
     */
    @Override
    public void getSCategoryNum(String service, String path) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSCategoryPdfNum(service, path), new DisposableObserver<BaseBean<CategoryBean>>() {
            @Override
            public void onNext(BaseBean<CategoryBean> mBaseBean) {
                // A null reply makes no view call; onComplete still hides progress.
                if (mBaseBean == null) {
                    return;
                }
                if (mBaseBean.isSuccess()) {
                    mvpView.onGetSCategoryNum(mBaseBean.getData());
                } else {
                    mvpView.showError(mBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Progress is hidden before the message because onComplete will not run after an
                // error.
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
     * Same as getSCategoryNum but against getQualitySCategoryPdfNum; the view gets both replies
     * through one callback and cannot tell them apart.
     */
    @Override
    public void getQualitySCategoryNum(String service, String path) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualitySCategoryPdfNum(service, path), new DisposableObserver<BaseBean<CategoryBean>>() {
            @Override
            public void onNext(BaseBean<CategoryBean> mBaseBean) {
                if (mBaseBean == null) {
                    return;
                }
                if (mBaseBean.isSuccess()) {
                    mvpView.onGetSCategoryNum(mBaseBean.getData());
                } else {
                    mvpView.showError(mBaseBean.getMessage());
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

    //获取楼层相关数据
    public void saveFloorInfo(String service) {
        // No showProgress is called here, so neither onError nor onComplete has an indicator to
        // hide.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getFloorInfo(service), new DisposableObserver<BaseBean<FloorInfoBean>>() {
            @Override
            public void onNext(BaseBean<FloorInfoBean> mBaseBean) {
                if (mBaseBean == null) {
                    return;
                }
                // setFloor is called only when the reply succeeded and both data and its list are
                // present; otherwise it is not called and UserInfoBean keeps whatever it held
                // before.
                if (mBaseBean.isSuccess()) {
                    if (mBaseBean.getData() != null) {
                        if (mBaseBean.getData().getList() != null) {
                            UserInfoBean.setFloor(mBaseBean.getData().getList());
                        }
                    }
                } else {
                    mvpView.showError(mBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a message; the floor list stored earlier is left in place.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
