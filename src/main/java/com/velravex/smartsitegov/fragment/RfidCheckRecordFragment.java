/*
 * Shows a fixed list of five rows built in initView, each drawn with one constant title and the
 * string TimeUtils.getNowString returns when the row is bound. The rows come from that local list,
 * not from any presenter reply.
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
import com.base.util.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.presenter.IRfidCheckRecordPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidCheckRecordPresenter;

import java.util.ArrayList;
import java.util.List;

public class RfidCheckRecordFragment extends BaseFragment<RfidCheckRecordPresenter> implements IRfidCheckRecordPresenter.IRfidCheckRecordView {
    private RecyclerView mRv;
    /**
     * Holds five empty strings; only their count matters, because convert ignores the item value.
     */
    private List<String> mList;
    private BaseQuickAdapter mAdapter;

    public static RfidCheckRecordFragment getInstance() {
        return new RfidCheckRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycle_view, container, false);
    }


    @Override
    protected void findViews(View view) {
        mRv = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mList = new ArrayList<>();
        // Five entries give five rows, since the adapter draws one row for each list element.
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        // A vertical list with a gray divider drawable between rows, the same setup the other list
        // fragments use.
        mRv.addItemDecoration(new CommonItemDecoration(activity,LinearLayoutManager.VERTICAL,getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rfid_check_record,mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Every row gets the same title, and the time is read again each time a row is
                // bound, so a row bound again later can show a later time than before.
                helper.setText(R.id.tv_title,"工宿舍电箱")
                        .setText(R.id.tv_time, TimeUtils.getNowString());

            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });
    }

    @Override
    protected RfidCheckRecordPresenter createPresenter() {
        return new RfidCheckRecordPresenter(this);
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
