/*
 * Shows a paged list of measurement inspection records for one management type, filtered by
 * building, floor, category and role scope, and opens a record's detail screen on tap.
 * Pull-to-refresh, any filter change and a matching event-bus message all reset the page to 1,
 * clear the shared list and ask the presenter for page 1 with the current filter fields. Load-more
 * asks for the next page with the same filters. The presenter answers through the view callbacks:
 * onGetMeasureLstByType appends a page and advances the page index, while onGetFloorInfo and
 * onGetMeasureType open picker dialogs whose choices update the filters. The filters cascade: a
 * new building clears floor and category, a new floor clears category, and the floor and category
 * pickers need the level above them chosen first.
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
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.RealMeasureActivity;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.message.MRefreshMeasureCheckDelete;
import com.velravex.smartsitegov.presenter.IMeasureItemPresenter;
import com.velravex.smartsitegov.presenterimpl.MeasureItemPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：实测实量
 */
public class RealMeasureFragment extends BaseFragment<MeasureItemPresenter> implements IMeasureItemPresenter.IMeasureItemView {
    /**
     * Argument key under which getInstance stores the management type; loadData reads it back with
     * getInt.
     */
    public static final String MANAGEMENT_TYPE = "MANAGEMENT_TYPE";
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Management type read from the arguments. It is sent with every list request, passed as
     * CHECK_TYPE when a detail is opened, and compared with the type of refresh events.
     */
    private int mType;
    private RecyclerView mRv;
    /**
     * Backing list of the adapter, created in initView. Every handler that clears it or appends to
     * it depends on initView having run in onViewCreated.
     */
    private List<MeasureInspectCheckBean.ListBean> listBeans;
    private BaseQuickAdapter mAdapter;
    /**
     * Next page to request, counted from 1. It is reset to 1 before each fresh query and raised by
     * one after each response, even a null or empty one.
     */
    private int mCurrentPageIndex = 1;
    private RTextView mBuildingTxt;
    private RTextView mFloorTxt;
    private RTextView mTypeTxt;
    private RTextView mRoleTypeTxt;
    /**
     * Set from the user's role in loadData and later from the role picker; it is the last argument
     * of every list request.
     */
    private int mRoleType;//0全部 1项目 2区域
    /**
     * An empty string means no building filter, and the floor and category pickers refuse to open
     * while it is empty or null.
     */
    private String mBuildingId = "";//楼栋id
    /**
     * Filled from the chosen building's positions in onGetFloorInfo and cleared when "all"
     * buildings is chosen. The floor picker lists these entries after an "all" entry at position
     * 0.
     */
    private List<FloorInfoBean.ListBean> mFloorList = new ArrayList<>();//楼层集合
    private String mFloorId = "";//楼层id
    private String mTypeId = "";//分类id
    /**
     * Receives the total count from each list response. It stays null when the no-argument
     * constructor is used, and totals are then not reported.
     */
    private RealMeasureActivity.FragmentTotalSizeListener mListener;

    public RealMeasureFragment() {
    }

    public RealMeasureFragment(RealMeasureActivity.FragmentTotalSizeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Passes the listener to the constructor and stores the type in the arguments as a
     * Serializable. getInt can read it back because the boxed value is an Integer.
     */
    public static RealMeasureFragment getInstance(int type, RealMeasureActivity.FragmentTotalSizeListener mListener) {
        RealMeasureFragment mBlankFragment = new RealMeasureFragment(mListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MANAGEMENT_TYPE, type);
        mBlankFragment.setArguments(bundle);
        return mBlankFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so refresh events reach this fragment from
        // creation until destruction.
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_measure, container, false);
    }

