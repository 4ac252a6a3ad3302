/*
 * Loads category counts for a time range and caches a project's floor list, talking to the backend
 * through Retrofit services built by HttpUtil. getSCategoryNum reads the static management type
 * from UserInfoBean and picks one of six endpoints. The result goes to the view's
 * onGetSCategoryNum, and the progress indicator brackets the request. saveFloorInfo runs without
 * progress feedback and writes the fetched floor list back into UserInfoBean's static state. The
 * view comes from the constructor and is reached through the inherited mvpView.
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

/**
 * Presenter for the quality screen; all network results go back to the view it was built with.
 */
public class QualityMPresenter extends BasePresenter<IQualityMPresenter.IQualityMView> implements IQualityMPresenter {
    /**
     * Hands the view to BasePresenter, which exposes it as mvpView to every callback below.
     */
    public QualityMPresenter(IQualityMPresenter.IQualityMView mvpView) {
        super(mvpView);
    }

    /**
     * Does nothing, because each request reports its own failures through the onError of its
     * observer.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void getSCategoryNum(String beginTime, String endTime) {
        // Shown before the switch, so every branch must hide it: through the observer callbacks
        // for types 1 to 6, or right away in the default branch.
        mvpView.showProgress();
        // each management type has its own category count endpoint
        switch (UserInfoBean.getSpManagementType()) {
            // Type 1 calls getSCategoryNum on the service with the same begin and end times the
            // caller passed in.
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getSCategoryNum(beginTime, endTime)
                        , new DisposableObserver<BaseBean<CategoryBean>>() {
                            @Override
                            public void onNext(BaseBean<CategoryBean> Bean) {
                                // A null body is dropped without touching the progress indicator;
                                // onComplete still hides it when the stream finishes normally.
                                if (Bean == null) return;
                                // A successful body's data is forwarded as-is, so the view may
                                // receive null if the server sent no data.
                                if (Bean.isSuccess()) {
                                    mvpView.onGetSCategoryNum(Bean.getData());
                                } else {
                                    // A failure reported inside the body still arrives through
                                    // onNext. The stream then completes normally, so onComplete
                                    // hides the progress.
                                    mvpView.showError(Bean.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // In RxJava, onError ends the stream without calling onComplete,
                                // so progress has to be hidden here as well as there.
                                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                                mvpView.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                // The normal end of the request, reached after any onNext, whether
                                // that body succeeded, failed or was null.
                                mvpView.hideProgress();
                            }
                        });
                break;
            // Type 2 uses getQCategoryNum but reports through the same onGetSCategoryNum, so the
            // view cannot tell which endpoint answered.
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getQCategoryNum(beginTime, endTime)
                        , new DisposableObserver<BaseBean<CategoryBean>>() {
                            @Override
                            public void onNext(BaseBean<CategoryBean> Bean) {
                                // Same handling as type 1: a null body is ignored and progress
                                // waits for onComplete.
                                if (Bean == null) return;
                                if (Bean.isSuccess()) {
                                    mvpView.onGetSCategoryNum(Bean.getData());
                                } else {
                                    mvpView.showError(Bean.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport or parse errors are turned into a display message by
                                // ExceptionHandler before reaching the view.
                                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                                mvpView.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                mvpView.hideProgress();
                            }
                        });
                break;
            // Type 3 calls getZSCategoryNum, with identical result and error handling.
            case 3:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getZSCategoryNum(beginTime, endTime)
                        , new DisposableObserver<BaseBean<CategoryBean>>() {
                            @Override
                            public void onNext(BaseBean<CategoryBean> Bean) {
                                if (Bean == null) return;
                                if (Bean.isSuccess()) {
                                    mvpView.onGetSCategoryNum(Bean.getData());
                                } else {
                                    mvpView.showError(Bean.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                                mvpView.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                mvpView.hideProgress();
                            }
                        });
                break;
            // Type 4 calls getZQCategoryNum; only the service method differs from the other cases.
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getZQCategoryNum(beginTime, endTime)
                        , new DisposableObserver<BaseBean<CategoryBean>>() {
                            @Override
                            public void onNext(BaseBean<CategoryBean> Bean) {
                                if (Bean == null) return;

                                if (Bean.isSuccess()) {
                                    mvpView.onGetSCategoryNum(Bean.getData());
                                } else {
                                    mvpView.showError(Bean.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                                mvpView.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                mvpView.hideProgress();
                            }
                        });
                break;
            // Type 5 calls getJSCategoryNum.
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getJSCategoryNum(beginTime, endTime)
                        , new DisposableObserver<BaseBean<CategoryBean>>() {
                            @Override
                            public void onNext(BaseBean<CategoryBean> Bean) {
                                if (Bean == null) return;
                                if (Bean.isSuccess()) {
                                    mvpView.onGetSCategoryNum(Bean.getData());
                                } else {
                                    mvpView.showError(Bean.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                                mvpView.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                mvpView.hideProgress();
                            }
                        });
                break;
            // Type 6 calls getJQCategoryNum.
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getJQCategoryNum(beginTime, endTime)
                        , new DisposableObserver<BaseBean<CategoryBean>>() {
                            @Override
                            public void onNext(BaseBean<CategoryBean> Bean) {
                                if (Bean == null) return;
                                if (Bean.isSuccess()) {
                                    mvpView.onGetSCategoryNum(Bean.getData());
                                } else {
                                    mvpView.showError(Bean.getMessage());
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                                mvpView.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                mvpView.hideProgress();
                            }
                        });
                break;
            // Any other type, such as 0 or 7, sends no request. Progress is hidden at once so the
            // indicator shown above does not stay up.
            default:
                mvpView.hideProgress();
                break;
        }

    }

    /**
     * Has an empty body; category counts are fetched only through getSCategoryNum.
     */
    @Override
    public void getQualitySCategoryNum(String beginTime, String endTime) {

    }

    /**
     * Fetches the floor list for projectID and stores it in UserInfoBean. It shows no progress, so
     * none of its callbacks hide any.
     */
    public void saveFloorInfo(String projectID) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance()
                        .createService(ServiceApi.class)
                        .getFloorInfo(projectID)
                , new DisposableObserver<BaseBean<FloorInfoBean>>() {
                    @Override
                    public void onNext(BaseBean<FloorInfoBean> Bean) {
                        if (Bean == null) return;
                        // Only a successful body updates the stored floors. A failed body shows
                        // its message and leaves the earlier list in place.
                        if (Bean.isSuccess()) {
                            // If either the data or its list is null, the call keeps the list
                            // stored before instead of overwriting it with null.
                            if (Bean.getData() != null && Bean.getData().getList() != null) {
                                UserInfoBean.setFloor(Bean.getData().getList());
                            }
                        } else {
                            mvpView.showError(Bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown but nothing else changes: the stored floor list is left
                        // untouched.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    // Nothing to finish, since all work happens in onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The lifecycle hooks required by the presenter contract have empty bodies, so calling them in
     * any order changes no state here.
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


}
