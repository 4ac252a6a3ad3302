/*
 * Loads the list of RFID points for a project and hands it to the security-check list view.
 * loadData creates the ServiceApi request through HttpUtil and subscribes a DisposableObserver
 * that unwraps the BaseBean reply. On success the data goes to onLoadData; a server refusal or a
 * transport error goes to showError.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SecurityCheckBean;
import com.velravex.smartsitegov.presenter.ISecurityCheckPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class SecurityCheckPresenter extends BasePresenter<ISecurityCheckPresenter.ISecurityCheckView> implements ISecurityCheckPresenter {

    public SecurityCheckPresenter(ISecurityCheckView mvpView){
        super(mvpView);
    }

    /**
     * Empty; request failures reach the view through the observer in loadData.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void loadData(String projectId) {

        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getRfidPointList(projectId)
                ,new DisposableObserver<BaseBean<SecurityCheckBean>>(){

                    @Override
                    public void onNext(@NonNull BaseBean<SecurityCheckBean> securityCheckBean) {
                        // A null reply ends the callback silently, leaving the view as it was.
                        if(securityCheckBean == null){
                            return;
                        }
                        if(securityCheckBean.isSuccess()){
                            mvpView.onLoadData(securityCheckBean.getData());
                        }else {
                            mvpView.showError(securityCheckBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandler turns the throwable into a user-facing message;
                        // onComplete needs no work because the data was already delivered in
                        // onNext.
                        mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void stop() {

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
}
