/*
 * Three count requests, for security, quality and devices, each take a project id, yet the view
 * has a single setDataCount receiver for a DataAnalysisBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.DataAnalysisBean;

public interface IDataAnalysisPresenter extends IBasePresenter{
    void requestSecurityCount(String projectId);

    void requestQualityCount(String projectId);

    void requestDeviceCount(String projectId);

    interface IDataAnalysisView extends IBaseView{

        void setDataCount(DataAnalysisBean dataAnalysisBean);
    }
}
