/*
 * Shows the current user's job reminders for their project as a paged list of ten per page. init
 * builds the adapter around mList and requests page 1, and each response appends its page,
 * advances mCurrentPageIndex and stops both refresh indicators. Pull-to-refresh resets to page 1
 * and clears the list; load-more asks for the page the index already points at. An empty page
 * turns load-more off until a later non-empty response turns it back on.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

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
import com.velravex.smartsitegov.bean.JobReminderBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IJobReminderPresenter;
import com.velravex.smartsitegov.presenterimpl.JobReminderPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/job/reminder")
public class JobReminderActivity extends BaseActivity<JobReminderPresenter> implements IJobReminderPresenter.IJobReminderView {

    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * The same instance backs the adapter, so addAll and clear followed by notifyDataSetChanged
     * update the rows; it is created in initJob.
     */
    private List<JobReminderBean.ListBean> mList;
    /**
     * One-based number of the next page to request. After page 1 loads it is 2, so load-more asks
     * for page 2.
     */
    private int mCurrentPageIndex = 1;

    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_reminder);
    }

    @Override
    protected JobReminderPresenter createPresenter() {
        return new JobReminderPresenter(this);
    }

    @Override
    protected void findViews() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page and empties the list before asking again, notifying
                // the adapter at once.
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getWorkReminder(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), mCurrentPageIndex, 10);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No increment here; onGetWorkReminder has already advanced the index past the
                // last loaded page.
                presenter.getWorkReminder(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), mCurrentPageIndex, 10);
            }
        });
        mRv = (RecyclerView) findViewById(R.id.recycle_job);
    }

    @Override
    protected void init() {
        initJob();
        // Runs after initJob, so mList and mAdapter exist when the response arrives.
        presenter.getWorkReminder(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), mCurrentPageIndex, 10);
    }

    @Override
    public void onGetWorkReminder(JobReminderBean data) {
        // Advances even for an empty page: an empty answer to page 3 leaves the index at 4, and
        // only a refresh resets it to 1.
        mCurrentPageIndex++;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A null or empty list disables load-more.
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }
        // Turns load-more back on after an empty page disabled it, for example after a refresh
        // brings data again.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mList.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {
        // Both indicators are finished because the failed request may have come from init, a
        // refresh or a load-more.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        ToastUtils.showShort(msg);
    }

    private void initJob() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<JobReminderBean.ListBean, BaseViewHolder>(R.layout.item_job_reminder, mList) {
            @Override
            protected void convert(BaseViewHolder helper, JobReminderBean.ListBean item) {
                // Each row shows the flag as its title, plus the content, checker, rectifier and
                // check time.
                helper.setText(R.id.tv_title, item.getFlag())
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_opea, item.getCheckUserName())
                        .setText(R.id.tv_point, item.getRectifyUserName())
                        .setText(R.id.tv_time, item.getCheckTime());
                ImageView view = helper.getView(R.id.iv_state);
                //整改状态(1,待整改;2,待审核;3,审核通过;4,审核不通过)
                switch (item.getRectifyStatus()) {

                    case 1:
                        view.setImageResource(R.mipmap.ic_stay_change);
                        break;
                    case 2:
                        view.setImageResource(R.mipmap.ic_stay_check);
                        break;
                    case 3:
                        view.setImageResource(R.mipmap.ic_check_pass);
                        break;
                    case 4:
                        view.setImageResource(R.mipmap.ic_check_no_pass);
                        break;
                }

            }
        };
        mRv.setAdapter(mAdapter);
        // The empty view appears whenever mList has no items, such as right after a refresh clears
        // it.
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
    }
}
