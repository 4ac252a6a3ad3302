/*
 * Lists check records page by page, choosing between two queries by the global
 * Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE. A value of 2 means the quality query; any other value
 * means the management query. The same test also picks the PDF upload type and the picture
 * request, with the project id taken from Const. Every onResume reloads from page 1, while
 * pull-to-refresh and load-more drive paging through mCurrentPageIndex and the list response
 * callback. Each row's buttons open a PDF viewer, open a detail list, or fetch attached pictures,
 * which onRequestPictureSuccess shows in an image preview.
 */
package com.velravex.smartsitegov.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.PdfViewActivity;
import com.velravex.smartsitegov.activity.SafeAreaListActivity;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ISafeAreaPresenter;
import com.velravex.smartsitegov.presenterimpl.SafeAreaPresenter;

import java.util.ArrayList;
import java.util.List;

public class SafeAreaFragment extends BaseFragment<SafeAreaPresenter> implements ISafeAreaPresenter.ISafeAreaView {

    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private List<SafeAreaCheckListBean.ListBean> mList;
    /**
     * Page the next request asks for: it is reset to 1 on refresh and reload, and advanced only
     * when a list response arrives.
     */
    private int mCurrentPageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * No arguments are set; the fragment takes the query choice and project id from
     * Const.SafeOrQuality instead.
     */
    public static SafeAreaFragment getInstance() {
        SafeAreaFragment fragment = new SafeAreaFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycle_view, container, false);
    }

    @Override
    protected void findViews(View view) {

        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // Clears the rows and resets to page 1 before asking again, so the response appends to an
        // empty list. It relies on mList and mAdapter, which initView creates.
        mSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            mCurrentPageIndex = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            // The same type test is repeated in load-more, loadData and the row buttons, so a
            // change to which value means quality has to be made in every one of them.
            if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                presenter.getQualityCheckList(Const.SafeOrQuality.PROJECT_ID, mCurrentPageIndex, 10,
                        UserInfoBean.getSpUserId());
            } else {
                presenter.getManagementCheckList(Const.SafeOrQuality.PROJECT_ID, mCurrentPageIndex, 10,
                        UserInfoBean.getSpUserId());
            }
        });
        // Asks for the page the last response left in mCurrentPageIndex, 10 rows at a time.
        mSmartRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                presenter.getQualityCheckList(Const.SafeOrQuality.PROJECT_ID, mCurrentPageIndex, 10,
                        UserInfoBean.getSpUserId());
            } else {
                presenter.getManagementCheckList(Const.SafeOrQuality.PROJECT_ID, mCurrentPageIndex, 10,
                        UserInfoBean.getSpUserId());
            }
        });
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mList = new ArrayList<>();
        // Single-column vertical list, with rows spaced by the x10 dimension.
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<SafeAreaCheckListBean.ListBean, BaseViewHolder>(
                R.layout.item_fragment_safe_area_check, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final SafeAreaCheckListBean.ListBean item) {
                helper.setText(R.id.tv_check_num, "编号 " + item.getCode())
                        .setText(R.id.tv_check_name, item.getProjectName());
                // Listeners are set again on every bind, so a recycled row's buttons act on the
                // item now bound to it, which each listener captures as the final item.
                helper.getView(R.id.tv_pdf).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PdfViewActivity.class);
                        // The viewer gets the row's address joined to a fixed server prefix, with
                        // the code as name; key_upload_type is 1 when the global type is 2 and 2
                        // otherwise.
                        intent.putExtra("path", "http://203.0.113.10/" + item.getAddress());
                        intent.putExtra("name", item.getCode());
                        intent.putExtra("id", item.getId());
                        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                            intent.putExtra("key_upload_type", 1);
                        } else {
                            intent.putExtra("key_upload_type", 2);
                        }
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ITEM_ID is shared static state, set before the detail screen opens so
                        // that code reading it sees this row's id; the same id also goes in the
                        // bill_Id extra.
                        Const.SafeOrQuality.ITEM_ID = item.getId();
                        Intent intent = new Intent(getActivity(), SafeAreaListActivity.class);
                        intent.putExtra("key_list_id", 1);
                        intent.putExtra("bill_Id", item.getId());
                        startActivity(intent);
                    }
                });
                TextView tv_img = (TextView) helper.getView(R.id.tv_img);
                // The text color shows whether the record has attached files: a fileCount above 0
                // gets the first color, 0 or less the second. The click is wired either way, so a
                // record without files still sends a request.
                if (item.getFileCount() > 0) {
                    tv_img.setTextColor(Color.parseColor("#1a9edc"));
                } else {
                    tv_img.setTextColor(Color.parseColor("#999999"));
                }

                tv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                            presenter.requestQualityPicture(item.getId());
                        } else {
                            presenter.requestSafePicture(item.getId());
                        }
                    }
                });
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        // Row clicks do nothing; every action is on the row's own buttons.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Always reloads from scratch: page 1, rows cleared on screen, then the query that
     * SAFE_OR_QUALITY_TYPE selects.
     */
    private void loadData() {

        mCurrentPageIndex = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();

        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
            presenter.getQualityCheckList(Const.SafeOrQuality.PROJECT_ID, mCurrentPageIndex, 10,
                    UserInfoBean.getSpUserId());
        } else {
            presenter.getManagementCheckList(Const.SafeOrQuality.PROJECT_ID, mCurrentPageIndex, 10,
                    UserInfoBean.getSpUserId());
        }
    }

    @Override
    protected SafeAreaPresenter createPresenter() {
        return new SafeAreaPresenter(this);
    }

    @Override
    public void onGetManagementCheckList(SafeAreaCheckListBean result) {

        // Advanced before the list is checked, so an empty page still moves the counter on while
        // load-more is switched off.
        mCurrentPageIndex++;
        // Both indicators are finished because this callback answers refresh, load-more and reload
        // alike.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A null result or a null or empty list turns load-more off.
        if (result != null && result.getList() != null && !result.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mList.addAll(result.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRequestPictureSuccess(ArrayList<String> result) {
        // A null or empty list only shows a toast; otherwise the preview opens at the first image
        // with deleting turned off.
        if (result != null && result.size() > 0) {
            ARouter.getInstance()
                    .build("/baseutil/router/preview/image")
                    .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", result)
                    .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", 0)
                    .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", false)
                    .navigation();
        } else {
            ToastUtils.showShort("暂无附件");
        }
    }

    @Override
    public void showError(String errorMsg) {
        // The page counter is left as it was, so a later load-more asks for the same page again.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means every return from the PDF or detail screen shows a fresh page 1;
        // onResume comes after onViewCreated, so mList and mAdapter already exist.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The progress callbacks are empty; the refresh layout's indicators are the only loading
     * feedback.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
