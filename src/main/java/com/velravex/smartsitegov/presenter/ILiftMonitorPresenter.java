/*
 * Follows the green monitor contract for lifts: a list request by project id, and a detail request
 * by device number, custom project id and cacheNum whose callback also gets an int code beside the
 * LiftInfoBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.LiftListBean;
import com.velravex.smartsitegov.bean.websocket.LiftInfoBean;

public interface ILiftMonitorPresenter extends IBasePresenter {

    void getLiftListData(String projectId);
    void getLiftInfoByDeviceNo(String deviceNo, String customProjectId, int cacheNum);
    interface ILiftMonitorView extends IBaseView {

        void onGetLiftListData(LiftListBean listBean);

        void onGetLiftInfoByDeviceNo(LiftInfoBean listBean , int code);
    }
}
