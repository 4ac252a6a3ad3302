/*
 * Backs a screen that builds check lists and quality check lists. It searches people in a project,
 * lists and uploads PDF files, fetches check or quality items by project address, and submits
 * chosen items with an address, optionally with an assigned user and deadline. Each method makes
 * one request through HttpUtil and the ServiceApi interface. On success, the observer passes the
 * response data to a matching view callback. A failure response's message, or a thrown error
 * turned into text by ExceptionHandler, goes to showError. Most methods call showProgress before
 * the request and hideProgress in onComplete. getPersonInfo calls neither, and addCheckAddress
 * only hides. The presenter keeps no state between calls.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.presenter.ICreateCheckListPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateCheckListPresenter extends BasePresenter<ICreateCheckListPresenter.ICreateCheckListView> implements ICreateCheckListPresenter {
    public CreateCheckListPresenter(ICreateCheckListPresenter.ICreateCheckListView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String errorMsg) {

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
     * realName and projectId go to the endpoint unchanged. pageSize is sent with the query and
     * also handed back to onGetPersonInfo with the result, so the view gets back the same value it
     * asked with.
     */
    @Override
    public void getPersonInfo(int pageSize, String realName, int projectId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).
                getPersonInfo(pageSize, realName, projectId), new DisposableObserver<BaseBean<PersonInfoBean>>() {
            @Override
            public void onNext(BaseBean<PersonInfoBean> stringBaseBean) {
                // A null response is dropped without any view callback, and this observer's
                // onComplete does nothing.
                if (stringBaseBean == null) {
                    return;
                }
                if (stringBaseBean.isSuccess()) {
                    mvpView.onGetPersonInfo(stringBaseBean.getData(), pageSize);
                } else {
                    mvpView.showError(stringBaseBean.getMessage());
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

    /**
     * Takes no arguments and always sends the fixed argument 1. The returned list of strings goes
     * to setPdfList.
     */
    @Override
    public void getPdfList() {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getPdfList(1), new DisposableObserver<BaseBean<List<String>>>() {
            @Override
            public void onNext(BaseBean<List<String>> stringBaseBean) {
                if (stringBaseBean == null) {
                    return;
                }
                if (stringBaseBean.isSuccess()) {
                    mvpView.setPdfList(stringBaseBean.getData());
                } else {
                    mvpView.showError(stringBaseBean.getMessage());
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
    public void uploadPdf(String filePath) {
        mvpView.showProgress();
        // The file at filePath is wrapped by RetrofitUtil.getUploadSinglePdf under the name
        // "file", and the string the server returns is passed to onUploadPdf.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).uploadPdf(RetrofitUtil.getUploadSinglePdf("file", filePath)), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.isSuccess()) {
                    mvpView.onUploadPdf(stringBaseBean.getData());
                } else {
                    mvpView.showError(stringBaseBean.getMessage());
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

    /**
     * page and pageSize go straight to the server. This presenter keeps no page counter, so the
     * caller decides which page to load. The result goes to setList, the same callback
     * getQualityList uses.
     */
    @Override
    public void getCheckList(String isPatrolCheck, int page, int pageSize, String projectAddress) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getCheckList(isPatrolCheck, page, pageSize, projectAddress), new DisposableObserver<BaseBean<CreateCheckBean>>() {
            @Override
            public void onNext(BaseBean<CreateCheckBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.setList(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Mirrors getCheckList but calls the quality endpoint, with isQualityCheck sent in place of
     * isPatrolCheck.
     */
    @Override
    public void getQualityList(String isQualityCheck, int page, int pageSize, String projectAddress) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQualityList(isQualityCheck, page, pageSize, projectAddress), new DisposableObserver<BaseBean<CreateCheckBean>>() {
            @Override
            public void onNext(BaseBean<CreateCheckBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.setList(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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
    public void addCheckAddress(String checkId, String projectId, String address) {
        // The request body is a map with the keys checkIds, projectId and address. The single
        // checkId string is sent as given under the key checkIds.
        Map<String, Object> map = new HashMap<>();
        map.put("checkIds", checkId);
        map.put("projectId", projectId);
        map.put("address", address);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addCheckList(map), new DisposableObserver<BaseBean<CreateCheckBean>>() {
            @Override
            public void onNext(BaseBean<CreateCheckBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    // All four add methods deliver their result to this same addAddress callback,
                    // whichever endpoint they called.
                    mvpView.addAddress(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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

    /**
     * Sends the same body as addCheckAddress to the quality endpoint, showing progress first.
     */
    @Override
    public void addQualityCheckAddress(String checkId, String projectId, String address) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("checkIds", checkId);
        map.put("projectId", projectId);
        map.put("address", address);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQualityCheckList(map), new DisposableObserver<BaseBean<CreateCheckBean>>() {
            @Override
            public void onNext(BaseBean<CreateCheckBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.addAddress(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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
    public void addZgAddress(String checkId, String userId, String number, String address, String projectId) {
        mvpView.showProgress();
        // Besides projectId, checkIds and address, the body puts userId under userRectify and
        // number under deadlines. number stays a string and is not checked or parsed here.
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("checkIds", checkId);
        map.put("userRectify", userId);
        map.put("deadlines", number);
        map.put("address", address);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZgList(map), new DisposableObserver<BaseBean<CreateCheckBean>>() {
            @Override
            public void onNext(BaseBean<CreateCheckBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.addAddress(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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
    public void addQualityZgAddress(String checkId, String userId, String number, String address) {
        mvpView.showProgress();
        Map<String, Object> map = new HashMap<>();
        // The project id comes from Const.SafeOrQuality.PROJECT_ID instead of an argument, so
        // whatever that constant holds at call time is sent.
        map.put("projectId", Const.SafeOrQuality.PROJECT_ID);
        map.put("checkIds", checkId);
        map.put("userRectify", userId);
        map.put("deadlines", number);
        map.put("address", address);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQualityZgList(map), new DisposableObserver<BaseBean<CreateCheckBean>>() {
            @Override
            public void onNext(BaseBean<CreateCheckBean> bean) {
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    mvpView.addAddress(bean.getData());
                } else {
                    mvpView.showError(bean.getMessage());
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
