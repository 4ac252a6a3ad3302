/*
 * Shows a paged list of PDF documents for the stored project and user, with pull-to-refresh and
 * load-more, and opens a tapped entry in PdfViewActivity. Pages of 10 items are requested from the
 * presenter. It answers through onGetQSPdfList, which appends the items to mList and advances
 * mCurrentPageIndex. The first load and every refresh reset the index to 1 and empty the list
 * before asking again. initView depends on the RecyclerView that findViews looks up.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PdfListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQSPdfListPresenter;
import com.velravex.smartsitegov.presenterimpl.QSPdfListPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/management/pdf/list")
public class QSPdfListActivity extends BaseActivity<QSPdfListPresenter> implements IQSPdfListPresenter.IQSPdfListView{
  /**
   * Next 1-based page to request. It is reset to 1 before a first load or refresh, and
   * onGetQSPdfList raises it on every callback, so after page 1 arrives it reads 2.
   */
  private int mCurrentPageIndex = 1;
  private RecyclerView mRv;
  private SmartRefreshLayout mSmartRefreshLayout;
  private BaseQuickAdapter mAdapter;
  /**
   * Backing list handed to mAdapter. It is cleared and appended in place, and the adapter only
   * shows the change after notifyDataSetChanged.
   */
  private List<PdfListBean.ListBean> mList;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qs_pdf_list);
  }

  @Override protected QSPdfListPresenter createPresenter() {
    return new QSPdfListPresenter(this);
  }

  @Override protected void findViews() {
    mSmartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_refresh_layout);
    mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Paging is reset and the old rows are dropped before page 1 is requested, so the new page
        // is not appended after stale rows.
        mCurrentPageIndex = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        presenter.getQSPdfList(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), mCurrentPageIndex, 10);
      }
    });
    mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests whatever page mCurrentPageIndex holds, which the previous callback has already
        // advanced.
        presenter.getQSPdfList(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), mCurrentPageIndex, 10);
      }
    });
    mRv = (RecyclerView)findViewById(R.id.recycle_view);
  }

  @Override protected void init() {
    initView();
    loadData();
  }

  private void initView() {
    mList = new ArrayList<>();
    mRv.setLayoutManager(new LinearLayoutManager(this));
    mRv.addItemDecoration(new SpacesItemDecoration((int)getResources().getDimension(R.dimen.x10)));
    mAdapter = new BaseQuickAdapter<PdfListBean.ListBean, BaseViewHolder>(R.layout.item_fragment_safe_area, mList) {
      @Override protected void convert(BaseViewHolder helper, PdfListBean.ListBean item) {
        // Each row shows the item code after a prefix, plus the project name, and sets the
        // visibility flags of the two PDF views in the shared item layout.
        helper.setText(R.id.tv_check_num, "编号 " + item.getCode())
                .setText(R.id.tv_check_name, item.getProjectName())
                .setGone(R.id.iv_pdf, false)
                .setGone(R.id.ll_pdf, false);
      }
    };
    mRv.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(QSPdfListActivity.this, PdfViewActivity.class);
        // The viewer gets a full path, made of a fixed server prefix joined to the item's relative
        // address, with the item code as its name.
        intent.putExtra("path","http://203.0.113.1/" + mList.get(position).getAddress());
        intent.putExtra("name", mList.get(position).getCode());
        startActivity(intent);
      }
    });
  }

  /**
   * Same reset-and-request sequence as a refresh, run once from init after the adapter exists.
   */
  private void loadData() {
    mCurrentPageIndex = 1;
    mList.clear();
    mAdapter.notifyDataSetChanged();
    presenter.getQSPdfList(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), mCurrentPageIndex, 10);
  }

  @Override public void onGetQSPdfList(PdfListBean pdfListBean) {
    // The page index advances before the response is checked, so even a null response moves it
    // forward.
    mCurrentPageIndex++;
    mSmartRefreshLayout.finishRefresh();
    mSmartRefreshLayout.finishLoadMore();
    // A missing bean or list turns load-more off and keeps the rows already shown.
    if (pdfListBean == null || pdfListBean.getList() == null){
      mSmartRefreshLayout.setEnableLoadMore(false);
      return;
    }
    mSmartRefreshLayout.setEnableLoadMore(true);
    mList.addAll(pdfListBean.getList());
    mAdapter.notifyDataSetChanged();
    // Only an empty page turns load-more off. A page shorter than 10 leaves it on, so the next
    // pull asks for one more page.
    if (pdfListBean.getList().size() == 0){
      mSmartRefreshLayout.setEnableLoadMore(false);
    }
  }

  @Override public void showProgress() {

  }

  /**
   * Presenter errors appear as a short toast, and the progress callbacks do nothing.
   */
  @Override public void showError(String e) {
    ToastUtils.showShort(e);
  }

  @Override public void hideProgress() {

  }
}
