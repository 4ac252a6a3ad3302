/*
 * Declares the main-screen presenter. It fetches the job reminder count, the risk count, work-type
 * headcounts, a paged notification list, big devices for a project, and the weather for a project
 * address. The view has typed callbacks for each result; the weather arrives as a String along
 * with the address.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.DeviceInfoBean;
import com.velravex.smartsitegov.bean.JobRemindNumBean;
import com.velravex.smartsitegov.bean.NotificationListBean;
import com.velravex.smartsitegov.bean.RiskWarnListBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;
import com.velravex.smartsitegov.bean.WorkTypePersonNumberBean;

public interface IMainPresenter extends IBasePresenter{

    void getJobRemindNum(String searchTxt, String userName);

    void getRiskNum(String searchTxt, int chooseMine, int pageNo);

    void getProjectWorksInfo(String projectId);

    void getNotificationList(int pageNo, int pageSize, String userName);

    void getBigDevices(String projectId);

    void getWeatherByCityName(String projectAddress);

    interface IMainView extends IBaseView{

        void onGetJobRemindNum(JobRemindNumBean jobRemindNumBean);

        void onGetRiskNum(RiskWarnListBean riskWarnListBean);

        void onGetProjectWorksInfo(WorkTypePersonNumberBean workTypePersonNumberBean);

        void onGetNotificationList(NotificationListBean notificationListBean);

        /**
         * onUpdateVersion has no matching request in IMainPresenter, unlike the other six
         * callbacks here, each of which pairs with a get method.
         */
        void onUpdateVersion(UpdateVersionBean updateVersionBean);

        void onGetWeatherByCityName(String weather, String projectAddress);

        void onGetBigDevices(DeviceInfoBean weather, String projectAddress);
    }
}
