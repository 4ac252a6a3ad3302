/*
 * request8700Info takes a project id and an int type. The view has two receivers, one for an
 * HK8700Bean and one for a list of HK8700Camera, so one request may be answered through either.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.HK8700Bean;
import com.velravex.smartsitegov.bean.websocket.HK8700Camera;

import java.util.List;

public interface IHKListPresenter extends IBasePresenter {
    void request8700Info(String projectId, int type);

    interface IHKListView extends IBaseView {
        void request8700InfoSuccess(HK8700Bean hkBean);

        void request8700CameraSuccess(List<HK8700Camera> camera);


    }
}
