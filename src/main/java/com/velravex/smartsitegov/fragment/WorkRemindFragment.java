/*
 * Shows one kind of work reminder list for a project in a pull-to-refresh, load-more RecyclerView,
 * with the kind chosen by the integer passed as key_type. onCreateView reads the arguments, and
 * onViewCreated wires the refresh layout and adapter, then calls autoRefresh, which fires the
 * refresh listener; that listener resets the presenter's page index and calls requestList.
 * WorkPresenter answers through the IWorkView callbacks: setList replaces the rows, appendList
 * adds a page, and finishRefresh or finishLoadMore stops the matching indicator. A row tap opens a
 * screen chosen by the same type, for types 3 and 4 after writing the project into static fields
 * of Const.SafeOrQuality.
 */
package com.velravex.smartsitegov.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ManagementSafeAreaActivity;
import com.velravex.smartsitegov.bean.JobReminderBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IWorkPresenter;
import com.velravex.smartsitegov.presenterimpl.WorkPresenter;

import java.util.ArrayList;
import java.util.List;

public class WorkRemindFragment extends BaseFragment<WorkPresenter> implements IWorkPresenter.IWorkView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Raw-typed adapter built in initRecyclerView over mList, so it stays null until onViewCreated
     * has run.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Handed to the adapter at construction; setList and appendList change it in place rather than
     * reassigning the field, so the adapter and this fragment keep sharing one list.
     */
    private List<JobReminderBean.ListBean> mList = new ArrayList<>();
    /**
     * List kind from key_type, 0 to 4 as labelled in requestList; it picks the request, whether
     * the content line shows, and where a tap leads.
     */
    private int mType;
    private String mProjectId;
    private String mProjectName;


    public WorkRemindFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_work_remind, container, false);
        // The fragment must be created with an arguments Bundle, since getArguments() is used
        // directly; a missing key_type falls back to 0, and missing project keys leave null
        // strings that go on to the presenter and the click targets.
        mType = getArguments().getInt("key_type",0);
        mProjectId = getArguments().getString("key_project_id");
        mProjectName = getArguments().getString("key_project_name");
        return view;
    }

    @Override
    protected void findViews(View view) {
        mRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and adapter are set up before autoRefresh, so the refresh it starts after 500
        // ms reaches onRefresh and has an adapter for the results; these calls use the views from
        // findViews, which must already have run.
        initRefreshLayout();
        initRecyclerView();
        mRefreshLayout.autoRefresh(500);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the presenter's page index before asking, while load-more below
                // asks without resetting, leaving the page choice to the presenter's index.
                presenter.resetPageIndex();
                requestList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }
        });
    }

    /**
     * Routes the fetch for mType to one of five presenter calls, each given the project id and the
     * user id from UserInfoBean.getSpUserId(); a type outside 0 to 4 sends no request.
     */
    private void requestList() {
        switch (mType){
            case 0:
                //安全
                presenter.requestSafeList(mProjectId,UserInfoBean.getSpUserId());
                break;
            case 1:
                //质量
                presenter.requestQualityList(mProjectId,UserInfoBean.getSpUserId());
                break;
            case 2:
                //RFID
                presenter.requestRFIDList(mProjectId,UserInfoBean.getSpUserId());
                break;
            case 3:
                //安全风险
                presenter.requestSafeAreaList(mProjectId,UserInfoBean.getSpUserId());
                break;
            case 4:
                //质量风险
                presenter.requestQualityAreaList(mProjectId,UserInfoBean.getSpUserId());
                break;
        }

    }

    private void initRecyclerView() {
        // Nested scrolling is off, so the list does not pass its scroll to a nested-scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<JobReminderBean.ListBean, BaseViewHolder>(R.layout.recycler_view_work_remind, mList) {
            @Override
            protected void convert(BaseViewHolder helper, JobReminderBean.ListBean item) {
                helper.setText(R.id.tv_title, item.getFlag())
                        .setText(R.id.tv_content, Const.getInspectTypeName(item.getInspectType()))
                        .setText(R.id.tv_opea, item.getCheckUserName())
                        .setText(R.id.tv_point, item.getRectifyUserName())
                        .setText(R.id.tv_time, item.getCheckTime());
                // The RFID list, type 2, hides the content line; because mType is fixed for the
                // fragment, no row ever needs it shown again.
                if(mType == 2){
                    helper.setGone(R.id.tv_content,false);
                }
                ImageView view = helper.getView(R.id.iv_state);
                // Rectify status 1 to 4 each picks a state icon; any other value sets no image on
                // iv_state.
                switch (item.getRectifyStatus()) {
                    case 1:
                        //待整改
                        view.setImageResource(R.mipmap.ic_stay_change);
                        break;
                    case 2:
                        //待复查
                        view.setImageResource(R.mipmap.ic_stay_check);
                        break;
                    case 3:
                        //复查通过
                        view.setImageResource(R.mipmap.ic_check_pass);
                        break;
                    case 4:
                        //复查不通过
                        view.setImageResource(R.mipmap.ic_check_no_pass);
                        break;
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The empty layout is attached after setAdapter, with the RecyclerView as its parent, and
        // shows while mList has no rows.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not read, so every row of a list opens the same screen:
                // types 0 and 1 store management type 1 or 2 in UserInfoBean and route to the
                // management page with the project id, and type 2 opens the RFID chooser.
                switch (mType) {
                    case 0:
                        UserInfoBean.setSpManagementType(1);
                        ARouter.getInstance().build("/gov/route/management").withString("PROJECT_ID",mProjectId).navigation();
                        break;
                    case 1:
                        UserInfoBean.setSpManagementType(2);
                        ARouter.getInstance().build("/gov/route/management").withString("PROJECT_ID",mProjectId).navigation();
                        break;
                    case 2:
                        ARouter.getInstance().build("/gov/route/rfid/choose").navigation();
                        break;
                    case 3:
                        // No extras go in this Intent; mode 1 and the project are put in static
                        // Const.SafeOrQuality fields before startActivity, and case 4 writes 2
                        // instead.
                        Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE = 1;
                        Const.SafeOrQuality.PROJECT_ID = mProjectId;
                        Const.SafeOrQuality.PROJECT_NAME = mProjectName;
                        startActivity(new Intent(getActivity(), ManagementSafeAreaActivity.class));
                        break;
                    case 4:
                        Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE = 2;
                        Const.SafeOrQuality.PROJECT_ID = mProjectId;
                        Const.SafeOrQuality.PROJECT_NAME = mProjectName;
                        startActivity(new Intent(getActivity(), ManagementSafeAreaActivity.class));
                        break;
                }
            }
        });


    }

    @Override
    protected WorkPresenter createPresenter() {
        return new WorkPresenter(this);
    }

    /**
     * No progress UI is shown here; the refresh layout's indicators are stopped through
     * finishRefresh and finishLoadMore instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void setList(List<JobReminderBean.ListBean> list) {
        // Replaces the rows with a fresh first page; clearing and refilling the same list keeps
        // the adapter's reference valid, and notifyDataSetChanged redraws every row.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<JobReminderBean.ListBean> list) {
        // Adds a further page after the existing rows; an empty list leaves the rows as they were
        // but still triggers a full redraw.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
