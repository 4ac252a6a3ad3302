/*
 * Loads paged job-reminder lists from five endpoints for a company and user into one view. All
 * five requests share the fields mPageSize and mPageIndex. Page 1 replaces the view's list through
 * setList, and later pages are appended through appendList. The index advances only after a
 * non-empty page arrives. Callers refresh by calling resetPageIndex before a request and load more
 * by calling the same request again, and every observer ends both the refresh and the load-more
 * indicators whether the stream completes or fails.
 */
package com.velravex.smartsitegov.presenterimpl;

import com.base.util.baseui.base.BasePresenter;
import com.base.util.net.retrofit.HttpUtil;
import com.velravex.smartsitegov.ServiceApi;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.JobReminderBean;
import com.velravex.smartsitegov.presenter.IWorkPresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class WorkPresenter extends BasePresenter<IWorkPresenter.IWorkView> implements IWorkPresenter {

  /**
   * Items requested per page; fixed at 5 for every list kind.
   */
  private int mPageSize = 5;
  /**
   * One-based page to fetch next, shared by all five request methods, so switching to another list
   * kind without resetPageIndex continues from the old kind's page.
   */
  private int mPageIndex = 1;


  public WorkPresenter(IWorkView mvpView) {
    super(mvpView);
  }

  @Override
  public void onError(String message) {

  }

  /**
   * Call before a pull-to-refresh or a change of list kind: the next response then lands on page 1
   * and replaces the list rather than appending.
   */
  public void resetPageIndex(){
    mPageIndex = 1;
  }

  @Override
  public void requestSafeList(String companyId, String userId) {

    // The current mPageIndex is read when the request is built, so calling twice before a reply
    // arrives requests the same page twice.
    HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
        .getSafeWorkReminder(companyId, userId, mPageIndex, mPageSize),
        new DisposableObserver<BaseBean<JobReminderBean>>() {

          @Override
          public void onNext(@NonNull BaseBean<JobReminderBean> baseBean) {
            if (baseBean.isSuccess()) {
              // An empty or missing list changes nothing, so after the last page the index stays
              // put and the next load-more asks for the same page again.
              if(baseBean.getData() != null && baseBean.getData().getList() != null &&  baseBean.getData().getList().size()>0){
                // Example: after resetPageIndex, the first reply with 5 items is set and the index
                // becomes 2; the next call fetches page 2, appends it and moves the index to 3.
                if(mPageIndex == 1){
                  mvpView.setList(baseBean.getData().getList());
                }else {
                  mvpView.appendList(baseBean.getData().getList());
                }
                mPageIndex = mPageIndex + 1;
              }



            } else {
              // A refusal shows the server message and keeps the index, so retrying requests the
              // same page.
              mvpView.showError(baseBean.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            // Both indicators are stopped here as well because onComplete is not called after an
            // error.
            mvpView.showError(e.getMessage());
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }

          @Override
          public void onComplete() {
            // Both indicators are finished, whichever of them started the request.
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }
        });

  }

  @Override
  public void requestQualityList(String companyId, String userId) {
    // Same paging and view handling as requestSafeList against getQualityWorkReminder, sharing the
    // same mPageIndex.
    HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
        .getQualityWorkReminder(companyId, userId,mPageIndex,mPageSize),
        new DisposableObserver<BaseBean<JobReminderBean>>() {

          @Override
          public void onNext(@NonNull BaseBean<JobReminderBean> baseBean) {
            if (baseBean.isSuccess()) {
              if(baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size()>0){
                if(mPageIndex == 1){
                  mvpView.setList(baseBean.getData().getList());
                }else {
                  mvpView.appendList(baseBean.getData().getList());
                }
                mPageIndex = mPageIndex + 1;
              }
            } else {
              mvpView.showError(baseBean.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            mvpView.showError(e.getMessage());
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }

          @Override
          public void onComplete() {
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }
        });

  }

  @Override
  public void requestRFIDList(String companyId, String userId) {
    // Same flow as requestSafeList using getRFIDWorkReminder; a successful page here also advances
    // the index that the other kinds read.
    HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
        .getRFIDWorkReminder(companyId, userId,mPageIndex,mPageSize),
        new DisposableObserver<BaseBean<JobReminderBean>>() {

          @Override
          public void onNext(@NonNull BaseBean<JobReminderBean> baseBean) {
            if (baseBean.isSuccess()) {
              if(baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size()>0){
                if(mPageIndex == 1){
                  mvpView.setList(baseBean.getData().getList());
                }else {
                  mvpView.appendList(baseBean.getData().getList());
                }
                mPageIndex = mPageIndex + 1;
              }
            } else {
              mvpView.showError(baseBean.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            mvpView.showError(e.getMessage());
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }

          @Override
          public void onComplete() {
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }
        });


  }

  @Override
  public void requestSafeAreaList(String companyId, String userId) {
    // Same flow with getSafeAreaWorkReminder.
    HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
        .getSafeAreaWorkReminder(companyId, userId,mPageIndex,mPageSize),
        new DisposableObserver<BaseBean<JobReminderBean>>() {

          @Override
          public void onNext(@NonNull BaseBean<JobReminderBean> baseBean) {
            if (baseBean.isSuccess()) {
              if(baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size()>0){
                if(mPageIndex == 1){
                  mvpView.setList(baseBean.getData().getList());
                }else {
                  mvpView.appendList(baseBean.getData().getList());
                }
                mPageIndex = mPageIndex + 1;
              }
            } else {
              mvpView.showError(baseBean.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            mvpView.showError(e.getMessage());
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }

          @Override
          public void onComplete() {
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }
        });
  }

  @Override
  public void requestQualityAreaList(String companyId, String userId) {
    // Same flow with getQualityAreaWorkReminder; the null and size checks must all pass before the
    // view is touched.
    HttpUtil.getInstance().subscribeApi(HttpUtil.getInstance().createService(ServiceApi.class)
        .getQualityAreaWorkReminder(companyId, userId,mPageIndex,mPageSize),
        new DisposableObserver<BaseBean<JobReminderBean>>() {

          @Override
          public void onNext(@NonNull BaseBean<JobReminderBean> baseBean) {
            if (baseBean.isSuccess()) {
              if(baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0){
                if(mPageIndex == 1){
                  mvpView.setList(baseBean.getData().getList());
                }else {
                  mvpView.appendList(baseBean.getData().getList());
                }
                mPageIndex = mPageIndex + 1;
              }
            } else {
              mvpView.showError(baseBean.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            mvpView.showError(e.getMessage());
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }

          @Override
          public void onComplete() {
            mvpView.finishRefresh();
            mvpView.finishLoadMore();
          }
        });
  }

  /**
   * Lifecycle hooks are empty; paging state survives pause and resume.
   */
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
