/*
 * Shows the current project's check records as a paged list with pull-to-refresh and load-more.
 * Every request goes through the presenter with the stored project id and user id, the page in
 * mCurrentPageIndex and a page size of 10. onGetRfidManagementCheckList appends each reply to
 * mList, the list the adapter draws. First load, pull-to-refresh and an EventBus refresh event all
 * restart at page 1 with mList cleared, while load-more only asks for the next page. Tapping a row
 * routes to the check screen with that row's id.
 */
package com.velravex.smartsitegov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RfidCheckListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MRfidRefreshCheckDelete;
import com.velravex.smartsitegov.presenter.ICheckRfidPresenter;
import com.velravex.smartsitegov.presenterimpl.CheckRfidPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目点校 fragment
 */

public class RfidCheckFragment extends BaseFragment<CheckRfidPresenter> implements ICheckRfidPresenter.ICheckRfidView {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    /**
     * Backing list of the adapter; it gathers the rows of every page loaded since the last reset,
     * so every path that restarts paging must clear it.
     */
    private List<RfidCheckListBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;
    /**
     * Next page number to request, starting at 1; requests only read it and the reply handler
     * alone advances it.
     */
    private int mCurrentPageIndex = 1;

    public static RfidCheckFragment getInstance() {
        return new RfidCheckFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach
        // onCheckRfidRefreshDeleteEvent for the fragment's whole life, not only while its view
        // exists.
        EventBusUtils.register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycle_view, container, false);
    }

    @Override
    protected void findViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts paging and tells the adapter at once, so the old rows disappear before
                // the reply arrives.
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getManagementRfidCheckList(UserInfoBean.getSpProjectId(), mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page held in mCurrentPageIndex without changing it; the reply
                // handler moves it on.
                presenter.getManagementRfidCheckList(UserInfoBean.getSpProjectId(), mCurrentPageIndex, 10, UserInfoBean.getSpUserId());

            }
        });
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.addItemDecoration(new CommonItemDecoration(activity, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        // The adapter reads mList directly, so changes to mList appear only after a
        // notifyDataSetChanged call.
        mAdapter = new BaseQuickAdapter<RfidCheckListBean.ListBean, BaseViewHolder>(R.layout.item_rfid_fragment_template, mList) {
            @Override
            protected void convert(BaseViewHolder helper, RfidCheckListBean.ListBean item) {
                helper.setText(R.id.tv_check_title, item.getProjectName())
                        .setText(R.id.tv_device_name, item.getDeviceName())
                        .setText(R.id.tv_change_time, item.getCheckTime());

            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList because the adapter is built on that same list.
                ARouter.getInstance().build("/route/rfid/check")
                        .withInt("CHECK_ID", mList.get(position).getId())
                        .navigation();

            }
        });
    }

    /**
     * Called right after initView, so mList is still empty and clearing it changes nothing on
     * screen.
     */
    private void loadData() {
        mCurrentPageIndex = 1;
        mList.clear();
        presenter.getManagementRfidCheckList(UserInfoBean.getSpProjectId(), mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
    }

    @Override
    protected CheckRfidPresenter createPresenter() {
        return new CheckRfidPresenter(this);
    }

    @Override
    public void onGetRfidManagementCheckList(RfidCheckListBean rfidCheckListBean) {
        // Advanced on every reply, null or not: after the first load it is 2, so the next
        // load-more asks for page 2, then 3.
        mCurrentPageIndex++;
        // Both indicators are stopped because the reply does not say whether a refresh or a
        // load-more started it.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // Any non-null row list, even an empty one, keeps load-more enabled and is appended after
        // the rows already shown.
        if (null != rfidCheckListBean && null != rfidCheckListBean.getList()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mList.addAll(rfidCheckListBean.getList());
            mAdapter.notifyDataSetChanged();
            return;
        }
        // A null reply or null row list turns load-more off until a later reply with a list turns
        // it back on.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorDetail) {
        ToastUtils.showShort(errorDetail);
    }


    /**
     * Runs on the main thread because it touches the adapter; only events whose isRefresh is true
     * reload from page 1, as pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckRfidRefreshDeleteEvent(MRfidRefreshCheckDelete mRfidRefreshCheckDeleteEvent) {
        if (mRfidRefreshCheckDeleteEvent.isRefresh()) {
            mCurrentPageIndex = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            presenter.getManagementRfidCheckList(UserInfoBean.getSpProjectId(), mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
