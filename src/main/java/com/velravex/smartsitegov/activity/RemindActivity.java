/*
 * Shows one kind of reminder for a project (repair, maintenance or inspection) and lets the user
 * delete entries. onCreate reads the project id and type, sets up the refresh layout and list,
 * then picks the title and the category number sent with the list request. It relies on findViews
 * having set the views by the time setContentView returns. requestListSuccess replaces the rows,
 * and a delete tap remembers its item in mDeleteBean so deleteSuccess can remove it once the
 * presenter confirms.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RemindBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRemindPresenter;
import com.velravex.smartsitegov.presenterimpl.RemindPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BaseActivity<RemindPresenter> implements IRemindPresenter.IRemindView {

    /**
     * Intent extra keys; the TYPE_ values are the accepted values for KEY_TYPE.
     */
    public static final String KEY_TYPE = "key_type";
    public static final int TYPE_REPAIR = 0; //维修
    public static final int TYPE_MAINTAIN = 1; //保养
    public static final int TYPE_INSPECTION = 2; //巡检
    public static final String KEY_PROJECT_ID = "key_project_id";
    private MyHeadView mHeadView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    private List<RemindBean.ListBean> mList = new ArrayList<>();
    /**
     * Holds only the most recent delete tap. deleteSuccess removes whichever item is stored here.
     */
    private RemindBean.ListBean mDeleteBean;
    private int mType;
    private String mProjectId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        mProjectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        initRefreshLayout();
        initRecyclerView();
        // With no extra the screen behaves as repair reminders.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_REPAIR);
        // The request category does not follow the TYPE_ numbers: repair sends 2, maintenance 3
        // and inspection 1. Any other type sets no title and sends no request.
        switch (mType) {
            case TYPE_REPAIR:
                mHeadView.setTitle("维修提醒");
                presenter.requestList(mProjectId, UserInfoBean.getSpUserId(), 2);
                break;
            case TYPE_MAINTAIN:
                mHeadView.setTitle("保养提醒");
                presenter.requestList(mProjectId, UserInfoBean.getSpUserId(), 3);
                break;
            case TYPE_INSPECTION:
                mHeadView.setTitle("巡检提醒");
                presenter.requestList(mProjectId, UserInfoBean.getSpUserId(), 1);
                break;

        }

    }

    private void initRefreshLayout() {
        // Pull-to-refresh and load-more are both turned off, so the listeners below, which only
        // toast their own names, do not fire from gestures.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showError("onRefresh");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                showError("onLoadMore");
            }
        });
    }


    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) (getResources().getDimension(R.dimen.x10))));
        mAdapter = new BaseQuickAdapter<RemindBean.ListBean, BaseViewHolder>(R.layout.recycler_view_remind, mList) {
            @Override
            protected void convert(BaseViewHolder holder, final RemindBean.ListBean item) {
                holder.setText(R.id.device_name_txt, item.getContent())
                        .setText(R.id.plan_time_txt, item.getPlanTime());
                // The listener is set again on every bind so that it captures the item currently
                // shown in the recycled row.
                holder.getView(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteBean = item;
                        presenter.deleteItem(String.valueOf(item.getId()));
                    }
                });
                SwipeLayout swipeLayout = holder.getView(R.id.swipe_layout);


            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The empty view shows whenever mList is empty, including before the first response.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected RemindPresenter createPresenter() {
        return new RemindPresenter(this);
    }

    @Override
    protected void findViews() {
        mHeadView = findViewById(R.id.head_view);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {

    }

    @Override
    public void showProgress() {
        // mLoadingDialog may be null, and the isShowing checks keep show and dismiss from
        // repeating.
        if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // Also closes the loading dialog, so a failed request does not leave it on screen.
        ToastUtils.showShort(msg);
        hideProgress();
    }

    @Override
    public void requestListSuccess(List<RemindBean.ListBean> list) {
        // Each response replaces the whole list; nothing is appended.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess() {
        // Removes by equals. If mDeleteBean is null or no longer in the list, the rows stay as
        // they are.
        mList.remove(mDeleteBean);
        mAdapter.notifyDataSetChanged();
    }
}
