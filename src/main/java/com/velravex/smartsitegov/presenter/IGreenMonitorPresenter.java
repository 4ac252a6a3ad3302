/*
 * Loads a green monitor list for a project and, separately, details for one device by number,
 * custom project id and cacheNum. The detail callback also receives an int code beside the
 * GreenMonitorInfoBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.GreenMonitorListBean;
import com.velravex.smartsitegov.bean.websocket.GreenMonitorInfoBean;

public interface IGreenMonitorPresenter extends IBasePresenter{

    void loadGreenMonitor(String projectId);

    void getGreenInfoByDeviceNo(String deviceNo, String customProjectId, int cacheNum);

    interface IGreenMonitorView extends IBaseView{


        void onLoadGreenMonitor(GreenMonitorListBean listBean);

        void onGetGreenInfoByDeviceNo(GreenMonitorInfoBean listBean,int code);
    }
}
