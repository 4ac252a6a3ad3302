/*
 * Shows the user's notifications as a paged list with pull-to-refresh and load more, and opens the
 * detail page on tap. The first load, refresh and load more all request page mCurrentPageIndex, 10
 * items at a time, for the stored user id. onGetNotificationList appends what comes back to mList,
 * moves the page forward and stops both indicators. Refresh first resets the page to 1 and empties
 * the list. Tapping an item marks it read locally before routing to NoticeDetailActivity.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.NotificationBean;
import com.velravex.smartsitegov.bean.NotificationListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.INoticeListPresenter;
import com.velravex.smartsitegov.presenterimpl.NoticeListPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表
 */
@Route(path = "/gov/route/notice/list")
public class NoticeListActivity extends BaseActivity<NoticeListPresenter> implements INoticeListPresenter.INoticeListView {

    private RecyclerView mRv;
    /**
     * Backing list that the adapter holds directly, so any change to it must be followed by a
     * notify call. initView creates it and the adapter, and the refresh listeners set in findViews
     * use both.
     */
    private List<NotificationBean> mList;
    private BaseQuickAdapter mAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 1-based number of the next page to request. Each response moves it forward, even an empty
     * one.
     */
    private int mCurrentPageIndex = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    protected NoticeListPresenter createPresenter() {
        return new NoticeListPresenter(this);
    }

    @Override
    protected void findViews() {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page is reset and the list cleared before the request, so the first page
                // replaces the old rows instead of being appended to them.
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getNotificationList(mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No increment here, because each response has already moved the index on. After
                // the first load of page 1 the index is 2, so load more fetches page 2.
                presenter.getNotificationList(mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });
        mRv = findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {
        initView();
        loadData();
    }

    private void loadData() {
        presenter.getNotificationList(mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
    }

    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Adds a vertical gray divider between rows.
        mRv.addItemDecoration(new CommonItemDecoration(this, DividerItemDecoration.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));

        mAdapter = new BaseQuickAdapter<NotificationBean, BaseViewHolder>(R.layout.item_notice, mList) {
            @Override
            protected void convert(BaseViewHolder helper, NotificationBean item) {
                helper.setText(R.id.tv_time, item.getCreateTime());
                TextView tvTitle = helper.getView(R.id.tv_title);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    tvTitle.setText(item.getTitle());
                }
                // Status 1 shows the title in black; any other status shows it in gray.
                if (item.getStatus() == 1) {
                    tvTitle.setTextColor(getResources().getColor(R.color.color_000000));
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置已读
                mList.get(position).setStatus(1);
                mAdapter.notifyDataSetChanged();

                // The cast needs NotificationBean to be Serializable, or it throws
                // ClassCastException; the detail page reads the bean back under NOTICE_INFO.
                ARouter.getInstance().build("/gov/route/notice/detail").withSerializable(NoticeDetailActivity.NOTICE_INFO, (Serializable) mList.get(position)).navigation();
            }
        });
    }

    /**
     * Progress and errors are not shown on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onGetNotificationList(NotificationListBean notificationListBean) {
        // Runs before the empty check, so a response with no items still moves the page on, for
        // example from 3 to 4.
        mCurrentPageIndex++;
        // Both indicators are stopped, because this callback does not know whether a refresh or a
        // load more started the request.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        if (notificationListBean != null && notificationListBean.getList() != null && !notificationListBean.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            // Items are appended, so pages pile up in request order until a refresh clears them.
            mList.addAll(notificationListBean.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            // A null response or a null or empty list turns off load more until a refresh brings
            // a list again.
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }
}
