/*
 * Handles reassigning a responsible person. getPersonInfo loads candidates filtered by typ,
 * keyWord and status, and hands the list to onGetPerson. changeSecurity and changeQuality each
 * send an id and userRectify pair to a separate endpoint, and both report success through the same
 * changSuccess callback. The two change calls show a progress indicator and hide it on completion
 * or error; getPersonInfo does neither.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.exception.ExceptionHandler;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.presenter.IChangePersonPresenter;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class ChangePersonPresenter extends BasePresenter<IChangePersonPresenter.IChangePersonView> implements IChangePersonPresenter {
    public ChangePersonPresenter(IChangePersonView view) {
        super(view);
    }

    @Override
    public void onError(String errorMsg) {

    }

    /**
     * typ, keyWord and status are forwarded unchanged to ServiceApi.getPersonInfo.
     */
    public void getPersonInfo(int	typ,String keyWord,int status) {
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).getPersonInfo(typ,keyWord,status), new DisposableObserver<BaseBean<PersonInfoBean>>() {
            @Override
            public void onNext(BaseBean<PersonInfoBean> baseBean) {
                // A null reply, null data or null list ends silently, so the view gets no callback
                // in those cases. Only a failed isSuccess produces an error message.
                if (baseBean == null){
                    return;
                }
                if (baseBean.isSuccess()){
                    if (baseBean.getData() != null){
                        if (baseBean.getData().getList() != null) {
                            // Only the list inside PersonInfoBean reaches the view; any other
                            // fields of the bean are dropped here.
                            mvpView.onGetPerson(baseBean.getData().getList());
                        }
                    }
                }else {
                    mvpView.showError(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mvpView.showError(ExceptionHandler.parseError(e).parseErrorMsg());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void changeSecurity(int id,String userRectify) {
        mvpView.showProgress();
        // A fresh map is built for each call, holding exactly two entries keyed "id" and
        // "userRectify". id is autoboxed to Integer.
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("userRectify",userRectify);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).changeSecurityPerson(map), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // The raw BaseBean carries no typed data; only the success flag and the message
                // are used.
                if (baseBean.isSuccess()){
                    mvpView.changSuccess();
                }else {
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

    /**
     * Same request shape as changeSecurity but sent to changeQualityPerson. Because both report
     * through changSuccess, the view cannot tell from the callback which change finished.
     */
    public void changeQuality(int id, String userRectify) {
        mvpView.showProgress();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("userRectify",userRectify);
        HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class).changeQualityPerson(map), new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.isSuccess()){
                    mvpView.changSuccess();
                }else {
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

    /**
     * The lifecycle hooks do nothing.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }
}
