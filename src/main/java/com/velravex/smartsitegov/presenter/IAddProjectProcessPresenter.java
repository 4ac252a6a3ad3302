/*
 * Declares the presenter for adding progress details, which submits an AddProgressBean, uploads an
 * image by path, looks up floor info and calls uploadRadio with a file path and int type, along
 * with view callbacks for a BaseBean, an image name, a FloorInfoBean, and a path with an int
 * isSuccess.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.request.AddProgressBean;

/**
 * Description：项目质量添加进度
 */
public interface IAddProjectProcessPresenter extends IBasePresenter {

    void addProgressDetail(AddProgressBean body);

    void uploadImage(String path);

    void getFloorInfo(String floorCode);

    void uploadRadio(String filePath, int type);

    interface IAddProjectProcessView extends IBaseView {

        void onAddProgressDetail(BaseBean baseBean);

        void onUploadImage(String imageName);

        void onGetFloorInfo(FloorInfoBean bean);

        void onUploadRadio(String absolutePath, int isSuccess);
    }

}
