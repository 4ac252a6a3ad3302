/*
 * Shows a paged list of construction-progress entries for one project, filtered by floor and
 * month, and lets the user change those filters through three drop-down pickers. init reads the
 * project list from Const and picks a starting project: the stored one when its id is not "0",
 * else the first in the list. It then asks the presenter for that project's floors, builds the
 * month list and calls loadData. Filter changes, pull-to-refresh and delete events reset paging to
 * page 1 and clear mList before asking for 10 items. Load-more asks for mCurrentPageIndex, and
 * onGetProgressList advances that counter and appends the results. An empty mFloorId means no
 * floor filter and is sent to the presenter as null.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.ProgressListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MRefreshProgressDelete;
import com.velravex.smartsitegov.presenter.IProjectProcessPresenter;
import com.velravex.smartsitegov.presenterimpl.ProjectProcessPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.PopupWindowChoose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter opens this screen by this path, and this screen opens ProjectProcessDetailActivity by
 * that class's own path.
 */
@Route(path = "/gov/route/project/process")
public class ProjectProcessActivity extends BaseActivity<ProjectProcessPresenter> implements IProjectProcessPresenter.IProjectProcessView, View.OnClickListener {

    private TextView mProjectName;
    private TextView mTvFloor;
    private TextView mTvTime;
    /**
     * Selected month taken from listTime; an empty string means no month is chosen, and it is
     * passed to the presenter as is.
     */
    private String mTimeString = "";
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list of mAdapter; it is cleared and refilled in place so the adapter keeps seeing
     * the same list object.
     */
    private List<ProgressListBean.ListBean> mList;
    /**
     * Project names in the same order as Const.getProjectInfo(), so a picked position also indexes
     * that list to find the project id.
     */
    private List<String> listProject;
    private PopupWindowChoose mProjectPopupWindowChoose;
    /**
     * Floor names kept index-aligned with mFloorList, so a picked position maps straight to a
     * floor id.
     */
    private List<String> listFloor;
    private PopupWindowChoose mFloorPopupWindowChoose;
    private List<String> listTime;
    private PopupWindowChoose mTimePopupWindowChoose;
    /**
     * Current project id; an empty string makes loadData return without a request.
     */
    private String mProjectId;
    /**
     * Current floor id, set to "" in init before any listener can fire, because every request path
     * calls equals on it.
     */
    private String mFloorId;
    private MyHeadView mMyHeadView;
    private TextView mRightText;
    private List<FloorInfoBean.ListBean> mFloorList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and is incremented by onGetProgressList after each
     * response, so after the first page arrives it is 2 and load-more asks for page 2.
     */
    private int mCurrentPageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onProgressRefreshDeleteEvent receives
        // MRefreshProgressDelete events only while the screen exists.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_project_process);
    }

    @Override
    protected ProjectProcessPresenter createPresenter() {
        return new ProjectProcessPresenter(ProjectProcessActivity.this);
    }

    @Override
    protected void findViews() {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging at page 1 and empties the shown list before the
                // request returns.
                mCurrentPageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                if (mFloorId.equals("")) {
                    presenter.getProgressList(mProjectId, null, mTimeString, mCurrentPageIndex, 10);
                } else {
                    presenter.getProgressList(mProjectId, mFloorId, mTimeString, mCurrentPageIndex, 10);
                }
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves the page counter untouched because onGetProgressList has
                // already moved it past the last page received.
                if (mFloorId.equals("")) {
                    presenter.getProgressList(mProjectId, null, mTimeString, mCurrentPageIndex, 10);
                } else {
                    presenter.getProgressList(mProjectId, mFloorId, mTimeString, mCurrentPageIndex, 10);
                }
            }
        });
        mMyHeadView = findViewById(R.id.head_view);
        mRightText = findViewById(R.id.right_text);
        // The header's right text is routed to onClick, where the right_text case opens the add
        // screen.
        mMyHeadView.setRightTextClickListerner(this);
        mRv = findViewById(R.id.recyclerview);
        mProjectName = findViewById(R.id.tv_project_name);
        mProjectName.setOnClickListener(this);
        mTvFloor = findViewById(R.id.tv_floor);
        mTvFloor.setOnClickListener(this);
        mTvTime = findViewById(R.id.tv_time);
        mTvTime.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The add entry is made visible only when the stored operations contain "insert";
        // otherwise it keeps the layout's visibility.
        if (UserInfoBean.getSpOperations().contains("insert")){
            mRightText.setText("新增");
            mRightText.setVisibility(View.VISIBLE);
        }
        // initRv must run before any loadData call, since loadData clears mList and notifies
        // mAdapter.
        initRv();
        listProject = new ArrayList<>();
        final List<LoginInfoBean.ProjectListBean> projectListBeanList = Const.getProjectInfo();
        for (LoginInfoBean.ProjectListBean list : projectListBeanList
                ) {
            listProject.add(list.getName());
        }
        mProjectPopupWindowChoose = new PopupWindowChoose(this);
        mProjectPopupWindowChoose.setDataNotify(listProject);
        mProjectPopupWindowChoose.setGetTextChooseListener(new PopupWindowChoose.SetGetTextChoose() {

            @Override
            public void onSetTextChoose(int position) throws ParseException {
                if (!TextUtils.isEmpty(listProject.get(position))) {
                    mProjectName.setText(listProject.get(position));
                }
                // Reselecting the current project does nothing. A new project clears floor and
                // month, fetches its floors, rebuilds the month list and reloads. A ParseException
                // from getTime is not caught here and leaves this callback, as its signature
                // declares.
                if (!mProjectId.equals(projectListBeanList.get(position).getProjectId())) {
                    mProjectId = projectListBeanList.get(position).getProjectId();
//                    层
                    mTvFloor.setText("");
                    mFloorId = "";
                    presenter.getFloorInfo(mProjectId);
//                    日期
                    mTvTime.setText("");
                    mTimeString = "";
                    listTime.clear();
                    List<String> strings = getTime(mProjectId);
                    // A null month range still reloads the list, just without a month filter.
                    if (strings == null) {
                        loadData();
                        return;
                    } else {
                        listTime.addAll(strings);
                        mTimePopupWindowChoose.setDataNotify(listTime);
                        loadData();
                    }
                }
            }
        });
        listFloor = new ArrayList<>();
        mFloorPopupWindowChoose = new PopupWindowChoose(this);
        mFloorPopupWindowChoose.setDataNotify(listFloor);
        mFloorPopupWindowChoose.setGetTextChooseListener(new PopupWindowChoose.SetGetTextChoose() {

            @Override
            public void onSetTextChoose(int position) {
                if (!TextUtils.isEmpty(listFloor.get(position))) {
                    mTvFloor.setText(listFloor.get(position));
                }
                // Picking the floor already in effect does not trigger a reload.
                if (!mFloorId.equals(mFloorList.get(position).getId())) {
                    mFloorId = mFloorList.get(position).getId();
                    loadData();
                }
            }
        });
        listTime = new ArrayList<>();
        mTimePopupWindowChoose = new PopupWindowChoose(this);
        mTimePopupWindowChoose.setDataNotify(listTime);
        mTimePopupWindowChoose.setGetTextChooseListener(new PopupWindowChoose.SetGetTextChoose() {

            @Override
            public void onSetTextChoose(int position) {
                if (!TextUtils.isEmpty(listTime.get(position))) {
                    mTvTime.setText(listTime.get(position));
                }
                // Picking the month already in effect does not trigger a reload.
                if (!mTimeString.equals(listTime.get(position))) {
                    mTimeString = listTime.get(position);
                    loadData();
                }
            }
        });
        // A stored project id other than "0" fixes the screen to that project. When it also has a
        // name, the name is shown, the label stops being clickable and its drop-down icon is
        // removed. With "0" the first project from Const is used, which requires that list to be
        // non-empty.
        if (!UserInfoBean.getSpProjectId().equals("0")) {
            if (!TextUtils.isEmpty(UserInfoBean.getSpProjectName())) {
                mProjectName.setText(UserInfoBean.getSpProjectName());
                mProjectName.setClickable(false);
                mProjectName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mProjectId = UserInfoBean.getSpProjectId();
        } else {
            if (!TextUtils.isEmpty(projectListBeanList.get(0).getName())) {
                mProjectName.setText(projectListBeanList.get(0).getName());
            }
            mProjectId = projectListBeanList.get(0).getProjectId();
        }

//                    层
        mTvFloor.setText("");
        mFloorId = "";
        presenter.getFloorInfo(mProjectId);
//                    日期
        mTvTime.setText("");
        mTimeString = "";
        listTime.clear();
        // Unlike the project-picker callback, a ParseException here is caught and logged, leaving
        // listTime empty.
        try {
            List<String> strings = getTime(mProjectId);
            if (strings != null) {
                listTime.addAll(strings);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTimePopupWindowChoose.setDataNotify(listTime);
        loadData();
    }

    /**
     * Looks up the project in Const.getProjectInfo() and returns the months from its begin date to
     * its end date. The current month in yyyy-MM form (default locale) is used when the end date
     * is empty. It returns null when the id is not found or the begin date is empty.
     */
    private List<String> getTime(String projectId) throws ParseException {
        List<LoginInfoBean.ProjectListBean> infoList = Const.getProjectInfo();
        for (LoginInfoBean.ProjectListBean project : infoList
                ) {
            if (projectId.equals(project.getProjectId())) {
                String startTime = project.getBeginDate();
                String endTime = project.getEndDate();
                String nowString = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM", Locale.getDefault()));
                if (TextUtils.isEmpty(startTime)) {
                    return null;
                }
                if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)) {
                    return StringUtil.getMonthBetween(startTime, TextUtils.isEmpty(endTime) ? nowString : endTime);
                } else {
                    ToastUtils.showShort("开始结束时间有误");
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onGetFloorInfo(FloorInfoBean infoBean) {
        // A null response keeps the previously loaded floors. Otherwise names are rebuilt in the
        // order of infoBean.getList(), so position i in the floor picker maps to
        // mFloorList.get(i).
        if (infoBean == null) {
            return;
        }
        listFloor.clear();
        mFloorList.clear();
        mFloorList = infoBean.getList();
        for (FloorInfoBean.ListBean floor : mFloorList
                ) {
            listFloor.add(floor.getName());
        }
        mFloorPopupWindowChoose.setDataNotify(listFloor);
    }

    /**
     * 拿到当此选中的项目id，时间和层，去获取项目进展
     */

    private void loadData() {
        // Without a project id there is nothing to query. Otherwise the list is emptied and paging
        // restarts at page 1 with a page size of 10.
        if (mProjectId.equals("")) {
            return;
        }
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mCurrentPageIndex = 1;
        if (mFloorId.equals("")) {
            presenter.getProgressList(mProjectId, null, mTimeString, mCurrentPageIndex, 10);
        } else {
            presenter.getProgressList(mProjectId, mFloorId, mTimeString, mCurrentPageIndex, 10);
        }
    }

    @Override
    public void onGetProgressList(ProgressListBean progressListBean) {
        // The counter advances on every response before its contents are checked, empty responses
        // included.
        mCurrentPageIndex++;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A null body or a null or empty list ends paging by disabling load-more. Any non-empty
        // list turns it back on. Refresh and load-more indicators are finished in both cases.
        if (progressListBean == null || progressListBean.getList() == null || progressListBean.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mList.addAll(progressListBean.getList());
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Creates mList and the adapter around it; both must exist before loadData or any presenter
     * callback runs.
     */
    private void initRv() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(ProjectProcessActivity.this));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<ProgressListBean.ListBean, BaseViewHolder>(R.layout.item_project_process, mList) {

            @Override
            protected void convert(BaseViewHolder helper, ProgressListBean.ListBean item) {
                helper.setText(R.id.tv_title, item.getPositionName())
                        .setText(R.id.tv_content, item.getPhotoDescribe())
                        .setText(R.id.tv_time, item.getPhotoTime());
                // Only the first photo of an item is loaded as its thumbnail, by appending its
                // path to the fixed server prefix, with default_img passed to GlideUtils.
                if (item.getPhotoList().size() > 0) {
                    GlideUtils.loadImageView(ProjectProcessActivity.this, "http://203.0.113.10/" + item.getPhotoList().get(0).getPhoto(), (ImageView) helper.getView(R.id.iv_left), R.mipmap.default_img);
                }
            }
        };
        mRv.setAdapter(mAdapter);
        // The empty view is shown whenever mList has no items, including during a reload.
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen reads this extra with getIntExtra and falls back to -1, so it
                // expects the id as an Integer.
                ARouter.getInstance().build("/gov/route/project/process/detail")
                        .withSerializable(ProjectProcessDetailActivity.ID, mList.get(position).getId())
                        .navigation();
            }
        });
    }

    /**
     * No separate loading indicator; the refresh layout's own indicators are finished in
     * onGetProgressList.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        // Each picker is preselected with the label's current text and drops down under ll_top.
        switch (v.getId()) {
            case R.id.tv_project_name:
                mProjectPopupWindowChoose.setText(mProjectName.getText().toString());
                mProjectPopupWindowChoose.showAsDropDownNew(findViewById(R.id.ll_top), 0, 0);
                break;
            case R.id.tv_floor:
                mFloorPopupWindowChoose.setText(mTvFloor.getText().toString());
                mFloorPopupWindowChoose.showAsDropDownNew(findViewById(R.id.ll_top), 0, 0);
                break;
            case R.id.tv_time:
                mTimePopupWindowChoose.setText(mTvTime.getText().toString());
                mTimePopupWindowChoose.showAsDropDownNew(findViewById(R.id.ll_top), 0, 0);
                break;
            case R.id.right_text:
                ARouter.getInstance().build("/gov/route/add/project/process").navigation();
                break;
        }
    }


    @Override
    public void showError(String message) {
        // Presenter errors are only shown as a short toast.
        ToastUtils.showShort(message);
    }

    /**
     * Delivered on the main thread; a refresh event reloads page 1 with the current project, floor
     * and month, the same way pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressRefreshDeleteEvent(MRefreshProgressDelete event) {
        if (event.isRefresh()) {
            mCurrentPageIndex = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            if (mFloorId.equals("")) {
                presenter.getProgressList(mProjectId, null, mTimeString, mCurrentPageIndex, 10);
            } else {
                presenter.getProgressList(mProjectId, mFloorId, mTimeString, mCurrentPageIndex, 10);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
