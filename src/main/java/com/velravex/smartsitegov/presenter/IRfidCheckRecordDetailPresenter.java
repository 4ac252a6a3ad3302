/*
 * Declares how a presenter and its view work together for one RFID check record. Every request
 * method returns void, so data can reach the caller only through the nested view's callbacks,
 * which carry a CheckContentListBean, an RfidDevicesInfo, a BaseBean or an upload result.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.request.AddRfidCheckBean;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;

import java.util.List;

public interface IRfidCheckRecordDetailPresenter extends IBasePresenter {
    void getCheckContentList(int id, int itemId, int type);

    void getRfidCheckInfo(String id);

    void addCheck(RfidBodyBean rfidBodyBean);

    /**
     * onUploadImage declares the same index and contents-list parameters after the URL, so an
     * implementation can hand them back with each uploaded image.
     */
    void uploadImage(String url,int index,List<AddRfidCheckBean.Contents> contentsList);

    void uploadRadio(String url,int index);

    interface IRfidCheckRecordDetailView extends IBaseView {
        void onGetCheckContentList(CheckContentListBean checkContentListBean);

        void onGetRfidCheckInfo(RfidDevicesInfo result);

        void onAddCheck(BaseBean baseBean);

        void onUploadImage(String imgUrl,int index,List<AddRfidCheckBean.Contents> contentsList);

        void onUploadRadio(String imgUrl,int index);

    }
}
