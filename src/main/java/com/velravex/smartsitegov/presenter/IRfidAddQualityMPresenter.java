/*
 * Backs an RFID quality check entry screen. The presenter reads check info by RFID code, loads
 * change content for a construct type, fetches person info and uploads image and radio files. It
 * submits either an RfidBodyBean check or a long management detail form. Each of its seven
 * requests has a view callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;

public interface IRfidAddQualityMPresenter extends IBasePresenter {

    void getRfidCheckInfo(String rfidCode);

    /**
     * constructType is a boxed Integer, so callers can pass null, whereas the ids elsewhere in
     * this interface are primitive ints.
     */
    void getChangeContentList(Integer constructType);

    void getPersonInfo(int identityType, String rfidCode, int projectId);

    void addCheck(RfidBodyBean bean);

    void uploadRadio(String path, int type);

    void uploadImage(String path);

    /**
     * checkCount and recordId are passed as Strings, while managerId, checkType, changeId and
     * reportPersonId are ints.
     */
    void addManagementDetail(String projectId, String remarks, int isAllMask,
                             int managerId, int checkType, int changeId, String checkCount, String accessory,
                             String recordId, String checkTypeName, int reportPersonId, String checkPersonName, String reportPersonName, String dongDesc,
                             String unitDesc);

    interface IRfidAddQualityMView extends IBaseView {
        void onGetRfidCheckInfo(RfidDevicesInfo result);

        void onGetChangeContentList(ChangeContentListBean result);

        /**
         * Besides the result bean, the view receives a second int alongside the person info.
         */
        void onGetPersonInfo(PersonInfoBean result, int persponType);

        void onAddCheck(BaseBean result);

        void onUploadImage(String path);

        void onUploadRadio(String path, int type);

        void onAddManagementDetail(BaseBean result);
    }
}
