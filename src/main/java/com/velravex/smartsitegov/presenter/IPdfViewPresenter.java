/*
 * Declares view callbacks only: one receives the URL of an uploaded image, and the other signals a
 * successful submit without any data.
 */
package com.velravex.smartsitegov.presenter;

import com.base.util.baseui.base.IBasePresenter;
import com.base.util.baseui.base.IBaseView;

public interface IPdfViewPresenter extends IBasePresenter {
    interface IPdfView extends IBaseView {

        void onUploadImage(String url);

        void submitSuccess();
    }
}
