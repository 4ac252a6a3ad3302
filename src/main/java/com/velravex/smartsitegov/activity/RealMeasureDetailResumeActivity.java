/*
 * Shows a review screen filled with fixed content. init builds a five-row property list, then
 * writes constant text into the header fields and the voice label. Each row uses the same item
 * layout as the detail screen's property list but sets only its title, to one literal, and tapping
 * a row does nothing. The presenter is created through createPresenter, and the view callbacks it
 * would use show nothing.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailResumePresenter;
import com.velravex.smartsitegov.presenterimpl.RealMeasureDetailResumePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 复查
 *
 */

public class RealMeasureDetailResumeActivity extends BaseActivity<RealMeasureDetailResumePresenter> implements IRealMeasureDetailResumePresenter.IRealMeasureDetailResumeView {


    private RTextView rtvoice;
    private TextView tvcontent;
    private RecyclerView recycleview;
    private TextView tvprojectteam;
    private TextView tvprojecttime;
    private TextView tvprojectname;
    private TextView tvnum;
    /**
     * mAdapter is bound to mStringList. Only the list's size matters, because convert never reads
     * the string values.
     */
    private BaseQuickAdapter mAdapter;
    private List<String> mStringList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_measure_resume_detail);
    }

    @Override
    protected RealMeasureDetailResumePresenter createPresenter() {
        return new RealMeasureDetailResumePresenter(this);
    }

    @Override
    protected void findViews() {
        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        tvcontent = (TextView) findViewById(R.id.tv_content);
        recycleview = (RecyclerView) findViewById(R.id.recycle_view);
        tvprojectteam = (TextView) findViewById(R.id.tv_project_team);
        tvprojecttime = (TextView) findViewById(R.id.tv_project_time);
        tvprojectname = (TextView) findViewById(R.id.tv_project_name);
        tvnum = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void init() {
        initView();
        // Every header value here is a constant string; none comes from the intent or the
        // presenter.
        tvnum.setText("123456789");
        tvprojectname.setText("七星湖二期");
        tvprojecttime.setText("2018");
        tvprojectteam.setText("A");
        tvcontent.setText("显示内容");
        rtvoice.setText("20'");
    }

    private void initView() {
        mStringList = new ArrayList<>();
        // Five empty entries give five rows, each rendered with the same title.
        mStringList.add("");
        mStringList.add("");
        mStringList.add("");
        mStringList.add("");
        mStringList.add("");

        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setFocusable(true);
        recycleview.setNestedScrollingEnabled(false);
        recycleview.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_construct_measure, mStringList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Only the title is set, so the icon and code view in this shared layout keep
                // their layout defaults.
                helper.setText(R.id.tv_title, "垂直度");
            }
        };
        recycleview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * The progress and error callbacks are accepted but do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }
}
