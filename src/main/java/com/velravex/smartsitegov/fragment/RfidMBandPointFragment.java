/*
 * Lists the points bound in the current project and fetches them again each time the fragment
 * resumes. loadData passes the stored project id and the constant 2 to the presenter. The reply
 * arrives through onGetBandedDeviceList as a StayPointBeanList, whose list replaces mList's
 * contents before the adapter redraws. Rows reuse the bound-device row layout, filled with the
 * point's name, label number and binding time, and presenter errors appear as a short toast.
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

import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.StayPointBeanList;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRfidMBandPointPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidMBandPointPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定点位
 */

public class RfidMBandPointFragment extends BaseFragment<RfidMBandPointPresenter> implements IRfidMBandPointPresenter.IRfidMBandPointView {
    private RecyclerView mRv;
    /**
     * Backing list of the adapter; each reply replaces its contents, so reloading on every resume
     * never duplicates rows.
     */
    private List<StayPointBeanList.PointListBean> mList;
    private BaseQuickAdapter mAdapter;

    public static RfidMBandPointFragment getInstance() {
        return new RfidMBandPointFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meanu, container, false);
    }


    @Override
    protected void findViews(View view) {
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onResume in the fragment lifecycle, so mList and mAdapter exist before
        // loadData's reply is handled.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so the list is fetched again whenever the fragment comes back
        // to the foreground.
        loadData();
    }

    private void loadData() {
        presenter.getBandedPointList(UserInfoBean.getSpProjectId(),2);
    }

    @Override
    public void onGetBandedDeviceList(StayPointBeanList stayPointBeanLis) {
        // Clear then add: a reply of 2 points after 4 shown rows leaves exactly 2 rows.
        mList.clear();
        mList.addAll(stayPointBeanLis.getList());
        mAdapter.notifyDataSetChanged();

    }

    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.addItemDecoration(new CommonItemDecoration(activity, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        // Uses the same row layout and view ids as the device list, so point and device rows look
        // alike; only the binding-time getter differs.
        mAdapter = new BaseQuickAdapter<StayPointBeanList.PointListBean, BaseViewHolder>(R.layout.item_fragment_band_device, mList) {
            @Override
            protected void convert(BaseViewHolder helper, StayPointBeanList.PointListBean item) {
                helper.setText(R.id.tv_band_device, item.getName())
                        .setText(R.id.tv_band_device_num, item.getLabelNo())
                        .setText(R.id.tv_band_device_time, item.getBindingTime());

            }
        };
        mRv.setAdapter(mAdapter);

    }


    @Override
    protected RfidMBandPointPresenter createPresenter() {
        return new RfidMBandPointPresenter(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorDetail) {
        // Shows the presenter's error text as a short toast; the list keeps whatever rows it had
        // before.
        ToastUtils.showShort(errorDetail);
    }
}
