/*
 * Defines a view contract for measure items with four result callbacks: floor info, the inspect or
 * check measure list, measure types and team info. The presenter side adds no request methods of
 * its own.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;

public interface IMeasureItemPresenter extends IBasePresenter {
    interface IMeasureItemView extends IBaseView {

        /**
         * 获取楼层信息
         */
        void onGetFloorInfo(FloorInfoBean floorInfoBean);

        /**
         * 获取 验标/排查 列表
         */
        void onGetMeasureLstByType(MeasureInspectCheckBean measureInspectCheckBean);

        /**
         * Receives the measure type options as a single MeasureTypeBean.
         */
        void onGetMeasureType(MeasureTypeBean measureTypeBean);

        void onGetTeamInfo(TeamBean teamBean);
    }
}
