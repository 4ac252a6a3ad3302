/*
 * Uploads an image file and attaches a path to a quality or safety report. uploadImage wraps the
 * file at path through RetrofitUtil.getUploadSingleImage under the name "file" and hands the
 * returned string to onUploadImage. submitQuality and submitSafe post a map of reportId and path
 * to different endpoints, and both answer with submitSuccess. Each request shows progress before
 * subscribing and hides it in onError or onComplete.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.presenter.IPdfViewPresenter;
import com.velravex.smartsitegov.util.RetrofitUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class PdfViewPresenter extends BasePresenter<IPdfViewPresenter.IPdfView> implements IPdfViewPresenter {

    public PdfViewPresenter(IPdfView mvpView) {
        super(mvpView);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * path is the local file handed to RetrofitUtil. The string in BaseBean.getData is what the
     * view receives, while the submit methods take their own path argument from the caller.
     */
    public void uploadImage(String path) {
        mvpView.showProgress();
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).uploadOneImage(RetrofitUtil.getUploadSingleImage("file", path)),
                new DisposableObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // A refused upload still ends with onComplete, so progress is hidden after
                        // the server message is shown.
                        if (baseBean.isSuccess()) {
                            mvpView.onUploadImage(baseBean.getData());
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }

    public void submitQuality(int id, String path) {
        mvpView.showProgress();
        // The key names reportId and path are what addQualityCheckFile receives, and id is
        // autoboxed to an Integer.
        Map<String,Object> map=new HashMap<>();
        map.put("reportId",id);
        map.put("path",path);
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).addQualityCheckFile(map),
                new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.isSuccess()) {
                            // On success the view gets no data, only the submitSuccess signal,
                            // which submitSafe uses too.
                            mvpView.submitSuccess();
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onComplete, never both, so
                        // hideProgress appears in each.
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }

    /**
     * Identical to submitQuality apart from calling addSecurityCheckFile, so the view cannot tell
     * the two apart from the callback.
     */
    public void submitSafe(int id, String path) {
        mvpView.showProgress();
        Map<String,Object> map=new HashMap<>();
        map.put("reportId",id);
        map.put("path",path);
        HttpUtil.getInstance().subscribeApi(
                HttpUtil.getInstance().createService(ServiceApi.class).addSecurityCheckFile(map),
                new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.isSuccess()) {
                            mvpView.submitSuccess();
                        } else {
                            mvpView.showError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.hideProgress();
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {
                        mvpView.hideProgress();
                    }
                });
    }
}
