/*
 * A presenter for the add-check screen that sends each request through HttpUtil's ServiceApi and
 * reports every result to the view stored as mvpView. Each public method builds one
 * DisposableObserver and passes it to subscribeApi with the matching ServiceApi call. Responses
 * arrive wrapped in BaseBean: isSuccess chooses between a view callback that gets the payload and
 * showError with the server message, and a thrown error is turned into text by ExceptionHandler.
 * The change-content and add-check requests choose their endpoint from
 * UserInfoBean.getSpManagementType(). The class holds no state of its own beyond the view, so
 * calls do not depend on each other's order.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListSzBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.request.AddCheckBean;
import com.velravex.smartsitegov.bean.request.BodyBean;
import com.velravex.smartsitegov.presenter.IAddCheckPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.velravex.smartsitegov.presenterimpl
 * @Description: 添加检查
 */
public class AddCheckPresenter extends BasePresenter<IAddCheckPresenter.IAddCheckView> implements IAddCheckPresenter {

    /**
     * Every observer in this class reports to the view given here, which BasePresenter exposes as
     * mvpView.
     */
    public AddCheckPresenter(IAddCheckPresenter.IAddCheckView mvpView) {
        super(mvpView);
    }

    @Override
    public void uploadImage(final String path, final int type, final List<AddCheckBean.Contents> list) {
        // Progress is shown before subscribing so it covers the whole request.
        mvpView.showProgress();
        DisposableObserver<BaseBean<String>> disposable = new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> t) {
                if (t.isSuccess()) {
                    // getData is the string the server returns for the uploaded file, passed on
                    // with the echoed type and list.
                    mvpView.onUploadImage(t.getData(), type, list);
                } else {
                    mvpView.showError(t.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.hideProgress();
                // ExceptionHandler turns a network or parsing throwable into a readable message
                // for the view.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        };
        // RetrofitUtil wraps the path under the key "file", and subscribeApi connects the
        // uploadOneImage call to the observer above.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .uploadOneImage(RetrofitUtil.getUploadSingleImage("file", path)), disposable);
    }

    @Override
    public void uploadImageList(List<String> list, final int currentId, final int type) {
        mvpView.showProgress();
        DisposableObserver<BaseBean<String>> disposable = new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> t) {
                if (t.isSuccess()) {
                    mvpView.onUploadImageList(t.getData(), currentId, type);
                } else {
                    mvpView.showError(t.getMessage());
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
        };
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .uploadManyImages(RetrofitUtil.getUploadManyImage("file", list)), disposable);
    }

    @Override
    public void uploadRadio(final String path, final int recordCount) {
        DisposableObserver<BaseBean<String>> disposable = new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> t) {
                if (t.isSuccess()) {
                    mvpView.onUploadRadio(t.getData(), recordCount);
                } else {
                    mvpView.showError(t.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                // Progress is hidden here, when the stream completes after onNext.
                mvpView.hideProgress();
            }
        };
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .uploadRadio(RetrofitUtil.getUploadSingleImage("file", path)), disposable);
    }


