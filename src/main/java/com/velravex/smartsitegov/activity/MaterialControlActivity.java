/*
 * Shows a material-control summary: three totals and a vertical list of material rows. All of the
 * figures are fixed text set in init. The list holds six empty strings that the adapter only uses
 * as a row count, and each row draws the same title and weights.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.presenter.IMaterialControlPresenter;
import com.velravex.smartsitegov.presenterimpl.MaterialControlPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen under an ARouter path, so other modules can open it by that path string
 * instead of by class.
 */
@Route(path = "/gov/route/material/control")
public class MaterialControlActivity extends BaseActivity<MaterialControlPresenter> implements IMaterialControlPresenter.IMaterialControlView{
    private RecyclerView mRv;
    private List<String> mList;
    private BaseQuickAdapter mAdapter;
    private TextView mFirst;
    private TextView mThird;
    private TextView mSecond;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_control);
    }

    @Override
    protected MaterialControlPresenter createPresenter() {
        return new MaterialControlPresenter(this);
    }

    @Override
    protected void findViews() {
        mRv = (RecyclerView) findViewById(R.id.recycle_view);
        mFirst = (TextView) findViewById(R.id.tv_first);
        mSecond = (TextView)findViewById(R.id.tv_second);
        mThird = (TextView) findViewById(R.id.tv_third);
    }

    @Override
    protected void init() {
        // The list is built before the three totals are filled in; the two steps are independent.
        initMaterial();
        mFirst.setText("200");
        mSecond.setText("300");
        mThird.setText("400");
    }

    private void initMaterial() {
        // The adapter creates one row per entry, so these six entries give six rows; their empty
        // text is never read.
        mList = new ArrayList<>();
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Adds a gray divider between the vertical rows.
        mRv.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_material_control, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // convert ignores item, so every row shows the same title and the same transport
                // and real weight.
                helper.setText(R.id.tv_title,"商品混凝土")
                        .setText(R.id.tv_transport_weight,"500吨")
                        .setText(R.id.tv_real_weight,"500吨");
            }
        };
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorInfo) {

    }
}
