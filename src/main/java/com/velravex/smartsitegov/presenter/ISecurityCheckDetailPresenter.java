/*
 * Declares a void lookup by string id and a void submit. The view declares callbacks taking an
 * RfidPointInfo and a BaseBean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidPointInfo;

public interface ISecurityCheckDetailPresenter extends IBasePresenter {
    void getRfidInfo(String id);

    /**
     * Coordinates are passed as lat then lng, both doubles, so swapping them still compiles.
     */
    void submitInfo(String id,String sign,String imageUrl,String api, String record, int type,double lat,double lng);


    interface ISecurityCheckDetailView extends IBaseView {
        void onGetRfidInfo(RfidPointInfo info);

        void onSubmitInfo(BaseBean baseBean);
    }
}
