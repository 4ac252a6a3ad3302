/*
 * Declares a void device lookup by device number, secret key and detail type, and a void project
 * list request. The view declares one callback taking a TowerInfoBean with an int data type, and
 * another taking a TowerListBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.TowerListBean;
import com.velravex.smartsitegov.bean.websocket.TowerInfoBean;

public interface ITowerMonitorPresenter extends IBasePresenter {
    void getTowerInfoByDeviceNo(String deviceno, String secretKey, int detailType);

    void getTowerListData(String projectId);

    interface ITowerMonitorView extends IBaseView {
        void onGetTowerInfoByDeviceNo(TowerInfoBean towerInfoBean, int dataType);

        void onGetTowerListData(TowerListBean towerListBean);
    }
}