    @Override
    public void getBimModelList(String bimSegmentationId) {
        DisposableObserver<BaseBean<List<MeasureBimModelBean>>> disposable = new DisposableObserver<BaseBean<List<MeasureBimModelBean>>>() {
            @Override
            public void onNext(BaseBean<List<MeasureBimModelBean>> t) {
                if (t != null) {
                    // A null or empty list counts as no data and produces the fixed error message,
                    // so getBimModelListSuccess only ever receives at least one id. For example,
                    // models with ids "a" and "b" give the list ["a", "b"] in server order.
                    if (t.getData() != null&&t.getData().size()>0) {
                        // the endpoint answers models; the view lists their ids
                        List<String> ids = new ArrayList<>();
                        for (MeasureBimModelBean model : t.getData()) {
                            ids.add(model.getId());
                        }
                        mvpView.getBimModelListSuccess(ids);
                    }else {
                        mvpView.showError("暂无数据");
                    }
                } else {
                    mvpView.showError(t.getMessage());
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
        };
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getBimModelList(bimSegmentationId), disposable);

    }

    @Override
    public void getFloorInfo(String bimSegmentationId) {
        DisposableObserver<BaseBean<FloorInfoBean>> disposable = new DisposableObserver<BaseBean<FloorInfoBean>>() {
            @Override
            public void onNext(BaseBean<FloorInfoBean> t) {
                if (t == null) {
                    return;
                }
                if (t.isSuccess()) {
                    mvpView.onGetFloorInfo(t.getData());
                } else {
                    mvpView.showError(t.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        };
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getFloorInfo(bimSegmentationId), disposable);

    }

    /**
     * The endpoint depends on the stored management type: 1 calls getSChangeContentList and 2
     * calls getQChangeContentList. Both deliver a ChangeContentListBean to onGetChangeContentList.
     * Any other type sends no request and triggers no callback; the progress is hidden again.
     */
    @Override
    public void getChangeContentList(Integer floorInfoId) {
        mvpView.showProgress();
        // The management type is read when this method is called, so a stored type that changes
        // later affects only later calls.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                DisposableObserver<BaseBean<ChangeContentListBean>> disposableS = new DisposableObserver<BaseBean<ChangeContentListBean>>() {
                    @Override
                    public void onNext(BaseBean<ChangeContentListBean> t) {
                        // A null response is dropped without any callback.
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onGetChangeContentList(t.getData());
                        } else {
                            mvpView.showError(t.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        // Progress shown at the start of getChangeContentList is hidden here once
                        // the stream completes.
                        mvpView.hideProgress();
                    }
                };
                // floorInfoId is passed to the endpoint unchanged, null included.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSChangeContentList(floorInfoId), disposableS);
                break;
            case 2:
                DisposableObserver<BaseBean<ChangeContentListBean>> disposableQ = new DisposableObserver<BaseBean<ChangeContentListBean>>() {
                    @Override
                    public void onNext(BaseBean<ChangeContentListBean> t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onGetChangeContentList(t.getData());
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQChangeContentList(floorInfoId), disposableQ);
                break;
            default:
                // Progress was already shown above, so this branch hides it because no request
                // will end it.
                mvpView.hideProgress();
                break;
        }


    }

    @Override
    public void getCheckContentList(int pageNum, int pageSize) {
        mvpView.showProgress();
        DisposableObserver<BaseBean<CheckContentListBean>> disposable = new DisposableObserver<BaseBean<CheckContentListBean>>() {
            @Override
            public void onNext(BaseBean<CheckContentListBean> t) {
                if (t == null) {
                    return;
                }
                if (t.isSuccess()) {
                    // The paged bean goes to the view as received; a page with no items is still a
                    // success.
                    mvpView.onGetCheckContentList(t.getData());
                } else {
                    mvpView.showError(t.getMessage());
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
        };
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .getCheckContentList(pageNum, pageSize), disposable);
    }

    @Override
    public void getCheckContentSzList(int pageNum, int pageSize) {
        mvpView.showProgress();
        DisposableObserver<BaseBean<CheckContentListSzBean>> disposable = new DisposableObserver<BaseBean<CheckContentListSzBean>>() {
            @Override
            public void onNext(BaseBean<CheckContentListSzBean> t) {
                if (t == null) {
                    return;
                }
                if (t.isSuccess()) {
                    mvpView.onGetCheckContentSzList(t.getData());
                } else {
                    mvpView.showError(t.getMessage());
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
        };
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .getCheckContentListSz(pageNum, pageSize), disposable);
    }

    @Override
    public void addCheck(BodyBean bean) {
        mvpView.showProgress();
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                DisposableObserver<BaseBean> disposableS = new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            // The whole BaseBean reaches onAddCheck rather than getData, because
                            // the raw wrapper type carries no typed payload.
                            mvpView.onAddCheck(t);
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                // The same bean object goes unchanged to whichever endpoint the type selects; this
                // method builds nothing from it.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addSCheckDetail(bean), disposableS);
                break;
            case 2:
                DisposableObserver<BaseBean> disposableQ = new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onAddCheck(t);
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQCheckDetail(bean), disposableQ);
                break;
            case 3:
                DisposableObserver<BaseBean> disposableZS = new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onAddCheck(t);
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZSCheckDetail(bean), disposableZS);
                break;
            case 4:
                DisposableObserver<BaseBean> disposableZQ = new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onAddCheck(t);
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZQCheckDetail(bean), disposableZQ);
                break;
            case 5:
                DisposableObserver<BaseBean> disposableJS = new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onAddCheck(t);
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJSCheckDetail(bean), disposableJS);
                break;
            case 6:
                DisposableObserver<BaseBean> disposableJQ = new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean t) {
                        if (t == null) {
                            return;
                        }
                        if (t.isSuccess()) {
                            mvpView.onAddCheck(t);
                        } else {
                            mvpView.showError(t.getMessage());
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
                };
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJQCheckDetail(bean), disposableJQ);
                break;
            default:
                // Any other management type sends no request and calls no view method.
                break;
        }

    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void destroy() {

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
}
