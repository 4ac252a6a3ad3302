/*
 * Sends the add-record screen's network requests and reports each outcome to the view held in
 * mvpView, which comes from BasePresenter and is the only state the presenter uses. Each public
 * method asks HttpUtil for a ServiceApi instance, builds one call and subscribes a
 * DisposableObserver to it through subscribeApi. In onNext, isSuccess decides the route: a success
 * passes getData() or the whole BaseBean to the matching view callback, and a failure passes
 * getMessage() to showError. A thrown error is turned into text by ExceptionHandler. The list,
 * record and check calls read UserInfoBean.getSpManagementType() on every call to choose their
 * endpoint, and they show progress first and hide it from both onComplete and onError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.BodyBean;
import com.velravex.smartsitegov.presenter.IAddQualityMPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * 添加质量整治记录实现类
 */
public class AddQualityMPresenter extends BasePresenter<IAddQualityMPresenter.IAddQualityMView> implements IAddQualityMPresenter {


    /**
     * Hands the view to BasePresenter, which keeps it as mvpView. Every observer below
     * dereferences that reference when a response arrives, so it must not be null by the time any
     * request completes.
     */
    public AddQualityMPresenter(IAddQualityMView mvpView) {
        super(mvpView);
    }

    /**
     * The lifecycle hooks resume, pause, stop and destroy are all empty, and nothing in this class
     * keeps or disposes the observers created below, so these state changes do not cancel a
     * request from here.
     */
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


