/*
 * Shows a paged two-column grid of inspection records for one project and record type, loaded 10
 * at a time through the presenter. getInstance stores the type and project id in the arguments.
 * onCreate reads the project id and registers for EventBus messages, and onViewCreated builds the
 * adapter and requests page 1; each response then appends its items and advances the page index.
 * Pull-to-refresh and a MRefreshManagementDelete event both clear the list and restart from page
 * 1, while load-more asks for the page the index now points to. Tapping an item stores its id and
 * routes to the detail screen.
 */
package com.velravex.smartsitegov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.EventBusUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.ManagementListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MRefreshManagementDelete;
import com.velravex.smartsitegov.message.MRefreshTopNumDelete;
import com.velravex.smartsitegov.presenter.IQualityMFragmentPresenter;
import com.velravex.smartsitegov.presenterimpl.QualityMFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagementFragment extends BaseFragment<QualityMFragmentPresenter> implements IQualityMFragmentPresenter.IQualityMFragmentView {
    /**
     * Argument key for the record type; the project id goes under "PROJECT_ID".
     */
    public static final String MANAGEMENT_TYPE = "MANAGEMENT_TYPE";
    private RecyclerView mRv;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter mAdapter;
    //当前页数 默认是1
    private int mCurrentPageIndex = 1;
    /**
     * The adapter wraps this same list, so clearing or appending here and then calling
     * notifyDataSetChanged updates the grid. Click positions also index straight into this list.
     */
    private List<ManagementListBean.ListBean> mManagementListBeanList;
    private int mType;
    /**
     * Starts empty; onCreate replaces it with the argument value when arguments exist.
     */
    private String mProjectId = "";

    public static ManagementFragment getInstance(int type, String projectId) {
        ManagementFragment managementFragment = new ManagementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MANAGEMENT_TYPE, type);
        // A null or empty id falls back to the project id kept by UserInfoBean.
        if (projectId != null && !"".equals(projectId)) {
            bundle.putString("PROJECT_ID", projectId);
        } else {
            bundle.putString("PROJECT_ID", UserInfoBean.getSpProjectId());
        }

        managementFragment.setArguments(bundle);
        return managementFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy.
        EventBusUtils.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProjectId = bundle.getString("PROJECT_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycle_view, container, false);
    }

    @Override
    protected void findViews(View rootView) {
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        // These listeners use mManagementListBeanList and mAdapter, which initView creates, so
        // they depend on initView having run before the user pulls.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPageIndex = 1;
                mManagementListBeanList.clear();
                mAdapter.notifyDataSetChanged();
                presenter.getManagementListByType(mProjectId, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset happens here: the index was already advanced by the previous response,
                // so this fetches the following page.
                presenter.getManagementListByType(mProjectId, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
            }
        });
        mRv = (RecyclerView) rootView.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void loadData() {
        Bundle args = getArguments();
        if (args != null) {
            // The type is read only here, so any request made before this point would use 0;
            // without arguments nothing is loaded.
            mType = args.getInt(MANAGEMENT_TYPE);
            mCurrentPageIndex = 1;
            presenter.getManagementListByType(mProjectId, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
        }
    }

    private void initView() {
        mManagementListBeanList = new ArrayList<>();
        mRv.setLayoutManager(new GridLayoutManager(activity, 2));
        int itemSpacing = (int) getResources().getDimension(R.dimen.x10);
        mRv.addItemDecoration(new SpacesItemDecoration(itemSpacing));
        // Fills each grid cell from one record, with its position name, check time, inspect type
        // name, icon and status image.
        mAdapter = new BaseQuickAdapter<ManagementListBean.ListBean, BaseViewHolder>(R.layout.item_quality_m, mManagementListBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ManagementListBean.ListBean item) {
                helper.setText(R.id.tv_quality_flor, item.getPositionName())
                        .setText(R.id.tv_quality_time, item.getCheckTime())
                        .setText(R.id.tv_inspect_type_name, Const.getInspectTypeName(item.getInspectType()))
                        .setVisible(R.id.tv_inspect_type_name, true);
                GlideUtils.loadImageView(activity, "http://203.0.113.10/" + item.getPositionIcon(), (ImageView) helper.getView(R.id.iv_quality), R.mipmap.default_img);
                ImageView imageView = helper.getView(R.id.iv_state);
                // The status must be a numeric string for parseInt. Values 1 to 4 pick the status
                // icon, and any other value sets none.
                switch (Integer.parseInt(item.getStatusResult())) {
                    case 1:
                        imageView.setImageResource(R.mipmap.ic_stay_change);
                        break;
                    case 2:
                        imageView.setImageResource(R.mipmap.ic_stay_check);
                        break;
                    case 3:
                        imageView.setImageResource(R.mipmap.ic_check_pass);
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.ic_check_no_pass);
                        break;
                }
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is stored before navigating, and it is also passed with the type as route
                // extras.
                UserInfoBean.setSpSecurityOrQualityId(mManagementListBeanList.get(position).getId());
                ARouter.getInstance().build("/gov/route/quality/management/detail")
                        .withInt("ID", mManagementListBeanList.get(position).getId())
                        .withInt("TYPE", mType)
                        .navigation();
            }
        });
    }

    @Override
    public void onGetManagementListByType(ManagementListBean managementListBean) {
        // Posted on every response, whether the page is empty or not.
        EventBusUtils.post(new MRefreshTopNumDelete(true));
        // The index advances even for an empty page; the next fresh load resets it to 1.
        mCurrentPageIndex++;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A null bean or a null or empty list turns load-more off.
        if (managementListBean != null && managementListBean.getList() != null && !managementListBean.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mManagementListBeanList.addAll(managementListBean.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected QualityMFragmentPresenter createPresenter() {
        return new QualityMFragmentPresenter(this);
    }

    @Override
    public void showProgress() {
        // mLoadingDialog is inherited from the base fragment. The checks avoid showing an already
        // open dialog or dismissing a closed one.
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
        ToastUtils.showShort(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagementRefreshDeleteEvent(MRefreshManagementDelete mRefreshManagementDelete) {
        // Only a true flag triggers the reload, which repeats the pull-to-refresh steps.
        if (mRefreshManagementDelete.isRefresh()) {
            mCurrentPageIndex = 1;
            mManagementListBeanList.clear();
            mAdapter.notifyDataSetChanged();
            presenter.getManagementListByType(mProjectId, mType, mCurrentPageIndex, 10, UserInfoBean.getSpUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
