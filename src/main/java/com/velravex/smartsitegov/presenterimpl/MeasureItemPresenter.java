/*
 * Loads the data a measure-item screen needs: a paged inspection or check list, floor information,
 * measure types and team information, each through its own ServiceApi call. Every request goes
 * through HttpUtil.subscribeApi with an RxJava DisposableObserver. Its onNext checks
 * BaseBean.isSuccess, then hands the data to the matching view callback or passes the server
 * message to showError. Only the list request shows and hides progress; the other three report
 * just results and errors. The view is held by BasePresenter as mvpView and is called from every
 * callback, so it is used after each method has returned.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.presenter.IMeasureItemPresenter;

import io.reactivex.observers.DisposableObserver;

public class MeasureItemPresenter extends BasePresenter<IMeasureItemPresenter.IMeasureItemView> implements IMeasureItemPresenter {
    public MeasureItemPresenter(IMeasureItemPresenter.IMeasureItemView mvpView) {
        super(mvpView);
    }

    /**
     * onError(String), pause, resume, stop and destroy are all empty, and this class keeps no
     * reference to the observers it creates.
     */
    @Override
    public void onError(String error) {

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
     * Requests one page of measurement records. Type 1 calls getMeasureInspectList, which takes no
     * type or checkStatus. Types 2, 3 and 4 call getMeasureCheckList. Any other type sends no
     * request. index and size are passed through unchanged, and areaIds must not be null because
     * it is split before anything else.
     */
    public void getMeasureListByType(int type, String pId, String valuationName, String checkStatus,
                                     int index, int size, String basePrjName, String areaIds, String sortWay, Integer teamId) {
        // only the last segment of a "|"-separated area path is sent
        String[] areas =areaIds.split("\\|");
        if (areas.length > 0) {
            areaIds = areas[areas.length - 1];
        }

        // Progress is shown once here for both branches and hidden in the branch's onError or onComplete.
        mvpView.showProgress();
        switch (type) {
            case 1:// inspection list
                // The second argument is always an empty string, and teamId, being an Integer, is
                // passed as given, null included.
                HttpUtil.getInstance().subscribeApi(
                        HttpUtil.getInstance().createService(ServiceApi.class).getMeasureInspectList(
                                pId, "", index, size,
                                basePrjName, areaIds, sortWay, teamId),
                        new DisposableObserver<BaseBean<MeasureInspectCheckBean>>() {
                            @Override
                            public void onNext(BaseBean<MeasureInspectCheckBean> baseBean) {
                                // A reply whose isSuccess is false still ends with onComplete, so
                                // progress is hidden after the server message is shown.
                                if (baseBean.isSuccess()) {
                                    mvpView.onGetMeasureLstByType(baseBean.getData());
                                } else {
                                    mvpView.showError(baseBean.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // RxJava ends a stream with either onError or onComplete, never
                                // both, so hideProgress is needed in each.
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
            case 3:
            case 4:// check lists, filtered by type
                // type and checkStatus are sent only on this branch.
                HttpUtil.getInstance().subscribeApi(
                        HttpUtil.getInstance().createService(ServiceApi.class).getMeasureCheckList(
                                pId, "", type, checkStatus, index, size,
                                basePrjName, areaIds, sortWay, teamId),
                        new DisposableObserver<BaseBean<MeasureInspectCheckBean>>() {
                            @Override
                            public void onNext(BaseBean<MeasureInspectCheckBean> baseBean) {
                                // Both branches feed the same onGetMeasureLstByType callback, so
                                // the view cannot tell from the callback which list it received.
                                if (baseBean.isSuccess()) {
                                    mvpView.onGetMeasureLstByType(baseBean.getData());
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
            default:
                break;
        }

    }

    /**
     * Fetches floor information for id and forwards getData to onGetFloorInfo. No progress is
     * shown, and a null body is dropped without telling the view.
     */
    public void requestBuilding(String id) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getFloorInfo(id),
                new DisposableObserver<BaseBean<FloorInfoBean>>() {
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
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches measure types for projectId and type and forwards getData to onGetMeasureType.
     * Refusals and failed requests reach showError, and onComplete has nothing to undo.
     */
    public void requestType(String projectId, String type) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getMeasureType(projectId, type),
                new DisposableObserver<BaseBean<MeasureTypeBean>>() {
                    @Override
                    public void onNext(BaseBean<MeasureTypeBean> measureTypeBeanBaseBean) {
                        if (measureTypeBeanBaseBean.isSuccess()) {
                            mvpView.onGetMeasureType(measureTypeBeanBaseBean.getData());
                        } else {
                            mvpView.showError(measureTypeBeanBaseBean.getMessage());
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
     * Looks up one team by teamId. Success forwards getData to onGetTeamInfo, failure goes to
     * showError, and completion needs no work because no progress was shown.
     */
    public void getTeamInfo(String teamId) {
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).getTeamInfo(teamId),
                new DisposableObserver<BaseBean<TeamBean>>() {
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
}
