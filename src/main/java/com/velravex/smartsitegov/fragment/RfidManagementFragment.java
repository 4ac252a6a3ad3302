/*
 * Shows a paged two-column grid of RFID management records of one type, read from the fragment
 * arguments. Every request goes through the presenter with the stored project and user ids and 10
 * rows per page. Each answer arrives in onGetRfidManagementListByType, which appends rows and
 * advances the page counter. Pull-to-refresh, the initial load and a refresh event each reset the
 * counter to 1 and clear the shared list before asking again, while load-more only asks for the
 * next page. The fragment stays registered on the event bus from onCreate to onDestroy so that
 * event can reach it.
 */
package com.velravex.smartsitegov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RfidManagementListBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MRfidRefreshManagementDelete;
import com.velravex.smartsitegov.presenter.IRfidQualityMFragmentPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidQualityMFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RfidManagementFragment extends BaseFragment<RfidQualityMFragmentPresenter> implements
        IRfidQualityMFragmentPresenter.IRfidQualityMFragmentView {

    /**
     * Argument key that getInstance writes the type under and loadData reads it back from.
     */
    public static final String MANAGEMENT_TYPE = "MANAGEMENT_TYPE";

    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private List<RfidManagementListBean.ListBean> mManagementListBeanList;

    /**
     * Record type sent with every list request and with the detail route; it stays 0 until
     * loadData reads the arguments.
     */
    private int mType;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page the next request asks for. Only a list response advances it, so once page 1 arrives it
     * becomes 2 and load-more asks for page 2; any reset puts it back to 1.
     */
    private int mCurrentPageIndex = 1;

    public static RfidManagementFragment getInstance(int type) {
        RfidManagementFragment rfidManagementFragment = new RfidManagementFragment();
        Bundle bundle = new Bundle();
        // putSerializable boxes the int into an Integer, which Bundle.getInt in loadData reads
        // back unchanged.
        bundle.putSerializable(MANAGEMENT_TYPE, type);
        rfidManagementFragment.setArguments(bundle);
        return rfidManagementFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the refresh-event subscriber below is live
        // between the two.
        EventBusUtils.register(this);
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
        // Refresh starts over: the page goes back to 1 and the rows are cleared on screen before
        // page 1 is requested, so the response appends to an empty list instead of duplicating
        // rows. This uses the list and adapter that initView creates.
        mSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            mCurrentPageIndex = 1;
            mManagementListBeanList.clear();
            mAdapter.notifyDataSetChanged();
            presenter.getRfidManagementListByType(UserInfoBean.getSpProjectId(), mType, mCurrentPageIndex, 10,
                    UserInfoBean.getSpUserId());
        });
        // Load-more leaves the page number alone and asks for whatever page the last response left
        // in mCurrentPageIndex.
        mSmartRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            presenter.getRfidManagementListByType(UserInfoBean.getSpProjectId(), mType, mCurrentPageIndex, 10,
                    UserInfoBean.getSpUserId());
        });
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first, because loadData clears the list that initView creates.
        initView();
        loadData();
    }

    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(MANAGEMENT_TYPE);
            mCurrentPageIndex = 1;
            mManagementListBeanList.clear();
            presenter.getRfidManagementListByType(UserInfoBean.getSpProjectId(), mType, mCurrentPageIndex, 10,
                    UserInfoBean.getSpUserId());
        }
    }

    private void initView() {

        mManagementListBeanList = new ArrayList<>();

        // Two columns, with items spaced by the x10 dimension.
        mRv.setLayoutManager(new GridLayoutManager(activity, 2));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<RfidManagementListBean.ListBean, BaseViewHolder>(R.layout.item_quality_m,
                mManagementListBeanList) {

            @Override
            protected void convert(BaseViewHolder helper, RfidManagementListBean.ListBean item) {

                StringBuilder builder = new StringBuilder();
                String floorName = item.getDeviceName();
                // The check time is shown only when the device name is non-empty; otherwise both are cleared.
                if (!TextUtils.isEmpty(floorName)) {
                    helper.setText(R.id.tv_quality_flor, floorName)
                            .setText(R.id.tv_quality_time, item.getCheckTime());
                } else {
                    helper.setText(R.id.tv_quality_flor, "")
                            .setText(R.id.tv_quality_time, "");
                }
                GlideUtils.loadImageView(activity, "http://203.0.113.10/" + item.getDeviceIcon(),
                        (ImageView) helper.getView(R.id.iv_quality), R.mipmap.default_img);

                // status icon by statusResult (1..4)
                ImageView ivState = (ImageView) helper.getView(R.id.iv_state);
                // parseInt throws NumberFormatException when statusResult is not a decimal
                // integer; a value outside 1 to 4 sets no image, so the view keeps what it showed
                // before.
                switch (Integer.parseInt(item.getStatusResult())) {
                    case 1:
                        ivState.setImageResource(R.mipmap.ic_stay_change);
                        break;
                    case 2:
                        ivState.setImageResource(R.mipmap.ic_stay_check);
                        break;
                    case 3:
                        ivState.setImageResource(R.mipmap.ic_check_pass);
                        break;
                    case 4:
                        ivState.setImageResource(R.mipmap.ic_check_no_pass);
                        break;
                    default:
                        break;
                }
            }
        };
        mRv.setAdapter(mAdapter);
        // The empty layout appears whenever the list has no rows, which includes the moment after
        // a refresh clears it.
        mAdapter.setEmptyView(R.layout.view_empty, mRv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record id is stored in UserInfoBean and also sent as the ID extra, with TYPE
                // set to mType; both parse getId, so a non-numeric id throws before navigation.
                UserInfoBean.setSpSecurityOrQualityId(Integer.parseInt(mManagementListBeanList.get(position).getId()));
                ARouter.getInstance()
                        .build("/route/rfid/management/detail")
                        .withInt("ID",
                                Integer.parseInt(mManagementListBeanList.get(position).getId()))
                        .withInt("TYPE", mType)
                        .navigation();
            }
        });
    }

    @Override
    public void onGetRfidManagementListByType(RfidManagementListBean rfidManagementListBean) {
        // The counter advances before the list is checked, so an empty page still moves it on, but
        // load-more is then switched off until a later response brings rows.
        mCurrentPageIndex++;
        // Both indicators are finished because this one callback answers refresh, load-more and
        // the initial load alike.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // A null body or a null or empty list turns load-more off.
        if (rfidManagementListBean != null && rfidManagementListBean.getList() != null && !rfidManagementListBean.getList().isEmpty()) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mManagementListBeanList.addAll(rfidManagementListBean.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected RfidQualityMFragmentPresenter createPresenter() {
        return new RfidQualityMFragmentPresenter(this);
    }

    @Override
    public void showError(String errorMsg) {
        // The page counter is left as it was, so the next load-more retries the same page.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        ToastUtils.showShort(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRfidManagementRefreshDeleteEvent(MRfidRefreshManagementDelete event) {
        // Events with isRefresh false are ignored; otherwise the list reloads from page 1 in the
        // same steps as pull-to-refresh. It runs on the main thread because it touches the
        // adapter.
        if (event.isRefresh()) {
            mCurrentPageIndex = 1;
            mManagementListBeanList.clear();
            mAdapter.notifyDataSetChanged();
            presenter.getRfidManagementListByType(UserInfoBean.getSpProjectId(), mType, mCurrentPageIndex, 10,
                    UserInfoBean.getSpUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The progress callbacks do nothing; the refresh layout's own indicators show loading.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
