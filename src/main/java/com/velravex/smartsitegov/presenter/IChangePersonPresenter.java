/*
 * Adds no requests beyond IBasePresenter; the view receives a list of PersonInfoBean.ListBean
 * entries and a parameterless changSuccess signal.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.PersonInfoBean;

import java.util.List;

public interface IChangePersonPresenter extends IBasePresenter {

    interface IChangePersonView extends IBaseView {

        void onGetPerson(List<PersonInfoBean.ListBean> listBeans);
        void changSuccess();

    }
}
