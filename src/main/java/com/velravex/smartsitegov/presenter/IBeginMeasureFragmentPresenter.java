/*
 * Pairs a measuring-fragment presenter with its view: it uploads an image, fetches an example by
 * code, calls uploadRadio, submits a BeginMeasureBean, and loads Bim model lists and construct
 * details by code, each result going to a typed view callback.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructCodeInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.IdBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;

import java.util.List;

public interface IBeginMeasureFragmentPresenter extends IBasePresenter {
   void uploadImage(String imagePath);

   void getSimple(String code);

   void uploadRadio(String filePath, int type);

   void submitMeasureInfo(BeginMeasureBean beginMeasureBean);

   void getBimModelList(String floorCode);

   void getConstructDetailByCode(String constructCode);

   interface IBeginMeasureFragmentView extends IBaseView{

        void onUploadImage(String imageUrl);

        void onGetSimple(ExampleBean simpleExampleBean);

        void onUploadRadio(String filePath, int isSuccess);

        /**
         * Unlike IBeginMeasurePresenter's onSubmitMeasureInfo, which takes a raw BaseBean, this
         * callback types the payload as IdBean.
         */
        void onSubmitMeasureInfo(BaseBean<IdBean> idBean);

        void getBimModelListSuccess(List<MeasureBimModelBean> dictionaryList);

       void onGetConstructDetailByCode(ConstructCodeInfoBean constructCodeInfoBean);
   }
}
