/*
 * Presenter for the main screen: each public method fires one request through HttpUtil and passes
 * the parsed result to a matching view callback. requestUuid and getWeatherByCityName also write
 * shared state. The uuid lands in UserInfoBean, and the weather lands in the static Const.Constant
 * fields weather, tem and fl, each of which keeps its previous value when its part of the response
 * is empty. The five data requests send a failed response's message to showError, but on a network
 * error only getNotificationList reports anything. No request here shows or hides a progress
 * indicator.
 */
package com.velravex.smartsitegov.presenterimpl;

import android.text.TextUtils;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.DeviceInfoBean;
import com.velravex.smartsitegov.bean.JobRemindNumBean;
import com.velravex.smartsitegov.bean.NotificationListBean;
import com.velravex.smartsitegov.bean.RiskWarnListBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.WeatherBean;
import com.velravex.smartsitegov.bean.WorkTypePersonNumberBean;
import com.velravex.smartsitegov.presenter.IMainPresenter;

import io.reactivex.observers.DisposableObserver;

public class MainPresenter extends BasePresenter<IMainPresenter.IMainView> implements IMainPresenter {

    public MainPresenter(IMainPresenter.IMainView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String fun) {

    }

    public void updateVersion() {
        // Same update check as on the login screen: only a successful response reaches the view,
        // and failures are ignored.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getUpdateVersion(), new DisposableObserver<BaseBean<UpdateVersionBean>>() {
            @Override
            public void onNext(BaseBean<UpdateVersionBean> value) {
                if (null == value) {
                    return;
                }
                if (value.isSuccess()) {
                    mvpView.onUpdateVersion(value.getData());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void requestUuid(String projectId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getUuid(projectId), new DisposableObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (null == value) {
                    return;
                }
                // The uuid is kept only when the call succeeds with data; otherwise any earlier
                // value is left as it was.
                if (value.isSuccess() && value.getData() != null) {
                    UserInfoBean.setUuid(value.getData());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取天气信息
     *
     * @param cityName
     */
    @Override
    public void getWeatherByCityName(String cityName) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getWeatherByCityName(cityName), new DisposableObserver<WeatherBean>() {
            @Override
            public void onNext(WeatherBean weather) {
                // Only the first forecast entry is used; the checks stop before any field is read
                // if the body, data, forecast list or first entry is missing.
                if (weather == null || weather.getData() == null || weather.getData().getForecast() == null || weather.getData().getForecast().get(0) == null) {
                    return;
                }
                // Any status other than 1000 is dropped without touching the shared fields or the
                // view.
                if (weather.getStatus() != 1000) {
                    return;
                }
                WeatherBean.DataBean.ForecastBean forecastBean = weather.getData().getForecast().get(0);
                if (!TextUtils.isEmpty(forecastBean.getType())) {
                    Const.Constant.weather = forecastBean.getType();
                }
                // The range is built as low + "~" + high, so a low of "A" and a high of "B" give
                // "A~B"; it is set only when both parts are present.
                if (!TextUtils.isEmpty(forecastBean.getLow()) && !TextUtils.isEmpty(forecastBean.getHigh())) {
                    Const.Constant.tem = forecastBean.getLow() + "~" + forecastBean.getHigh();
                }
                if (!TextUtils.isEmpty(forecastBean.getFengli())) {
                    // The wind text is the direction followed by two characters that getFlString
                    // cuts from the force text; it is stored but not passed to the view.
                    Const.Constant.fl = forecastBean.getFengxiang() + getFlString(forecastBean.getFengli());
                }
                // The view gets the stored values, so a field that was empty in this response
                // shows whatever an earlier call set.
                mvpView.onGetWeatherByCityName(Const.Constant.weather, Const.Constant.tem);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the two characters that start five from the end and drops the last three; for a
     * 10-character string this is substring(5, 7). A string with fewer than five characters gives
     * a negative start index, and substring throws.
     */
    private String getFlString(String name) {
        int length = name.length();
        return name.substring(length - 5, length - 3);
    }

    @Override
    public void getBigDevices(String projectId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getBigDevices(projectId), new DisposableObserver<BaseBean<DeviceInfoBean>>() {
            @Override
            public void onNext(BaseBean<DeviceInfoBean> value) {
                if (value.isSuccess()) {
                    // The projectId is passed back with the data, so the view receives the project
                    // the devices were requested for.
                    mvpView.onGetBigDevices(value.getData(), projectId);
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getProjectWorksInfo(String projectId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getProjectWorksInfo(projectId), new DisposableObserver<BaseBean<WorkTypePersonNumberBean>>() {
            @Override
            public void onNext(BaseBean<WorkTypePersonNumberBean> value) {
                if (value.isSuccess()) {
                    // The work-type head counts go to the view unchanged; a failed response shows
                    // its message instead.
                    mvpView.onGetProjectWorksInfo(value.getData());
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取通知列表
     *
     * @param page
     * @param pageSize
     * @param uuid
     */
    @Override
    public void getNotificationList(int page, int pageSize, String uuid) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getNotificationList(page, pageSize, uuid), new DisposableObserver<BaseBean<NotificationListBean>>() {
            @Override
            public void onNext(BaseBean<NotificationListBean> value) {
                if (value.isSuccess()) {
                    mvpView.onGetNotificationList(value.getData());
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors reach the view only for this request, as text from
                // ExceptionHandler.
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取工作提醒数量信息
     *
     * @param uuid
     * @param projectId
     */
    @Override
    public void getJobRemindNum(String uuid, String projectId) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getJobRemindNum(uuid, projectId), new DisposableObserver<BaseBean<JobRemindNumBean>>() {
            @Override
            public void onNext(BaseBean<JobRemindNumBean> value) {
                if (value.isSuccess()) {
                    mvpView.onGetJobRemindNum(value.getData());
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取风险预警数量
     */
    @Override
    public void getRiskNum(String projectId, int pageNo, int pageSize) {
        // The request goes to the alarm-info endpoint with the given page values; the view
        // receives the whole RiskWarnListBean to read the count from.
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getAlarmInfo(projectId, pageNo, pageSize), new DisposableObserver<BaseBean<RiskWarnListBean>>() {
            @Override
            public void onNext(BaseBean<RiskWarnListBean> value) {
                if (value.isSuccess()) {
                    mvpView.onGetRiskNum(value.getData());
                } else {
                    mvpView.showError(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Lifecycle hooks, like onError(String) above, are left empty.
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
}
