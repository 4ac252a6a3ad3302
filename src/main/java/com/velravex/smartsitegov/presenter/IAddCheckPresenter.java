/*
 * Defines the contract between a check-entry presenter and its view: the presenter takes requests
 * to load content lists by type and checkType, submit a BodyBean, upload images singly or by list,
 * call uploadRadio, and look up floor info and Bim model lists, while the nested view holds
 * matching on-prefixed callbacks. Several parameters reappear in their callbacks, so the same
 * values are available when a result arrives.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListSzBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.request.AddCheckBean;
import com.velravex.smartsitegov.bean.request.BodyBean;

import java.util.List;

/**
 * 描述：质量检查Presenter接口
 */
public interface IAddCheckPresenter extends IBasePresenter {

    void getCheckContentList(int type,int checkType);

    void addCheck(BodyBean body);

    void getChangeContentList(Integer accuracyType);

    /**
     * The type and list passed here have the same types as the type and list that onUploadImage
     * receives next to the uploaded image name.
     */
    void uploadImage(String path,int type,List<AddCheckBean.Contents> list);

    /**
     * index and count line up with the index and total parameters of onUploadImageList, which also
     * receives a url for that position.
     */
    void uploadImageList(List<String> list, int index, int count);

    void getFloorInfo(String floorCode);

    void uploadRadio(String filePath, int type);

    void getCheckContentSzList(int type,int checkType);

    void getBimModelList(String floorCode);

    interface IAddCheckView extends IBaseView {

        void onGetCheckContentList(CheckContentListBean check);

        void onAddCheck(BaseBean baseBean);

        void onGetChangeContentList(ChangeContentListBean bean);

        void onUploadImage(String imageName,int type,List<AddCheckBean.Contents> list);

        void onUploadImageList(String url, int index, int total);

        void onGetFloorInfo(FloorInfoBean floorInfoBean);

        void onUploadRadio(String filePath, int isSuccess);

        void onGetCheckContentSzList(CheckContentListSzBean check);

        /**
         * Receives plain strings, whereas the measure views' getBimModelListSuccess takes
         * MeasureBimModelBean items.
         */
        void getBimModelListSuccess(List<String> dictionaryList);
    }
}