    /**
     * Uploads one file, wrapped by RetrofitUtil.getUploadSingleImage under the part name file, to
     * the uploadRadio endpoint. size takes no part in the request; the final parameter is captured
     * by the observer and handed back unchanged with the returned data, so uploadRadio(path, 3)
     * ends in onUploadRadio(data, 3). Unlike uploadImage it does not call showProgress, but its
     * onComplete still calls hideProgress.
     */
    @Override
    public void uploadRadio(String fileName, final int size) {

        // createService is called for each request instead of being kept in a field, so the
        // presenter keeps no service or connection state between calls.
        Observable<BaseBean<String>> observable = HttpUtil.getInstance().createService(ServiceApi.class)
                .uploadRadio(RetrofitUtil.getUploadSingleImage("file", fileName));
        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> qualityMatterListBeanBaseBean) {
                // A response with isSuccess false is still a normal emission for RxJava, so the
                // server message is shown here and onComplete still runs afterwards.
                if (qualityMatterListBeanBaseBean.isSuccess()) {
                    mvpView.onUploadRadio(qualityMatterListBeanBaseBean.getData(), size);
                } else {
                    mvpView.showError(qualityMatterListBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures arrive here instead of in onNext.
                // ExceptionHandler.parseError converts the Throwable into a message, and RxJava
                // does not call onComplete after onError.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
                // Runs only after the stream ends normally, which includes the case where onNext
                // reported a server-side failure.
                mvpView.hideProgress();
            }
        });
    }

    /**
     * Uses the same file wrapping as uploadRadio but sends it to uploadOneImage, and the view
     * receives only the returned data string through onUploadImage, with no extra value echoed
     * back.
     */
    @Override
    public void uploadImage(String fileName) {
        // Progress is raised before the request is built, so it covers the whole upload.
        mvpView.showProgress();
        Observable<BaseBean<String>> observable = HttpUtil.getInstance().createService(ServiceApi.class)
                .uploadOneImage(RetrofitUtil.getUploadSingleImage("file", fileName));
        HttpUtil.getInstance().subscribeApi(observable, new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> qualityMatterListBeanBaseBean) {
                if (qualityMatterListBeanBaseBean.isSuccess()) {
                    mvpView.onUploadImage(qualityMatterListBeanBaseBean.getData());
                } else {
                    mvpView.showError(qualityMatterListBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Progress is hidden before the error is shown. This is the only callback of this
                // observer that calls hideProgress, because onComplete below is empty.
                mvpView.hideProgress();
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取改造建议
     */
    @Override
    public void getChangeContentList(Integer publishId) {
        // Progress is raised before the switch, and each branch, default included, is written to
        // lower it again.
        mvpView.showProgress();
        // The management type picks the endpoint. Type 1 uses the S list and type 2 uses the Q
        // list. Any other value sends no request and only hides the progress again.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getSChangeContentList(publishId), new DisposableObserver<BaseBean<ChangeContentListBean>>() {
                    @Override
                    public void onNext(BaseBean<ChangeContentListBean> qualityMatterListBeanBaseBean) {
                        // A null response returns without touching the view. Progress is still
                        // cleared afterwards by onComplete or onError.
                        if (qualityMatterListBeanBaseBean == null) {
                            return;
                        }
                        if (qualityMatterListBeanBaseBean.isSuccess()) {
                            mvpView.onGetChangeContentList(qualityMatterListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(qualityMatterListBeanBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    // Both terminal callbacks hide progress because RxJava ends a stream with
                    // exactly one of them. A hide in only one place would leave the indicator up
                    // on the other outcome.
                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 2:
                // The type 2 observer is a copy of the type 1 observer, and only the ServiceApi
                // method differs, so keep the two in step when changing either.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getQChangeContentList(publishId), new DisposableObserver<BaseBean<ChangeContentListBean>>() {
                    @Override
                    public void onNext(BaseBean<ChangeContentListBean> qualityMatterListBeanBaseBean) {
                        if (qualityMatterListBeanBaseBean == null) {
                            return;
                        }
                        if (qualityMatterListBeanBaseBean.isSuccess()) {
                            mvpView.onGetChangeContentList(qualityMatterListBeanBaseBean.getData());
                        } else {
                            mvpView.showError(qualityMatterListBeanBaseBean.getMessage());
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
                mvpView.hideProgress();
                break;
        }

    }

    /**
     * 根据id获取楼栋编号
     */
    @Override
    public void getFloorInfo(String id) {
        // Fetches floor data for the given id and passes it to onGetFloorInfo. Unlike the list and
        // record calls, it does not read the management type and neither shows nor hides progress,
        // so it leaves the indicator alone even when another request is running.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getFloorInfo(id), new DisposableObserver<BaseBean<FloorInfoBean>>() {
            @Override
            public void onNext(BaseBean<FloorInfoBean> floorInfoBeanBaseBean) {
                if (floorInfoBeanBaseBean == null) {
                    return;
                }
                if (floorInfoBeanBaseBean.isSuccess()) {
                    mvpView.onGetFloorInfo(floorInfoBeanBaseBean.getData());
                } else {
                    mvpView.showError(floorInfoBeanBaseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the message is reported. This call never raised progress, so there is none
                // to clear.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取责任人
     */
    @Override
    public void getPersonInfo(final int type, String dutyName, int dutyTeamId) {
        // type is sent with the request and, through the final capture in the observer, returned
        // with the result. A call with type 2 therefore always arrives as onGetPersonInfo(data,
        // 2), whichever other lookups are running. dutyName and dutyTeamId are only forwarded to
        // the endpoint.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
                .getPersonInfo(type, dutyName, dutyTeamId), new DisposableObserver<BaseBean<PersonInfoBean>>() {
            @Override
            public void onNext(BaseBean<PersonInfoBean> personInfoBeanBaseBean) {
                if (personInfoBeanBaseBean == null) {
                    return;
                }
                if (personInfoBeanBaseBean.isSuccess()) {
                    mvpView.onGetPersonInfo(personInfoBeanBaseBean.getData(), type);
                } else {
                    mvpView.showError(personInfoBeanBaseBean.getMessage());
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
     * 获取整改班组
     */
    @Override
    public void getTeamInfo(String dutyTeamName) {
        // Queries teams by dutyTeamName and returns the data through onGetTeamInfo. Like the floor
        // and person lookups, it ignores the management type and does not touch progress.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getTeamInfo(dutyTeamName), new DisposableObserver<BaseBean<TeamBean>>() {
            @Override
            public void onNext(BaseBean<TeamBean> teamBeanBaseBean) {
                if (teamBeanBaseBean == null) {
                    return;
                }
                if (teamBeanBaseBean.isSuccess()) {
                    mvpView.onGetTeamInfo(teamBeanBaseBean.getData());
                } else {
                    mvpView.showError(teamBeanBaseBean.getMessage());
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
     * Submits one record, and the management type picks one of six endpoints. Types 1 and 2 send
     * all twenty arguments. Types 3 to 6 send only thirteen: dutyNo, code, remark, unit, dutyName,
     * dutyBuildingNo, dutyLocation, areaCategoryId, dutyPersonName, dutyPersonId, teamContent,
     * teamRemark and photoUrl. For those types, publishPersonName, categoryOptions,
     * sortingCheckStatus, typeOptions, isChange, remarkUrl and state are dropped. Every branch
     * reports success through onAddManagementDetail with the whole BaseBean.
     */
    @Override
    public void addManagementDetail(String dutyNo, String publishPersonName, String categoryOptions, String code,
                                    Integer sortingCheckStatus, int typeOptions, int isChange, String remark, String unit,
                                    String dutyName, String dutyBuildingNo, String dutyLocation, int areaCategoryId, String dutyPersonName,
                                    String dutyPersonId, String teamContent, String teamRemark, String photoUrl, String remarkUrl, int state) {
        // Raised once before the endpoint is chosen. Each numbered branch lowers it from both
        // onComplete and onError.
        mvpView.showProgress();
        // Only types 1 to 6 have a branch, and a request is sent only for those values.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                // Java arguments are positional, so this order must match the parameter order of
                // the ServiceApi method exactly. Swapping two String arguments, for example
                // dutyName and dutyLocation, would still compile and would send the values under
                // the wrong fields.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addSManagementDetail(dutyNo, publishPersonName, categoryOptions, code, sortingCheckStatus,
                        typeOptions, isChange, remark, unit, dutyName, dutyBuildingNo, dutyLocation, areaCategoryId,
                        dutyPersonName, dutyPersonId, teamContent, teamRemark, photoUrl, remarkUrl, state), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            // The whole BaseBean is passed rather than getData() because this
                            // observer is typed on raw BaseBean and declares no payload type.
                            mvpView.onAddManagementDetail(baseBean);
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
                        mvpView.hideProgress();
                    }
                });
                break;
            case 2:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQManagementDetail(dutyNo, publishPersonName, categoryOptions, code, sortingCheckStatus,
                        typeOptions, isChange, remark, unit, dutyName, dutyBuildingNo, dutyLocation, areaCategoryId,
                        dutyPersonName, dutyPersonId, teamContent, teamRemark, photoUrl, remarkUrl, state), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onAddManagementDetail(baseBean);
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
                        mvpView.hideProgress();
                    }
                });
                break;
            case 3:
                // Types 3 to 6 use the shorter list, starting with dutyNo, code, remark and unit
                // and ending with photoUrl. A new field for these types has to be added to four
                // calls, one per branch.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZSManagementDetail(dutyNo, code, remark, unit,
                        dutyName, dutyBuildingNo, dutyLocation, areaCategoryId, dutyPersonName,
                        dutyPersonId, teamContent, teamRemark, photoUrl), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onAddManagementDetail(baseBean);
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
                        mvpView.hideProgress();
                    }
                });
                break;
            case 4:
                // Identical to the type 3 branch except for the endpoint. The observer bodies of
                // all six branches are copies, so a change in response handling has to be repeated
                // in each one.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZQManagementDetail(dutyNo, code, remark, unit,
                        dutyName, dutyBuildingNo, dutyLocation, areaCategoryId, dutyPersonName,
                        dutyPersonId, teamContent, teamRemark, photoUrl), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onAddManagementDetail(baseBean);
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
                        mvpView.hideProgress();
                    }
                });
                break;
            case 5:
                // Types 5 and 6 follow the same pattern. areaCategoryId, typeOptions, isChange and
                // state are primitive ints and can never be null here, while sortingCheckStatus is
                // an Integer and may arrive as null. Only types 1 and 2 forward it.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJSManagementDetail(dutyNo, code, remark, unit,
                        dutyName, dutyBuildingNo, dutyLocation, areaCategoryId, dutyPersonName,
                        dutyPersonId, teamContent, teamRemark, photoUrl), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onAddManagementDetail(baseBean);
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
                        mvpView.hideProgress();
                    }
                });
                break;
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJQManagementDetail(dutyNo, code, remark, unit,
                        dutyName, dutyBuildingNo, dutyLocation, areaCategoryId, dutyPersonName,
                        dutyPersonId, teamContent, teamRemark, photoUrl), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            mvpView.onAddManagementDetail(baseBean);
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
                        mvpView.hideProgress();
                    }
                });
                break;
        }
    }

    /**
     * Submits a check record as one BodyBean, passed as it is to one of six endpoints chosen by
     * the management type. Unlike addManagementDetail, every type receives the same object, so the
     * caller fills BodyBean once whatever the type. Success goes to onAddCheck with the raw
     * BaseBean.
     */
    @Override
    public void addCheck(BodyBean bodyBean) {
        // Progress is raised before the switch, as in the other submit call.
        mvpView.showProgress();
        // Uses the same 1 to 6 numbering as addManagementDetail and has no default branch, so
        // other values send no check request.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addSCheckDetail(bodyBean), new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccess()) {
                            // onAddCheck is reached only when isSuccess is true. A false result
                            // goes to showError, and onComplete then hides progress.
                            mvpView.onAddCheck(baseBean);
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hidden before the message so that neither terminal path leaves progress
                        // showing, since onComplete does not follow onError.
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
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addQCheckDetail(bodyBean), new DisposableObserver<BaseBean>() {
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
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 3:
                // From here the branches differ only in the ServiceApi method: addZSCheckDetail,
                // addZQCheckDetail, addJSCheckDetail and addJQCheckDetail for types 3 to 6.
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZSCheckDetail(bodyBean), new DisposableObserver<BaseBean>() {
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
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 4:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addZQCheckDetail(bodyBean), new DisposableObserver<BaseBean>() {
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
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 5:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJSCheckDetail(bodyBean), new DisposableObserver<BaseBean>() {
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
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
            case 6:
                HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).addJQCheckDetail(bodyBean), new DisposableObserver<BaseBean>() {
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
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
                break;
        }
    }

    /**
     * Overrides a callback that takes an error string, and the body is empty, so a message passed
     * here never reaches the view. Request failures in this class are reported from each
     * observer's own onError instead.
     */
    @Override
    public void onError(String errorMsg) {

    }

}