    @Override
    protected void findViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Starting again from page 1 with an emptied list makes the response replace the
                // rows instead of being appended to them.
                mCurrentPageIndex = 1;
                listBeans.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps the current filters and uses the page index the last response
                // already advanced; the page size is fixed at 10.
                presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
            }
        });
        mRv = view.findViewById(R.id.recyclerview);
        mBuildingTxt = view.findViewById(R.id.building_txt);
        mFloorTxt = view.findViewById(R.id.floor_txt);
        mTypeTxt = view.findViewById(R.id.type_txt);
        mRoleTypeTxt = view.findViewById(R.id.role_txt);
        //楼栋选择
        view.findViewById(R.id.building_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestBuilding(Const.SafeOrQuality.PROJECT_ID);
            }
        });
        //楼层选择
        view.findViewById(R.id.floor_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor choices come from mFloorList, which is filled only once a building is
                // chosen, so the picker is blocked until then.
                if (mBuildingId == null || mBuildingId.equals("")) {
                    ToastUtils.showShort("请先选择楼号");
                } else {
                    // Position 0 is "all", so floors start at position 1. With floors A and B,
                    // picking position 2 reads mFloorList.get(1), which is B.
                    List<String> data = new ArrayList<>();
                    data.add("全部");
                    for (FloorInfoBean.ListBean listBean : mFloorList) {
                        data.add(listBean.getName());
                    }
                    new CommonSimpleBottomDialog("选择楼层", data, new CommonSimpleBottomDialog.OnCommonClick() {
                        @Override
                        public void onCommonClickPosition(int position) {
                            if (position == 0) {//全选
                                mFloorId = "";
                                mFloorTxt.setText("全部");
                            } else {
                                FloorInfoBean.ListBean listBean = mFloorList.get(position - 1);
                                mFloorId = listBean.getId();
                                mFloorTxt.setText(listBean.getName());
                            }

                            // Category options are requested per floor, so changing the floor
                            // clears the category filter and its label before reloading.
                            mTypeId = "";
                            mTypeTxt.setText("");
                            mCurrentPageIndex = 1;
                            listBeans.clear();
                            mAdapter.notifyDataSetChanged();
                            presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
                        }
                    }).show(getChildFragmentManager(), "");
                }
            }
        });
        //分类选择
        view.findViewById(R.id.type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category request needs a floor id, and a floor needs a building, so both are
                // checked in that order.
                if (mBuildingId == null || mBuildingId.equals("")) {
                    ToastUtils.showShort("请先选择楼号");
                } else {
                    if (mFloorId == null || mFloorId.equals("")) {
                        ToastUtils.showShort("请先选择楼层");
                    } else {
                        // The presenter answers in onGetMeasureType, which shows the category
                        // picker.
                        presenter.requestType(Const.SafeOrQuality.PROJECT_ID, mFloorId);
                    }
                }
            }
        });
        //角色选择点击
        view.findViewById(R.id.role_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add("全部");
                list.add("项目");
                list.add("区域");
                new CommonSimpleBottomDialog("", list, new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        // Dialog positions 0, 1 and 2 map straight to role values 0, 1 and 2 and
                        // their labels.
                        switch (position) {
                            case 0:
                                mRoleTypeTxt.setText("全部");
                                mRoleType = 0;
                                break;
                            case 1:
                                mRoleTypeTxt.setText("项目");
                                mRoleType = 1;
                                break;
                            case 2:
                                mRoleTypeTxt.setText("区域");
                                mRoleType = 2;
                                break;
                        }
                        // A new role scope starts over from page 1 with an emptied list.
                        mCurrentPageIndex = 1;
                        listBeans.clear();
                        mAdapter.notifyDataSetChanged();
                        presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
                    }
                }).show(getChildFragmentManager(), "");
            }
        });
    }

    @Override
    protected MeasureItemPresenter createPresenter() {
        return new MeasureItemPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView runs before loadData because the response to loadData's request appends to
        // listBeans and notifies mAdapter, both of which initView creates.
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void loadData() {
        // Role 1 or 2 preselects project or region scope; any other value falls back to "all" (0).
        int role = UserInfoBean.getRole();
        if (role == 1) {
            mRoleType = 1;
            mRoleTypeTxt.setText("项目");
        } else if (role == 2) {
            mRoleType = 2;
            mRoleTypeTxt.setText("区域");
        } else {
            mRoleType = 0;
            mRoleTypeTxt.setText("全部");
        }
        Bundle arguments = getArguments();
        // With no arguments, mType stays 0 and no first request is sent, so the list stays empty
        // until a refresh or a filter change.
        if (arguments != null) {
            mType = arguments.getInt(MANAGEMENT_TYPE);
            presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
        }
    }

    @Override
    public void onGetTeamInfo(TeamBean data) {
    }

    @Override
    public void onGetMeasureLstByType(MeasureInspectCheckBean data) {
        if (null != mListener && null != data) {
            // A non-zero total is reported as is; when the total is 0, the value from getData is
            // reported instead.
            if (0 != data.getTotal()) {
                mListener.onTotal(data.getTotal());
            } else {
                mListener.onTotal(data.getData());
            }
        }
        // The page index is raised before the null check, so each response moves on a page even
        // when it carries no list.
        mCurrentPageIndex += 1;
        // Both finish calls run on every response because this one callback serves both refresh
        // and load-more.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A null response or a null list turns load-more off and leaves the rows unchanged.
        if (data == null || data.getList() == null) {
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }
        mSmartRefreshLayout.setEnableLoadMore(true);
        listBeans.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
        // An empty page appends nothing and turns load-more off, so paging stops at the first
        // empty page.
        if (data.getList().size() == 0) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 初始化列表
     */
    private void initView() {
        // The adapter holds this same list instance, so later clear and addAll calls change what
        // it shows once notifyDataSetChanged runs.
        listBeans = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.setFocusable(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<MeasureInspectCheckBean.ListBean, BaseViewHolder>(R.layout.item_real_measure, listBeans) {
            @Override
            protected void convert(BaseViewHolder helper, MeasureInspectCheckBean.ListBean item) {
                RTextView tvContent = helper.getView(R.id.tv_content);
                // The status picks the badge. Status 0 shows the check count in blue on a
                // transparent background; statuses 3, 4, 5 and 6 show a fixed label in white on a
                // coloured background; other values set no badge text or colours here.
                int resultStatus = item.getResultStatus();
                switch (resultStatus) {
                    case 0:
                        tvContent.setBackgroundColorNormal(getResources().getColor(R.color.transparent));
                        helper.setText(R.id.tv_content, "已检查" + item.getCheckTimes() + "次");
                        tvContent.setTextColor(getResources().getColor(R.color.color_1a9edc));
                        break;
                    case 3:
                        tvContent.setBackgroundColorNormal(getResources().getColor(R.color.color_f99d38));
                        tvContent.setText("待回复");
                        tvContent.setTextColor(getResources().getColor(R.color.color_ffffff));
                        break;
                    case 4:
                        tvContent.setBackgroundColorNormal(getResources().getColor(R.color.color_1a9edc));
                        tvContent.setTextColor(getResources().getColor(R.color.color_ffffff));
                        tvContent.setText("待复检");
                        break;
                    case 5:
                        tvContent.setBackgroundColorNormal(getResources().getColor(R.color.color_1a9edc));
                        tvContent.setTextColor(getResources().getColor(R.color.color_ffffff));
                        tvContent.setText("已复查");
                        break;
                    case 6:
                        tvContent.setBackgroundColorNormal(getResources().getColor(R.color.color_e95354));
                        tvContent.setText("超期未整改");
                        tvContent.setTextColor(getResources().getColor(R.color.color_ffffff));
                        break;
                }
                // The title is the component code formatted by StringUtil.formatRealMeasure. The
                // badge view is always made visible and tv_check is always hidden.
                helper.setText(R.id.tv_title, StringUtil.formatRealMeasure(item.getComponentCode()))
                        .setText(R.id.tv_project_name, item.getProjectName())
                        .setText(R.id.tv_project_team, "劳务班组：" + item.getTeamName())
                        .setText(R.id.tv_project_use, "测量员：" + item.getCheckUserName())
                        .setText(R.id.tv_project_time, item.getCheckTime())
                        .setVisible(R.id.tv_content, true)
                        .setGone(R.id.tv_check, false);
            }
        };
        mRv.setAdapter(mAdapter);
        // The empty view shows whenever listBeans is empty, for example right after a reset and
        // before the response arrives.
        mAdapter.setEmptyView(R.layout.view_empty, mRv);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail route with the tapped record's component code and this
                // fragment's type. The position indexes listBeans directly.
                ARouter.getInstance().build("/route/real/measure/inspect/detail").withString("COMPONENTCODE", listBeans.get(position).getComponentCode()).withInt("CHECK_TYPE", mType).navigation();
            }
        });
    }

    @Override
    public void showProgress() {
        // The checks avoid showing a dialog that is already visible or dismissing one that is
        // hidden; mLoadingDialog comes from BaseFragment and may be null.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // The loading dialog is hidden before the toast so that an error does not leave it on
        // screen.
        hideProgress();
        ToastUtils.showShort(msg);
    }

    /**
     * Delivered on the main thread because the handler touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeasureCheckRefreshEvent(MRefreshMeasureCheckDelete event) {
        // Only refresh events whose type equals this fragment's mType reload it, so fragments of
        // other types ignore the event.
        if (event.isRefresh() && event.getType() == mType) {
            if (event.isRefresh()) {
                mCurrentPageIndex = 1;
                listBeans.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onGetFloorInfo(final FloorInfoBean bean) {
        List<String> floorList = new ArrayList<>();
        floorList.add("全部");
        if (bean != null && bean.getList() != null) {
            for (FloorInfoBean.ListBean listBean : bean.getList()) {
                floorList.add(listBean.getName());
            }
        }
        //选择楼号
        new CommonSimpleBottomDialog("选择楼号", floorList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                // "All" buildings also clears the floor list, which the floor picker would
                // otherwise keep offering.
                if (position == 0) {//全部
                    mBuildingId = "";
                    mBuildingTxt.setText("全部");
                    mFloorList.clear();
                } else {
                    // Subtracting one skips the "all" entry. bean is final so that this dialog
                    // callback can read its list.
                    FloorInfoBean.ListBean listBean = bean.getList().get(position - 1);
                    mBuildingId = listBean.getId();
                    mBuildingTxt.setText(listBean.getName());
                    //记录数据，给楼层使用
                    mFloorList.clear();
                    mFloorList.addAll(listBean.getPositions());
                }
                // A new building makes the old floor and category meaningless, so both are cleared
                // and their labels emptied before page 1 is reloaded.
                mFloorId = "";
                mFloorTxt.setText("");
                mTypeId = "";
                mTypeTxt.setText("");
                mCurrentPageIndex = 1;
                listBeans.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
            }
        }).show(getChildFragmentManager(), "");
    }

    @Override
    public void onGetMeasureType(final MeasureTypeBean bean) {
        List<String> typeList = new ArrayList<>();
        typeList.add("全部");
        if (bean != null && bean.getList() != null) {
            for (MeasureTypeBean.ListBean listBean : bean.getList()) {
                typeList.add(listBean.getName());
            }
        }
        //选择分类
        new CommonSimpleBottomDialog("请选择分类", typeList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                if (position == 0) {
                    mTypeId = "";
                    mTypeTxt.setText("全部");
                } else {
                    // Position minus one skips the "all" entry. With categories X and Y, position
                    // 1 selects X.
                    MeasureTypeBean.ListBean listBean = bean.getList().get(position - 1);
                    mTypeId = listBean.getId();
                    mTypeTxt.setText(listBean.getName());
                }
                // Building and floor stay as they were; only the category changes before page 1 is
                // reloaded.
                mCurrentPageIndex = 1;
                listBeans.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(mType, Const.SafeOrQuality.PROJECT_ID, String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId, mRoleType);
            }
        }).show(getChildFragmentManager(), "");
    }
}
