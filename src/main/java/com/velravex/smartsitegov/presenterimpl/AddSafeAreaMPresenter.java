/*
 * Backs a screen that records a safety or quality check for a site area. It loads floor info for a
 * project, uploads a photo and an audio file, fetches one of two change-content lists, and then
 * submits the check. Each call shows progress first, gets a fresh ServiceApi from the HttpUtil
 * singleton and subscribes a DisposableObserver. That observer forwards successful data to a view
 * callback or the server message to showError. The two insert methods pack identical fields into a
 * map, differ only in endpoint, and both report through onAddCheck.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.activity.AddSafeAreaActivity;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.presenter.IAddSafeAreaMPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only state is the inherited mvpView. Overlapping calls each call showProgress and
 * hideProgress on their own, with no count of requests in flight.
 */
public class AddSafeAreaMPresenter extends BasePresenter<IAddSafeAreaMPresenter.IAddSafeAreaMView> implements IAddSafeAreaMPresenter {
    public AddSafeAreaMPresenter(IAddSafeAreaMPresenter.IAddSafeAreaMView mvpView) {
        super(mvpView);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onError(String message) {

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
    public void getFloorInfo(String projectId) {
        mvpView.showProgress();
        // Floor data for one project goes to onGetFloorInfo. A null response ends onNext silently,
        // and hideProgress runs in onComplete after either branch.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getFloorInfo(projectId), new DisposableObserver<BaseBean<FloorInfoBean>>() {
            @Override
            public void onNext(BaseBean<FloorInfoBean> infoBean) {
                if (infoBean == null) {
                    return;
                }
                if (infoBean.isSuccess()) {
                    mvpView.onGetFloorInfo(infoBean.getData());
                } else {
                    mvpView.showError(infoBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {

                // RxJava does not call onComplete after onError, so this observer leaves the
                // indicator from getFloorInfo showing.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

                mvpView.hideProgress();
            }
        });
    }

    @Override
    public void uploadImage(String imagePath) {
        mvpView.showProgress();
        // Sends one file as the multipart part named "file". Progress is hidden here only on
        // failure; after a success the submit that follows hides it.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", imagePath)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {

                if (baseBean.isSuccess()) {
                    mvpView.onUploadImage(baseBean.getData());
                } else {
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

            }
        });
    }

    @Override
    public void uploadRadio(String path, int recordCount) {
        // Unlike uploadImage, this upload hides progress in onComplete, so a normally ending
        // stream clears the indicator whether or not the server accepted the file. The observer
        // also returns recordCount unchanged alongside the returned data.
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {

                if (baseBean.isSuccess()) {
                    mvpView.onUploadRadio(baseBean.getData(), recordCount);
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
    public void getSChangeContentList(Integer changeType) {
        mvpView.showProgress();
        // Calls the getSChangeContentList endpoint. getQualitySChangeContentList below calls
        // getQChangeContentList instead, and both deliver to the same onGetChangeContentList
        // callback.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSChangeContentList(changeType), new DisposableObserver<BaseBean<ChangeContentListBean>>() {
            @Override
            public void onNext(BaseBean<ChangeContentListBean> infoBean) {

                if (infoBean == null) {
                    return;
                }
                if (infoBean.isSuccess()) {
                    mvpView.onGetChangeContentList(infoBean.getData());
                } else {
                    mvpView.showError(infoBean.getMessage());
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
    public void getQualitySChangeContentList(Integer changeType) {
        mvpView.showProgress();
        // Follows the same flow as the list above but against the other endpoint. The callback
        // itself does not say which of the two lists arrived.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQChangeContentList(changeType), new DisposableObserver<BaseBean<ChangeContentListBean>>() {
            @Override
            public void onNext(BaseBean<ChangeContentListBean> infoBean) {

                if (infoBean == null) {
                    return;
                }
                if (infoBean.isSuccess()) {
                    mvpView.onGetChangeContentList(infoBean.getData());
                } else {
                    mvpView.showError(infoBean.getMessage());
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
    public void insertSecurityCheck(String projectId, String checkUser, String checkTime, String position, String positionName, String area, String photos, String radioPath, String radioTime, String description, List<AddSafeAreaActivity.DangerBean> dangerList) {
        mvpView.showProgress();
        // A HashMap keyed by field name is sent as the single request argument. Every parameter is
        // stored even when null, because HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("checkUser", checkUser);
        map.put("checkTime", checkTime);
        map.put("position", position);
        map.put("positionName", positionName);
        map.put("area", area);
        map.put("photos", photos);
        map.put("radioPath", radioPath);
        map.put("radioTime", radioTime);
        map.put("description", description);
        // The danger list is stored under the key dangerTypeList, not the parameter's name, and
        // the map holds the caller's list reference.
        map.put("dangerTypeList", dangerList);

        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).insertSecurityCheck(map), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {

                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    // Success is reported through onAddCheck with the whole bean, which is the
                    // same callback insertQualityCheck uses.
                    mvpView.onAddCheck(baseBean);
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
                // This is reached after onNext when the stream ends normally. On a transport error
                // only onError runs, so this observer does not hide the indicator.
                mvpView.hideProgress();
            }
        });
    }


    @Override
    public void insertQualityCheck(String projectId, String checkUser, String checkTime, String position,
                                     String positionName, String area, String photos, String radioPath,
                                     String radioTime, String description, List<AddSafeAreaActivity.DangerBean> dangerList) {
        mvpView.showProgress();
        // This method builds the same eleven keys as insertSecurityCheck, and the two methods
        // differ only in the endpoint called.
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("checkUser", checkUser);
        map.put("checkTime", checkTime);
        map.put("position", position);
        map.put("positionName", positionName);
        map.put("area", area);
        map.put("photos", photos);
        map.put("radioPath", radioPath);
        map.put("radioTime", radioTime);
        map.put("description", description);
        map.put("dangerTypeList", dangerList);

        // Posts to insertQualityCheck, and responses are handled exactly as for the security
        // check.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).insertQualityCheck(map), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {

                if (baseBean == null) {
                    return;
                }
                if (baseBean.isSuccess()) {
                    mvpView.onAddCheck(baseBean);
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
