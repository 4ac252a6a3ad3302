/*
 * Shows a paged, filterable list of measurement inspection records in which each row has a
 * checkbox, and lets the user push the checked rows to another screen. The filter state lives in
 * fields: building, floor, type, team and role. Every filter change, pull-to-refresh and refresh
 * event follows the same steps: set the page to 1, clear the rows and check states, then ask the
 * presenter for page 1 with type 2 and page size 10. The presenter answers through the on*
 * callbacks, and onGetMeasureLstByType appends the rows and advances the page. Check states are
 * kept by adapter position, and they drive the floating button and the list returned by
 * getListBeans. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.velravex.smartsitegov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.RealMeasureActivity;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.message.MRefreshMeasurePushDelete;
import com.velravex.smartsitegov.presenter.IMeasureItemPresenter;
import com.velravex.smartsitegov.presenterimpl.MeasureItemPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.MeasureTopView;
import com.velravex.smartsitegov.view.PopupWindowChoose;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealCheckMeasureFragment extends BaseFragment<MeasureItemPresenter> implements
        IMeasureItemPresenter.IMeasureItemView, View.OnClickListener {

    /**
     * An empty string means all teams. The refresh, load-more, popup and event paths send "" when
     * it is empty, and the other paths pass String.valueOf(mTeamId), which gives the same string.
     */
    private String mTeamId = "";
    /**
     * Filled only when a team response carries a list. Both team selectors read it at position -
     * 1, because position 0 of each dialog is "全部".
     */
    private List<TeamBean.ListBean> mTeamList;
    /**
     * Rebuilt on each showChooseDialog call with "全部" at index 0. The chosen entry becomes the
     * label of the top view.
     */
    private List<String> mPopList;
    private PopupWindowChoose popupWindowChoose;

    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * The backing list handed to the adapter in initView. Its indexes are the keys of
     * mCheckStates, so the two must be cleared together.
     */
    private List<MeasureInspectCheckBean.ListBean> listBeans;

    private SmartRefreshLayout mSmartRefreshLayout;
    private MeasureTopView measureTopView;
    /**
     * The page the next request asks for. It is reset to 1 before a fresh load and advanced once
     * per list response, including empty or null ones.
     */
    private int mCurrentPageIndex = 1;

    //更多条件
    private RTextView mBuildingTxt, mFloorTxt, mTypeTxt, mGroupTxt, mRoleTypeTxt;
    /**
     * The checked flag of each row, keyed by adapter position. It is cleared whenever listBeans is
     * cleared, so old keys cannot mark rows of a new result as checked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    /**
     * An empty value means no building is chosen. The floor and type selectors refuse to open
     * until it is set.
     */
    private String mBuildingId = "";
    /**
     * The floors of the chosen building, copied from that building's getPositions in
     * onGetFloorInfo. It is emptied when "全部" is picked.
     */
    private List<FloorInfoBean.ListBean> mFloorList = new ArrayList<>();
    private String mFloorId = "";
    private String mTypeId = "";
    /**
     * Role filter: 0 shows "全部", 1 shows "项目" and 2 shows "区域", matching the labels set next to
     * each assignment. Its first value comes from the user's role in loadData.
     */
    private int mRoleType=0;
    private TextView mSelectTxt,mNotSelectTxt;

    /**
     * Made visible by the select-all actions on a non-empty list, or when a checkbox change leaves
     * at least one row checked. Clicking it starts the push flow in onClick.
     */
    private Button mFloatButton;

    /**
     * Receives the total after each list response. It is null when the no-arg constructor was
     * used, and onGetMeasureLstByType then skips the report.
     */
    private RealMeasureActivity.FragmentTotalSizeListener mListener;

    /**
     * The arguments bundle carries nothing. The listener reaches the fragment only through the
     * constructor field.
     */
    public static RealCheckMeasureFragment getInstance(RealMeasureActivity.FragmentTotalSizeListener fragmentTotalSizeListener) {
        RealCheckMeasureFragment fragment = new RealCheckMeasureFragment(fragmentTotalSizeListener);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android uses this constructor when it recreates the fragment, and in that case mListener
     * stays null.
     */
    public RealCheckMeasureFragment() {
    }

    public RealCheckMeasureFragment(RealMeasureActivity.FragmentTotalSizeListener fragmentTotalSizeListener) {
        mListener = fragmentTotalSizeListener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so onMeasurePushRefreshEvent can receive
        // events for the whole life of the fragment.
        EventBusUtils.register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the refresh layout, the recycler, the top view, the filter bars and the
        // floating button that findViews looks up.
        return inflater.inflate(R.layout.view_push_recycle_view, container, false);
    }

    /**
     * The listeners set here use listBeans and mAdapter, which initView creates. They run only on
     * later user actions.
     */
    @Override
    protected void findViews(View view) {
        mFloatButton=view.findViewById(R.id.float_button);
        mFloatButton.setOnClickListener(this);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing mCheckStates along with the rows keeps old checked positions from
                // applying to the new page-1 rows.
                mCurrentPageIndex = 1;
                listBeans.clear();
                mCheckStates.clear();
                mAdapter.notifyDataSetChanged();
                if (mTeamId.equals("")) {
                    presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                            String.valueOf(UserInfoBean.getSpUserId()), "",
                            mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
                } else {
                    presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                            String.valueOf(UserInfoBean.getSpUserId()), String.valueOf(mTeamId),
                            mCurrentPageIndex, 10, mBuildingId,mFloorId, mTypeId,mRoleType);
                }
            }
        });
        // Load-more does not reset anything. It asks for mCurrentPageIndex, which the previous
        // response already advanced: after page 1 arrives the index is 2, so this call requests
        // page 2.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mTeamId.equals("")) {
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()), "",
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            } else {
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()), String.valueOf(mTeamId),
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            }
        });
        mRv = view.findViewById(R.id.recyclerview);
        measureTopView = view.findViewById(R.id.measure_top_view);

        mBuildingTxt = view.findViewById(R.id.building_txt);
        mFloorTxt = view.findViewById(R.id.floor_txt);
        mTypeTxt = view.findViewById(R.id.type_txt);
        mGroupTxt = view.findViewById(R.id.group_txt);
        mRoleTypeTxt = view.findViewById(R.id.role_txt);
        mSelectTxt = view.findViewById(R.id.select_txt);
        mNotSelectTxt = view.findViewById(R.id.not_select_txt);

        view.findViewById(R.id.building_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取楼号
                presenter.requestBuilding(Const.SafeOrQuality.PROJECT_ID);
            }
        });

        view.findViewById(R.id.floor_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取楼层
                if (mBuildingId == null || mBuildingId.equals("")) {
                    ToastUtils.showShort("请先选择楼号");
                    return;
                }
                List<String> mFloorDialogList = new ArrayList<>();
                mFloorDialogList.add("全部");
                for (FloorInfoBean.ListBean bean : mFloorList) {
                    mFloorDialogList.add(bean.getName());
                }
                new CommonSimpleBottomDialog("选择楼层", mFloorDialogList, new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        // Position 0 is "全部", so list entries sit at position - 1. For example,
                        // position 2 picks mFloorList.get(1).
                        if (position == 0) {
                            mFloorId = "";
                            mFloorTxt.setText("全部");
                        } else {
                            FloorInfoBean.ListBean bean = mFloorList.get(position - 1);
                            mFloorId = bean.getId();
                            mFloorTxt.setText(bean.getName());
                        }
                        // The type is cleared because types are requested per floor (requestType
                        // takes mFloorId), so a type chosen for the old floor no longer applies.
                        mTypeId = "";
                        mTypeTxt.setText("");
                        mCurrentPageIndex = 1;
                        listBeans.clear();
                        mCheckStates.clear();
                        mAdapter.notifyDataSetChanged();
                        presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                                String.valueOf(UserInfoBean.getSpUserId()), String.valueOf(mTeamId),
                                mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
                    }
                }).show(getChildFragmentManager(), "");
            }
        });

        view.findViewById(R.id.type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type needs both a building and a floor. The list comes back through
                // onGetMeasureType.
                if (mBuildingId == null || mBuildingId.equals("")) {
                    ToastUtils.showShort("请先选择楼号");
                    return;
                }
                if (mFloorId == null || mFloorId.equals("")) {
                    ToastUtils.showShort("请先选择楼层");
                    return;
                }
                //请求类型
                presenter.requestType(Const.SafeOrQuality.PROJECT_ID, mFloorId);
            }
        });

        view.findViewById(R.id.group_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求班组
                presenter.getTeamInfo(Const.SafeOrQuality.PROJECT_ID);
            }
        });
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
                        // Dialog positions map directly to the role codes 0, 1 and 2 used in
                        // loadData.
                        switch (position){
                            case 0:
                                mRoleTypeTxt.setText("全部");
                                mRoleType=0;
                                break;
                            case 1:
                                mRoleTypeTxt.setText("项目");
                                mRoleType=1;
                                break;
                            case 2:
                                mRoleTypeTxt.setText("区域");
                                mRoleType=2;
                                break;
                        }
                        mCurrentPageIndex = 1;
                        listBeans.clear();
                        mCheckStates.clear();
                        mAdapter.notifyDataSetChanged();
                        presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                                String.valueOf(UserInfoBean.getSpUserId()),
                                String.valueOf(mTeamId),
                                mCurrentPageIndex, 10, mBuildingId, mFloorId,
                                     mTypeId,mRoleType);
                    }
                }).show(getChildFragmentManager(), "");
            }
        });
        mSelectTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks positions 0 to size - 1 as checked. Copying listBeans into temp and
                // re-adding it leaves the same rows; notifyDataSetChanged then rebinds every row
                // so each checkbox reads its new state. On an empty list nothing is marked and the
                // button is hidden.
                if (listBeans.size()!=0){
                    mFloatButton.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listBeans.size(); i++) {
                        mCheckStates.put(i, true);
                    }
                    List<MeasureInspectCheckBean.ListBean> temp = new ArrayList<>(
                            listBeans);
                    listBeans.clear();
                    listBeans.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mFloatButton.setVisibility(View.GONE);
                }

            }
        });
        mNotSelectTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button even on an empty list. It writes false for each position
                // instead of clearing the array, so showButton sees only false entries.
                mFloatButton.setVisibility(View.GONE);

                for (int i = 0; i < listBeans.size(); i++) {
                    mCheckStates.put(i, false);
                }
                List<MeasureInspectCheckBean.ListBean> temp = new ArrayList<>(
                        listBeans);
                listBeans.clear();
                listBeans.addAll(temp);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected MeasureItemPresenter createPresenter() {
        // The presenter is given this fragment as its view, and its results arrive through the on*
        // callbacks below.
        return new MeasureItemPresenter(this);
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView creates listBeans and mAdapter, which onGetMeasureLstByType appends to, so it
        // has to run before loadData sends the first request.
        initView();
        loadData();

    }

    /**
     * Sets the role filter from the user's role: 1 gives project, 2 gives region, and any other
     * value gives all. It then requests page 1 with no team and the default empty building, floor
     * and type.
     */
    private void loadData() {
        int role = UserInfoBean.getRole();
        if (role == 1){
            mRoleType=1;
            mRoleTypeTxt.setText("项目");
        }else if (role==2){
            mRoleType=2;
            mRoleTypeTxt.setText("区域");
        }else {
            mRoleType=0;
            mRoleTypeTxt.setText("全部");
        }

        presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                String.valueOf(UserInfoBean.getSpUserId()), "", mCurrentPageIndex,
                10, mBuildingId, mFloorId, mTypeId,mRoleType);

    }

    private void initView() {
        // The top view's select-all and cancel-all callbacks repeat the logic of mSelectTxt and
        // mNotSelectTxt. The team-choice callback opens the popup.
        measureTopView.setOnSelectAllClick(new MeasureTopView.SelectAllClick() {
            @Override
            public void onChooseTeam() {
                showChooseDialog();
            }

            @Override
            public void onSelectAllClick() {
                if (listBeans.size()!=0){
                    mFloatButton.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listBeans.size(); i++) {
                        mCheckStates.put(i, true);
                    }
                    List<MeasureInspectCheckBean.ListBean> temp = new ArrayList<>(
                            listBeans);
                    listBeans.clear();
                    listBeans.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mFloatButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelAllClick() {
                mFloatButton.setVisibility(View.GONE);

                for (int i = 0; i < listBeans.size(); i++) {
                    mCheckStates.put(i, false);
                }
                List<MeasureInspectCheckBean.ListBean> temp = new ArrayList<>(
                        listBeans);
                listBeans.clear();
                listBeans.addAll(temp);
                mAdapter.notifyDataSetChanged();
            }
        });

        listBeans = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.setFocusable(true);
        // Nested scrolling is turned off on the list.
        mRv.setNestedScrollingEnabled(false);
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        // The adapter wraps listBeans directly, so appending to listBeans and calling
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new BaseQuickAdapter<MeasureInspectCheckBean.ListBean,BaseViewHolder>(R.layout.item_real_measure, listBeans) {
            @Override
            protected void convert(BaseViewHolder helper, MeasureInspectCheckBean.ListBean item) {
                CheckBox checkBox = (CheckBox) helper.getView(R.id.tv_check);
                // The position is stored on the checkbox so the change listener reads the row it
                // is bound to at toggle time.
                checkBox.setTag(helper.getAdapterPosition());
                helper.setText(R.id.tv_title, StringUtil.formatRealMeasure(item.getComponentCode()))
                        .setText(R.id.tv_project_name, item.getProjectName())
                        .setText(R.id.tv_project_team, "劳务班组：" + item.getTeamName())
                        .setText(R.id.tv_project_use, "测量员：" + item.getCheckUserName())
                        .setText(R.id.tv_project_time,item.getCheckTime())
                        .setGone(R.id.tv_content,false)
                        .setVisible(R.id.tv_check,true);
                // SparseBooleanArray.get returns false for a missing key, so rows never marked, or
                // marked before a reset, show unchecked.
                if (mCheckStates.get(helper.getAdapterPosition())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // The tag is updated before setChecked runs. A listener left on a recycled
                // checkbox therefore writes the new row's own stored state back under the new
                // position, which changes nothing.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int mPosition = (int) buttonView.getTag();
                        if (isChecked) {
                            mCheckStates.put(mPosition, true);
                        } else {
                            mCheckStates.put(mPosition, false);
                        }
                        // showButton scans every stored state, so the button stays visible while
                        // any row, not just this one, is checked.
                        if(showButton()){
                            mFloatButton.setVisibility(View.VISIBLE);
                        }else {
                            mFloatButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail route with the row's component code and check type 2, the same
                // type the list requests use.
                ARouter.getInstance().build("/route/real/measure/inspect/detail")
                        .withString("COMPONENTCODE", listBeans.get(position).getComponentCode())
                        .withInt("CHECK_TYPE", 2)
                        .navigation();
            }
        });
    }

    /**
     * The popup list holds only "全部", so picking index 0 clears the team filter and reloads. The
     * getTeamInfo call at the end also makes onGetTeamInfo show the team bottom dialog.
     */
    private void showChooseDialog() {
        mPopList = new ArrayList<>();
        mPopList.add("全部");
        popupWindowChoose = new PopupWindowChoose(getContext());
        popupWindowChoose.setText(measureTopView.getChooseText());
        popupWindowChoose.setDataNotify(mPopList);
        popupWindowChoose.setGetTextChooseListener(new PopupWindowChoose.SetGetTextChoose() {
            @Override
            public void onSetTextChoose(int position) throws ParseException {
                if (position == 0) {
                    mTeamId = "";
                } else {
                    // Reached only for position > 0, which reads mTeamList at position - 1.
                    mTeamId = mTeamList.get(position - 1).getId();
                }
                measureTopView.setChooseText(mPopList.get(position));
                mCurrentPageIndex = 1;
                listBeans.clear();
                mCheckStates.clear();
                mAdapter.notifyDataSetChanged();
                if (mTeamId.equals("")) {
                    presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                            String.valueOf(UserInfoBean.getSpUserId()),
                            "", mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
                } else {
                    presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                            String.valueOf(UserInfoBean.getSpUserId()), String.valueOf(mTeamId),
                            mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
                }
            }
        });
        popupWindowChoose.showAsDropDownNew(measureTopView, 0, 0);
        presenter.getTeamInfo(Const.SafeOrQuality.PROJECT_ID);
    }

    @Override
    public void onGetTeamInfo(final TeamBean bean) {
        // With a null response or list, mTeamList keeps its old value and the dialog offers only
        // "全部".
        List<String> dialogList = new ArrayList<>();
        dialogList.add("全部");
        if (bean != null && bean.getList() != null) {
            mTeamList = bean.getList();
            for (TeamBean.ListBean listBean : bean.getList()) {
                dialogList.add(listBean.getName());
            }
        }
        new CommonSimpleBottomDialog("选择班组", dialogList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                if (position == 0) {
                    mTeamId = "";
                    mGroupTxt.setText("全部");
                } else {
                    // For example, position 1 picks mTeamList.get(0) and shows its name in
                    // mGroupTxt.
                    mTeamId = mTeamList.get(position - 1).getId();
                    mGroupTxt.setText(mTeamList.get(position - 1).getName());
                }
                mCurrentPageIndex = 1;
                listBeans.clear();
                mCheckStates.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()),
                        String.valueOf(mTeamId),
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            }
        }).show(getChildFragmentManager(), "");
    }

    @Override
    public void onGetFloorInfo(final FloorInfoBean bean) {
        // Builds the building dialog. Picking a building loads that building's floors into
        // mFloorList for the floor selector.
        List<String> dialogList = new ArrayList<>();
        dialogList.add("全部");
        if (bean != null && bean.getList() != null) {
            for (FloorInfoBean.ListBean listBean : bean.getList()) {
                dialogList.add(listBean.getName());
            }
        }
        new CommonSimpleBottomDialog("选择楼号", dialogList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                if (position == 0) {
                    mBuildingId = "";
                    mBuildingTxt.setText("全部");
                    mFloorList.clear();
                } else {
                    // Read from the response captured by this callback. For example, position 1
                    // takes the first building and copies its positions as floors.
                    FloorInfoBean.ListBean bean1 = bean.getList().get(position - 1);
                    mBuildingId = bean1.getId();
                    mBuildingTxt.setText(bean1.getName());
                    mFloorList.clear();
                    mFloorList.addAll(bean1.getPositions());
                }
                // Floor and type belong to the previous building, so both are cleared before the
                // reload.
                mFloorId = "";
                mFloorTxt.setText("");
                mTypeId = "";
                mTypeTxt.setText("");
                mCurrentPageIndex = 1;
                listBeans.clear();
                mCheckStates.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()),
                        String.valueOf(mTeamId),
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            }
        }).show(getChildFragmentManager(), "");
    }

    @Override
    public void onGetMeasureType(final MeasureTypeBean bean) {
        // Shows the type dialog. Picking "全部" clears mTypeId, and any other position takes the
        // type at position - 1 in the response list.
        List<String> dialogList = new ArrayList<>();
        dialogList.add("全部");
        if (bean != null && bean.getList() != null) {
            for (MeasureTypeBean.ListBean listBean : bean.getList()) {
                dialogList.add(listBean.getName());
            }
        }
        new CommonSimpleBottomDialog("请选择分类", dialogList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                if (position == 0) {
                    mTypeId = "";
                    mTypeTxt.setText("全部");
                } else {
                    MeasureTypeBean.ListBean bean1 = bean.getList().get(position - 1);
                    mTypeId = bean1.getId();
                    mTypeTxt.setText(bean1.getName());
                }
                mCurrentPageIndex = 1;
                listBeans.clear();
                mCheckStates.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()),
                        String.valueOf(mTeamId),
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            }
        }).show(getChildFragmentManager(), "");
    }

    @Override
    public void onGetMeasureLstByType(MeasureInspectCheckBean bean) {
        // Reports getTotal to the listener when it is non-zero, and otherwise falls back to
        // getData.
        if (mListener!=null && bean!=null){
            if (bean.getTotal()!=0){
                mListener.onTotal(bean.getTotal());
            }else {
                mListener.onTotal(bean.getData());
            }
        }
        // The page advances on every response, so a null or empty answer still moves the index.
        mCurrentPageIndex++;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A page with rows keeps load-more on. An empty page or a null response turns it off. For
        // example, page 3 returning 0 rows disables load-more until a reset re-enables it.
        if (bean != null && bean.getList() != null) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            listBeans.addAll(bean.getList());
            mAdapter.notifyDataSetChanged();
            if (bean.getList().size() == 0) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);

        }
    }

    @Override
    public void showProgress() {
        // mLoadingDialog comes from BaseFragment. It is shown only when it exists and is not
        // already showing.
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
        // Closes the loading dialog before the message toast.
        hideProgress();
        ToastUtils.showShort(msg);
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly. Only events
     * with the refresh flag set reload, using the same reset-then-page-1 steps as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeasurePushRefreshEvent(MRefreshMeasurePushDelete event) {
        if (event.isRefresh()) {
            mCurrentPageIndex = 1;
            listBeans.clear();
            mCheckStates.clear();
            mAdapter.notifyDataSetChanged();
            if (mTeamId.equals("")) {
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()), "",
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            } else {
                presenter.getMeasureListByType(2,Const.SafeOrQuality.PROJECT_ID,
                        String.valueOf(UserInfoBean.getSpUserId()), String.valueOf(mTeamId),
                        mCurrentPageIndex, 10, mBuildingId, mFloorId, mTypeId,mRoleType);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Walks the stored keys, which SparseBooleanArray keeps in ascending order. It collects the
     * rows whose flag is true, so the result follows list order. Each key is a position in
     * listBeans.
     */
    public List<MeasureInspectCheckBean.ListBean> getListBeans(){
        List<MeasureInspectCheckBean.ListBean> datalist = new ArrayList<>();
        for (int i = 0; i < mCheckStates.size(); i++) {
            int key = mCheckStates.keyAt(i);
            if (mCheckStates.get(key)) {
                MeasureInspectCheckBean.ListBean item = listBeans.get(key);
                datalist.add(item);
            }
        }
        return datalist;
    }

    /**
     * Returns true as soon as any stored flag is true. An empty array returns false.
     */
    public boolean showButton(){
        if (mCheckStates!=null){
            for (int i = 0; i < mCheckStates.size(); i++) {
                int key = mCheckStates.keyAt(i);
                if (mCheckStates.get(key)) {
                  return  true;
                }
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Only the floating button is handled. It needs at least one checked row, and every
        // checked row must have the same team as the first.
        if (v.getId() == R.id.float_button) {
            List<MeasureInspectCheckBean.ListBean> beanList = getListBeans();
            if (beanList == null || beanList.size() == 0) {
                ToastUtils.showShort("暂时没有数据");
                return;
            }
            String team = beanList.get(0).getTeam();
            for (MeasureInspectCheckBean.ListBean bean : beanList) {
                // Teams are compared with equals against the first row. For example, teams A, A, B
                // stop at the third row with the "不同班组不可同时推送" toast.
                if (!team.equals(bean.getTeam())) {
                    ToastUtils.showShort("不同班组不可同时推送");
                    return;
                }
            }
            // getListBeans builds an ArrayList, so the cast to Serializable holds and the whole
            // selection travels under MEASURE_KEY.
            ARouter.getInstance().build("/route/measure/push").withSerializable("MEASURE_KEY", (Serializable) beanList).navigation();
        }
    }
}
