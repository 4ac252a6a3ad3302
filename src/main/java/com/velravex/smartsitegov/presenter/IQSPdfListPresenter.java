/*
 * Requests one page of QS PDF documents filtered by project, keyword and an integer type, and
 * passes the PdfListBean to the view.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;
import com.velravex.smartsitegov.bean.PdfListBean;

public interface IQSPdfListPresenter extends IBasePresenter {

    //获取文档列表
    void getQSPdfList(String projectId, String keyword, int type, int pageIndex);

    interface IQSPdfListView extends IBaseView {

        //获取文档列表 结果回调
        void onGetQSPdfList(PdfListBean bean);

    }
}
