/*
 * Declares the requests a presenter accepts and, nested, the view that receives the answers. Every
 * request returns void, so results reach the screen only through IAddSafeAreaMView methods.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.activity.AddSafeAreaActivity;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;

import java.util.List;

/**
 * Safety / quality area check presenter. Both insert methods answer through onAddCheck.
 */
public interface IAddSafeAreaMPresenter extends IBasePresenter {

    void getFloorInfo(String projectId);

    void uploadImage(String imagePath);

    void uploadRadio(String path, int recordCount);

    /**
     * Integer is boxed, so null may be passed; an implementation that unboxes it would throw
     * NullPointerException.
     */
    void getSChangeContentList(Integer changeType);

    void getQualitySChangeContentList(Integer changeType);

    /**
     * Takes radioTime as a String, while onUploadRadio delivers an int, so the value must be
     * converted before insert.
     */
    void insertSecurityCheck(String projectId, String checkUser, String checkTime, String position, String positionName,
                             String area, String photos, String radioPath, String radioTime, String description,
                             List<AddSafeAreaActivity.DangerBean> dangerList);

    void insertQualityCheck(String projectId, String checkUser, String checkTime, String position, String positionName,
                            String area, String photos, String radioPath, String radioTime, String description,
                            List<AddSafeAreaActivity.DangerBean> dangerList);

    interface IAddSafeAreaMView extends IBaseView {

        void onAddCheck(BaseBean baseBean);

        /**
         * Only this view method takes a ChangeContentListBean, so answers to both change-content
         * list requests must arrive here.
         */
        void onGetChangeContentList(ChangeContentListBean bean);

        void onGetFloorInfo(FloorInfoBean floorInfoBean);

        void onUploadImage(String imageCode);

        void onUploadRadio(String radioCode, int radioTime);
    }
}
