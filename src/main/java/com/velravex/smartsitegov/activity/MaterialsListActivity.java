/*
 * Lists the material entries of one project and material type between a start and an end date, a
 * page at a time, with pull-to-refresh and load-more. The project id, type, both dates and a total
 * come in as intent extras. The dates are stored as yyyy-MM-dd strings in the tags of the two date
 * TextViews, and every request reads them from there. The first request waits until
 * onWindowFocusChanged has sized the page from the layout. pageCode, refreshing and isFirst then
 * keep requests in step with getMaterialsListSuccess, showError and hideProgress.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.MaterialsListAdapter;
import com.velravex.smartsitegov.bean.MaterialsListBean;
import com.velravex.smartsitegov.presenter.IMaterialsListPresenter;
import com.velravex.smartsitegov.presenterimpl.MaterialsListPresenter;
import com.velravex.smartsitegov.view.dialog.CalendarViewDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MaterialsListActivity extends BaseActivity<MaterialsListPresenter> implements IMaterialsListPresenter.IMaterialsListView, View.OnClickListener {

    /**
     * Intent extra keys. The begin and end extras must be yyyy-MM-dd strings, because requests and
     * the date pickers read the stored tags back in that form.
     */
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String TOTAL_NUM = "total_num";
    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String TYPE = "type";

    private ImageView mIvBack;
    private RecyclerView mRvContent;
    private TextView mTimeBegin;
    private TextView mTimeEnd;
    private TextView mTvTotalNum;
    private TextView mTvTitle;
    private SmartRefreshLayout mSrlWaitRepair;
    private MaterialsListAdapter mAdapter;
    private CalendarViewDialog timeBeginCalendarViewDialog;
    private View mLLTime;
    //是否是第一次加载的标记
    private boolean isFirst = true;
    /**
     * pageCode is the page most recently requested: 1 means a refresh that replaces the list, and
     * higher values mean load-more pages that are appended.
     */
    private int pageCode = 1;
    private int pageSize = 15;
    /**
     * canRefreshInfo stays false until initLoadSize has run, so resumes before the window has
     * focus send nothing. refreshing blocks a second refresh until hideProgress clears it.
     */
    private boolean canRefreshInfo = false;
    private boolean refreshing;
    private String projectID;
    private String type;
    private View mLLTitle;
    private TextView mTvFinishNum;
    private TextView mTvActualNum;
    /**
     * mTotalCompany is the unit shown in the title and column headers; changeTotalCompany sets it
     * from the type.
     */
    private String mTotalCompany = "t";//默认单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_list);
    }

    @Override
    protected MaterialsListPresenter createPresenter() {
        return new MaterialsListPresenter(this);
    }

    @Override
    protected void findViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTimeBegin = (TextView) findViewById(R.id.tv_calendar_start);
        mTimeEnd = (TextView) findViewById(R.id.tv_calendar_end);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mSrlWaitRepair = (SmartRefreshLayout) findViewById(R.id.srl_content);
        mLLTime = findViewById(R.id.ll_time);
        mLLTitle = findViewById(R.id.ll_title);
        mTvFinishNum = (TextView) findViewById(R.id.tv_finish_num);
        mTvActualNum = (TextView) findViewById(R.id.tv_actual_num);
    }

    @Override
    protected void init() {
        mAdapter = new MaterialsListAdapter();
        projectID = getIntent().getStringExtra(KEY_PROJECT_ID);
        type = getIntent().getStringExtra(TYPE);
        // The unit is picked before the title and headers below are formatted, because they
        // include it.
        changeTotalCompany(type);
        String begin_time = getIntent().getStringExtra(BEGIN_TIME);
        String end_time = getIntent().getStringExtra(END_TIME);
        String total_num = getIntent().getStringExtra(TOTAL_NUM);
        mIvBack.setOnClickListener(this);
        mLLTime.setOnClickListener(this);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mAdapter);
        if (!TextUtils.isEmpty(type)) {
            mTvTitle.setText(String.format("%s(%s)", type, mTotalCompany));
            mTvFinishNum.setText(String.format("到货数量(%s)", mTotalCompany));
            mTvActualNum.setText(String.format("过磅数量(%s)", mTotalCompany));
        }
        // The dates are kept in the view tags as well as in the text; refreshInfo and the pickers
        // read only the tags.
        if (!TextUtils.isEmpty(begin_time)) {
            mTimeBegin.setTag(begin_time);
            mTimeBegin.setText(String.format("%s", begin_time));
        }
        if (!TextUtils.isEmpty(end_time)) {
            mTimeEnd.setTag(end_time);
            mTimeEnd.setText(String.format("%s", end_time));
        }
        if (!TextUtils.isEmpty(total_num)) {
            mTvTotalNum.setText(total_num);
        }
        mSrlWaitRepair.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshInfo();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMoreInfo();
            }
        });
        mAdapter.setType(type);
        mAdapter.setmListener(new MaterialsListAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(MaterialsListBean.ListBean bean) {
                // The item's photo URLs are copied into an array and sent to PhotosPreviewActivity
                // under the "photos_path" extra.
                String photos_url[]=new String[bean.getPhoto().size()];
                for(int i=0;i<bean.getPhoto().size();i++){
                    photos_url[i] = bean.getPhoto().get(i);
                }
                Intent intent = new Intent(MaterialsListActivity.this,PhotosPreviewActivity.class);
                intent.putExtra("photos_path",photos_url);
                startActivity(intent);
            }
        });
    }

    private void changeTotalCompany(String type) {
        // "混凝土" (concrete) is measured in cubic metres, and every other type in tonnes.
        switch (type) {
            case "混凝土":
                mTotalCompany = "m³";
                break;
            default:
                mTotalCompany = "t";
        }
    }

    /*获取每一页显示条数*/
    private void initLoadSize() {
        // titleHeight is measured but not used in the page-size formula.
        int titleHeight = mLLTitle.getMeasuredHeight();
        int rvTop = mRvContent.getTop();
        int rvHeight = ((View)mRvContent.getParent()).getMeasuredHeight();
        Log.d("TAG",String.format("rvTop = %d rvTop = %d HeightTotal = %d",rvTop,rvTop,rvHeight));
        // The distance from the parent's top to the list is used as the height of one row. For
        // example, a parent 1600 px tall with the list at 200 px gives (1600-200)/200 = 7 rows per
        // page.
        pageSize = (rvHeight-rvTop)/rvTop;
        Log.d("TAG","PAGE_SIZE = "+pageSize);
        // A result below 1 falls back to 100. For example, a parent 150 px tall with the list at
        // 200 px gives -50/200 = 0 in integer division, so pageSize becomes 100.
        pageSize = pageSize < 1?100:pageSize;
        canRefreshInfo = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes in both directions recompute pageSize, but only the first one triggers a
        // refresh, because refreshInfo clears isFirst.
        initLoadSize();
        if(isFirst)
            refreshInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first focus change canRefreshInfo is false, so this call does nothing then;
        // the first real load comes from onWindowFocusChanged.
        if(isFirst)
            refreshInfo();
    }

    @Override
    public void getMaterialsListSuccess(MaterialsListBean materialsListBean) {
        if (mAdapter != null) {
            // Page 1 replaces the adapter's list and later pages append to it. Load-more stays
            // enabled while the adapter has fewer items than the server total. With a total of 40
            // and a page size of 15, it is still on after 15 and 30 items and turns off at 40.
            if (pageCode == 1) {
                mAdapter.setmList(materialsListBean.getList());
            } else {
                mAdapter.getmList().addAll(materialsListBean.getList());
            }
            if (mSrlWaitRepair != null) {
                mSrlWaitRepair.setEnableLoadMore(mAdapter.getItemCount() < materialsListBean.getTotal());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String errorInfo) {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (pageCode > 1) {
            pageCode--;
        }
        ToastUtils.showLong(errorInfo);
    }

    @Override
    public void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    @Override
    public void hideProgress() {
        // Clearing refreshing here is what allows the next refresh. hideProgress ends both the
        // refresh and the load-more animation, whichever one was running.
        refreshing = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mSrlWaitRepair != null) {
            finishRefreshAndLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_calendar_start:
                selectTimeBegin();
                break;
            case R.id.tv_calendar_end:
                selectTimeEnd();
                break;
            // Tapping the date row opens the range dialog, which sets both dates together.
            case R.id.ll_time:
                selectTime();
                break;
        }
    }

    private void refreshInfo() {
        // The refresh is skipped before the page size is known, and while an earlier refresh is
        // still waiting for hideProgress.
        if (!canRefreshInfo)
            return;
        if(refreshing)
            return;
        // pageCode returns to 1 before the request, so getMaterialsListSuccess replaces the list
        // instead of appending to it.
        pageCode = 1;
        presenter.getMaterialsList(projectID, mTimeBegin.getTag().toString(), mTimeEnd.getTag().toString(),
                type, String.valueOf(pageCode), String.valueOf(pageSize));
        refreshing = true;
        isFirst = false;
    }

    private void loadMoreInfo() {
        // The page number is incremented before it is sent, so pageCode already names the page
        // being loaded. showError steps it back if that load fails.
        presenter.getMaterialsList(projectID, mTimeBegin.getTag().toString(), mTimeEnd.getTag().toString(),
                type, String.valueOf(++pageCode), String.valueOf(pageSize));
    }

    private void finishRefreshAndLoadMore() {
        mSrlWaitRepair.finishRefresh();
        mSrlWaitRepair.finishLoadMore();
    }

    /*选择时间*/
    private TimePickerView timeBeginTimePickerView;
    private TimePickerView timeEndTimePickerView;

    private void selectTimeBegin() {
        if (timeBeginTimePickerView == null) {
            // Each picker is built once and kept for later taps. The boolean array shows only
            // year, month and day.
            timeBeginTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(date).toString();
                    // The tag keeps the plain yyyy-MM-dd form for requests, while the text adds a
                    // dropdown marker.
                    mTimeBegin.setTag(day);
                    mTimeBegin.setText(String.format("%s  ▼", day));
                    onResume();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleText("开始时间")
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentTextSize(20)
                    .setDividerColor(Color.LTGRAY)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .isCyclic(false)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .build();
        }
        // The picker opens at the date currently stored in the tag. If that string does not parse,
        // the error is printed and the picker is not shown.
        String s = mTimeBegin.getTag().toString();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(s);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            timeBeginTimePickerView.setDate(calendar);
            timeBeginTimePickerView.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void selectTimeEnd() {
        if (timeEndTimePickerView == null) {
            // The end-date picker mirrors the start-date picker, but writes to mTimeEnd.
            timeEndTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(date).toString();
                    mTimeEnd.setTag(day);
                    mTimeEnd.setText(String.format("%s  ▼", day));
                    onResume();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleText("结束时间")
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentTextSize(20)
                    .setDividerColor(Color.LTGRAY)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .isCyclic(false)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .build();
        }
        // The picker opens at the end date stored in the tag, and does not open if it fails to
        // parse.
        String s = mTimeEnd.getTag().toString();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(s);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            timeEndTimePickerView.setDate(calendar);
            timeEndTimePickerView.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void selectTime() {
        // The range dialog is created once and reused; its listener writes both dates and then
        // refreshes.
        if (timeBeginCalendarViewDialog == null) {
            timeBeginCalendarViewDialog = new CalendarViewDialog(this);
            timeBeginCalendarViewDialog.setmListener(new CalendarViewDialog.CalendarViewListener() {
                @Override
                public void onItemClick(int beginYear, int beginMouth, int beginDay, int endYear, int endMouth, int endDay) {
                    // %04d-%02d-%02d zero-pads the month and day (5 becomes "05"), so the tag
                    // keeps the yyyy-MM-dd form that the pickers parse.
                    String strBegin = String.format("%04d-%02d-%02d", beginYear, beginMouth, beginDay);
                    mTimeBegin.setTag(strBegin);
                    mTimeBegin.setText(strBegin);
                    String strEnd = String.format("%04d-%02d-%02d", endYear, endMouth, endDay);
                    mTimeEnd.setTag(strEnd);
                    mTimeEnd.setText(strEnd);
                    refreshInfo();
                }
            });
        }
        String mTimeBeginStr = mTimeBegin.getTag().toString();
        String mTimeEndStr = mTimeEnd.getTag().toString();
        // Each stored date is split on "-" into year, month and day, which preset the dialog's
        // start and end.
        String[] mTimeBegins = mTimeBeginStr.split("-");
        String[] mTimeEnds = mTimeEndStr.split("-");
        timeBeginCalendarViewDialog.setTime(Integer.parseInt(mTimeBegins[0])
                , Integer.parseInt(mTimeBegins[1])
                , Integer.parseInt(mTimeBegins[2])
                , Integer.parseInt(mTimeEnds[0])
                , Integer.parseInt(mTimeEnds[1])
                , Integer.parseInt(mTimeEnds[2]));
        Log.d("TAG", "展示时间");
        timeBeginCalendarViewDialog.show();
    }

}
