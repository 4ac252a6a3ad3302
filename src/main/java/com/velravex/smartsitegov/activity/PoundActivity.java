/*
 * Shows a project's weighing records as three counters (total, today, month) and one list.
 * onCreate builds the RecyclerView and asks PoundPresenter for data by project id.
 * requestInfoSuccess fills the counters and caches three lists, showing the total list first.
 * mList is the only list backing the adapter, so each tap on a counter panel copies the matching
 * cached list into mList and refreshes it with no new request. Before the response arrives all
 * caches are empty, so a tap just clears the shown list.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PoundBean;
import com.velravex.smartsitegov.presenter.IPoundPresenter;
import com.velravex.smartsitegov.presenterimpl.PoundPresenter;

import java.util.ArrayList;
import java.util.List;

/*
过磅
 */
public class PoundActivity extends BaseActivity<PoundPresenter> implements IPoundPresenter.IPoundView, View.OnClickListener {
    //项目id
    private String mProjectId;
    //项目id key
    public static final String KEY_PROJECT_ID = "key_project_id";
    //控件
    private LinearLayout mTotalLayout, mTodayLayout, mMonthLayout;
    private TextView mTotalTxt, mTodayTxt, mMonthTxt;
    private RecyclerView mRecyclerView;
    //adapter
    private BaseQuickAdapter<PoundBean.LoadometerListBean, BaseViewHolder> mAdapter;
    //数据
    private List<PoundBean.LoadometerListBean> mList = new ArrayList<>();
    //总数对应的集合
    private List<PoundBean.LoadometerListBean> mCurrentList = new ArrayList<>();
    //今日集合
    private List<PoundBean.LoadometerListBean> mTodayList = new ArrayList<>();
    //本月集合
    private List<PoundBean.LoadometerListBean> mMonthList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pound);
        // initRecyclerView reads mRecyclerView, so it needs findViews to have set that field
        // before this point.
        initRecyclerView();
        //获取项目id
        mProjectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        //从网络获取
        presenter.requestInfo(mProjectId);
    }

    @Override
    protected PoundPresenter createPresenter() {
        // The presenter gets this activity as its view, and it reports back through
        // requestInfoSuccess, showError and the progress methods.
        return new PoundPresenter(this);
    }

    @Override
    protected void findViews() {
        mTotalLayout = (LinearLayout) findViewById(R.id.total_layout);
        mTodayLayout = (LinearLayout) findViewById(R.id.today_layout);
        mMonthLayout = (LinearLayout) findViewById(R.id.month_layout);
        mTotalTxt = (TextView) findViewById(R.id.tv_first);
        mTodayTxt = (TextView) findViewById(R.id.tv_second);
        mMonthTxt = (TextView) findViewById(R.id.tv_third);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {
        mTotalLayout.setOnClickListener(this);
        mTodayLayout.setOnClickListener(this);
        mMonthLayout.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        // Both progress methods check the dialog's current state first, so a repeated show or hide
        // call does nothing.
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
        // An error also hides the progress dialog, so a failed request does not leave it on
        // screen.
        hideProgress();
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is built over the mList object itself, so the screen changes only through
        // edits to that same list followed by notifyDataSetChanged. Assigning a new list to mList
        // would leave the adapter showing the old one.
        mAdapter = new BaseQuickAdapter<PoundBean.LoadometerListBean, BaseViewHolder>(R.layout.recycler_view_pound, mList) {
            @Override
            protected void convert(BaseViewHolder helper, PoundBean.LoadometerListBean item) {
                // Each row shows the material name plus the waybill weight and the gross weight,
                // with the tonne unit "吨" appended to both weights.
                helper.setText(R.id.tv_title, item.getMaterialName())
                        .setText(R.id.tv_transport_weight, item.getWaybillWeight() + "吨")
                        .setText(R.id.tv_real_weight, item.getGrossWeight() + "吨");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    //请求成功
    @Override
    public void requestInfoSuccess(PoundBean bean) {
        if (bean != null) {
            //首先设置总数，今日，本月
            if (bean.getLoadometerInfo() != null) {
                // String.valueOf turns each count into text before setText, because setText with a
                // bare int is treated as a string resource id.
                mTotalTxt.setText(String.valueOf(bean.getLoadometerInfo().getCurrentCount()));
                mTodayTxt.setText(String.valueOf(bean.getLoadometerInfo().getTodayCount()));
                mMonthTxt.setText(String.valueOf(bean.getLoadometerInfo().getMonthCount()));
            }
            if (bean.getCurrentList() != null) {
                //总数集合
                mCurrentList.clear();
                // The total list goes into both the cache and mList, which makes "total" the view
                // shown after loading.
                mCurrentList.addAll(bean.getCurrentList());
                mList.clear();
                mList.addAll(bean.getCurrentList());
                mAdapter.notifyDataSetChanged();
            }
            if (bean.getTodayList() != null) {
                //今日集合
                mTodayList.clear();
                // The today and month lists are only cached here and appear once their panel is
                // tapped.
                mTodayList.addAll(bean.getTodayList());
            }
            if (bean.getMonthList() != null) {
                //本月集合
                mMonthList.clear();
                mMonthList.addAll(bean.getMonthList());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.total_layout:
                //总数
                if (mCurrentList != null) {
                    // Clearing and refilling the same list keeps the adapter's reference valid.
                    // For example, tapping the today panel with 3 cached records leaves exactly
                    // those 3 rows.
                    mList.clear();
                    mList.addAll(mCurrentList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.today_layout:
                if (mTodayList != null) {
                    mList.clear();
                    mList.addAll(mTodayList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.month_layout:
                if (mMonthList != null) {
                    mList.clear();
                    mList.addAll(mMonthList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
