/*
 * Declares the presenter for adding a quality record and its view: requests submit a BodyBean,
 * load change content, upload images, call uploadRadio, look up floors, teams and persons, and add
 * a management detail. Each request has a view callback with a matching on-prefixed name.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.request.BodyBean;

public interface IAddQualityMPresenter extends IBasePresenter {
    void addCheck(BodyBean body);

    void getChangeContentList(Integer checkBareau);

    void uploadImage(String path);

    void getFloorInfo(String floorCode);

    void uploadRadio(String filePath, int type);

    void getTeamInfo(String teamName);

    /**
     * type is passed back as the second argument of onGetPersonInfo, letting the callback tell
     * apart lookups made with different type values.
     */
    void getPersonInfo(int type,String keyword,int role);

    /**
     * Takes twenty positional parameters, many of them adjacent Strings such as teamId and
     * teamName or reformStaffId and reformViceStaffId, so swapped arguments still compile. status,
     * managementStatus, typeId and rectifyStatus are int and cannot be null, while role is an
     * Integer and can be.
     */
    void addManagementDetail(String projectId, String userId, String deviceId, String integrator, Integer role, int status,int managementStatus,String resultDesc,String teamId, String teamName, String issuingBurean, String issuingDesc,
                             int typeId,String typeInOne,String address,String part,String sub,String reformStaffId,String reformViceStaffId,int rectifyStatus);

    interface IAddQualityMView extends IBaseView {

        void onAddCheck(BaseBean baseBean);

        void onGetChangeContentList(ChangeContentListBean bean);

        void onUploadImage(String imageName);

        void onGetFloorInfo(FloorInfoBean floorInfoBean);

        void onUploadRadio(String filePath, int isSuccess);

        void onGetTeamInfo(TeamBean teamBeans);

        void onGetPersonInfo(PersonInfoBean personInfoBean,int type);

        void onAddManagementDetail(BaseBean baseBean);
    }
}
