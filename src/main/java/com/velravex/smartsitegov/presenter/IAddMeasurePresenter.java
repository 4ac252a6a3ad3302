/*
 * Pairs the presenter for adding a measurement with its view: the presenter asks for offline data
 * by condition and project id, an image URL for a file, measure types for a project and user,
 * floor info and Bim model lists, and the view receives each result as its own typed bean.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ImageBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflinePaBean;

import java.util.List;

public interface IAddMeasurePresenter extends IBasePresenter{
   void getLoadOfflinePg(String condition, String proId);

   /**
    * type is a String here, while the uploadRadio methods of the other presenters take an int
    * type.
    */
   void getImageUrl(String filePath, String type);

   void getMeasureType(String proId, String userName);

   void getFloorInfo(String floor);

   void getBimModelList(String floorCode);

   interface IAddMeasureView extends IBaseView{

       void onGetLoadOfflinePg(OfflinePaBean offlinePaBean);

       void onGetImageUrl(ImageBean imageBean);

       void onGetMeasureType(MeasureTypeBean measureTypeBean);

       void onGetFloorInfo(FloorInfoBean floorInfoBean);

       void getBimModelListSuccess(List<MeasureBimModelBean> dictionaryList);
   }
}
