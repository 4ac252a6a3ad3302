/*
 * Supports reviewing a real measure item. The presenter looks up a construct by construct code,
 * loads the merged simple detail, uploads image and radio files by path, and submits a
 * BeginMeasureBean. The five view callbacks receive the matching results.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructCodeInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;

public interface IRealMeasureDetailReviewPresenter extends IBasePresenter {

    /**
     * The submit result comes back to the view as a generic BaseBean through onSubmitMeasureInfo.
     */
    void submitMeasureInfo(BeginMeasureBean beginMeasureBean);

    /**
     * 通过施工码获取构件信息
     *
     * @param constructCode 施工码
     */
    void getConstructDetailByCode(String constructCode);

    /**
     * 验标/核查 合并后的 详情
     */
    void getSimple(String measureItemsId);

    void uploadRadio(String path, int type);

    void uploadImage(String path);

    interface IRealMeasureDetailReviewView extends IBaseView {
        /**
         * 验标/核查 合并后的 详情 结果回调
         */
        void onGetSimple(ExampleBean bean);

        void onUploadImage(String path);

        void onUploadRadio(String path, int type);

        void onSubmitMeasureInfo(BaseBean baseBean);

        /**
         * 通过施工码获取构件信息
         */
        void onGetConstructDetailByCode(ConstructCodeInfoBean constructCodeInfoBean);
    }
}
