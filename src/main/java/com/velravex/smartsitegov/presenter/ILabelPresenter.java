/*
 * requestList filters PrintBean items by project, keyword and date, and hasPrint takes a single
 * printId. The view keeps setList and appendList apart and has separate finishRefresh and
 * finishLoadMore signals.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.PrintBean;

import java.util.List;

public interface ILabelPresenter extends IBasePresenter{
    void requestList(String projectId, String keyword, String date);

    void hasPrint(String printId);

    interface ILabelView extends IBaseView{


        void finishRefresh();

        void finishLoadMore();

        void setList(List<PrintBean> printBeanList);

        void appendList(List<PrintBean> printBeanList);

    }
}
