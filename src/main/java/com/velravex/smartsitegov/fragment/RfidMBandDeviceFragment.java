/*
 * Lists the devices bound in the current project and fetches them again each time the fragment
 * resumes. loadData passes the stored project id and the constant 2 to the presenter.
 * onGetBandedDeviceList then replaces the whole of mList with the reply's device list and redraws.
 * Each row shows the device name, its label number and its bind time.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRfidMBandDevicePresenter;
import com.velravex.smartsitegov.presenterimpl.RfidMBandDevicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备
 */

public class RfidMBandDeviceFragment extends BaseFragment<RfidMBandDevicePresenter> implements IRfidMBandDevicePresenter.IRfidMBandDeviceView {
    private RecyclerView mRv;
    /**
     * Backing list of the adapter; each reply replaces its contents, so repeated resumes never
     * duplicate rows.
     */
    private List<StayBandDeviceBeanList.DeviceListBean> mList;
    private BaseQuickAdapter mAdapter;

    public static RfidMBandDeviceFragment getInstance() {
        return new RfidMBandDeviceFragment();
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
        // Android calls onViewCreated before onResume, so initView has created mList and mAdapter
        // before the first loadData reply can use them.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, not once at creation, fetches the list again whenever the fragment returns
        // to the foreground.
        loadData();
    }

    private void loadData() {
        presenter.getBandedDeviceList(UserInfoBean.getSpProjectId(),2);
    }

    @Override
    public void onGetBandedDeviceList(StayBandDeviceBeanList stayBandDeviceBeanList) {
        // Clearing before adding makes each reply replace the rows, not extend them: a reply of 3
        // devices after 5 shown rows leaves exactly 3.
        mList.clear();
        mList.addAll(stayBandDeviceBeanList.getDeviceList());
        mAdapter.notifyDataSetChanged();

    }

    private void initView() {
        mList = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.addItemDecoration(new CommonItemDecoration(activity, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        // Bound to mList itself, so the clear and addAll in the reply handler show up after the
        // notifyDataSetChanged call.
        mAdapter = new BaseQuickAdapter<StayBandDeviceBeanList.DeviceListBean, BaseViewHolder>(R.layout.item_fragment_band_device, mList) {
            @Override
            protected void convert(BaseViewHolder helper, StayBandDeviceBeanList.DeviceListBean item) {
                helper.setText(R.id.tv_band_device, item.getName())
                        .setText(R.id.tv_band_device_num, item.getLabelNo())
                        .setText(R.id.tv_band_device_time, item.getBindTime());

            }
        };
        mRv.setAdapter(mAdapter);

    }


    @Override
    protected RfidMBandDevicePresenter createPresenter() {
        return new RfidMBandDevicePresenter(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorDetail) {

    }
}
