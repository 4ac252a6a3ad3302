/*
 * Shows material totals for one project over a date range and lets the user change the range or
 * open a per-type detail list. The project id comes from the launching intent, and init seeds a
 * default range running from 14 days ago to today in GMT+8. onResume asks the presenter for totals
 * using the yyyy-MM-dd strings held in the two date views' tags, and getMaterialsTotalSuccess puts
 * the returned rows into the adapter. Every date picker and the range dialog rewrites those tags
 * and then calls onResume directly to reload. Tapping a row forwards the project id, the row's
 * type and weight, and the current range to MaterialsListActivity.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.MaterialsTotalAdapter;
import com.velravex.smartsitegov.bean.MaterialsTotalBean;
import com.velravex.smartsitegov.presenter.IMaterialsTotalPresenter;
import com.velravex.smartsitegov.presenterimpl.MaterialsTotalPresenter;
import com.velravex.smartsitegov.view.dialog.CalendarViewDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

// 材料统计
public class MaterialsTotalActivity extends BaseActivity<MaterialsTotalPresenter> implements IMaterialsTotalPresenter.IMaterialsTotalView, View.OnClickListener {

    private ImageView mBack;
    /**
     * The tag holds the yyyy-MM-dd string used for queries and passed to the next screen; the text
     * only mirrors it for display.
     */
    private TextView mTimeBegin;
    private TextView mTimeEnd;
    private RecyclerView mRvContent;
    private MaterialsTotalAdapter mAdapter;

    /**
     * Intent extra key for the project id; startMaterialsListActivity writes the same literal
     * value for the next screen.
     */
    public static final String KEY_PROJECT_ID = "key_project_id";

    /**
     * Replaced in init by the intent extra, which is null rather than "" when the extra is absent,
     * and sent as-is to the presenter.
     */
    private String projectID = "";
    /**
     * The date-range row; a tap on it opens the range dialog through onClick.
     */
    private View mLLTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_total);
    }

    @Override
    protected MaterialsTotalPresenter createPresenter() {
        return new MaterialsTotalPresenter(this);
    }

    @Override
    protected void findViews() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mTimeBegin = (TextView) findViewById(R.id.tv_calendar_start);
        mTimeEnd = (TextView) findViewById(R.id.tv_calendar_end);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mLLTime = findViewById(R.id.ll_time);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        projectID = intent.getStringExtra(KEY_PROJECT_ID);
        mAdapter = new MaterialsTotalAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mAdapter);
        // A row tap carries that row's bean, whose type and weight become extras for the detail
        // screen.
        mAdapter.setmListener(new MaterialsTotalAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(MaterialsTotalBean bean) {
                startMaterialsListActivity(bean);
            }
        });
        mBack.setOnClickListener(this);
        mLLTime.setOnClickListener(this);

        // Must run before onResume reads the tags, because getTag().toString() fails on a view
        // with no tag.
        initTime();

    }


    private void startMaterialsListActivity(MaterialsTotalBean bean) {
        Intent intent = new Intent(MaterialsTotalActivity.this, MaterialsListActivity.class);
        intent.putExtra("key_project_id", projectID);
        intent.putExtra("type", bean.getType());
        // Sends the tag values rather than the text, so the detail screen queries the exact range
        // used for these totals.
        intent.putExtra("begin_time", mTimeBegin.getTag().toString());
        intent.putExtra("end_time", mTimeEnd.getTag().toString());
        intent.putExtra("total_num", bean.getWeight());
        startActivity(intent);

    }

    /**
     * Sets the end to today and the start to 14 days earlier, both computed in GMT+8, and stores
     * each as both tag and text.
     */
    private void initTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar.MONTH is zero-based, hence the +1; the format zero-pads each part, so month 3
        // and day 5 become "03" and "05".
        String end = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        mTimeEnd.setTag(end);
        mTimeEnd.setText(String.format("%s",end));

        // The day can go to zero or below; the lenient Calendar rolls it into the previous month,
        // so day 5 becomes -9 and resolves to the date 14 days earlier.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 14);
        Date date = c.getTime();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        // Formats in the calendar's GMT+8 zone so the start string uses the same zone as the end
        // string; the device's default zone could shift the date near midnight.
        simpleDate.setTimeZone(c.getTimeZone());
        String start = simpleDate.format(date);
        mTimeBegin.setTag(start);
        mTimeBegin.setText(String.format("%s",start));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground and whenever a picker or the dialog calls it, so
        // the list always reflects the current tags.
        presenter.getMaterialsTotal(projectID, mTimeBegin.getTag().toString(), mTimeEnd.getTag().toString());
    }

    @Override
    public void showProgress() {
        // mLoadingDialog comes from the base class; this check keeps the dialog from being shown
        // twice or used before it exists.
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
        ToastUtils.showLong(msg);
    }

    @Override
    public void getMaterialsTotalSuccess(List<MaterialsTotalBean> data) {
        // Replaces the whole list with the new data rather than appending to it.
        if (mAdapter != null) {
            mAdapter.setmList(data);
            mAdapter.notifyDataSetChanged();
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
            case R.id.ll_time:
                selectTime();
                break;

        }
    }

    /**
     * Each picker is built on first use and then reused, so its listener and styling are set up
     * only once.
     */
    private TimePickerView timeBeginTimePickerView;
    private TimePickerView timeEndTimePickerView;

    private void selectTimeBegin() {
        if (timeBeginTimePickerView == null) {
            timeBeginTimePickerView = new TimePickerBuilder(MaterialsTotalActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                    String result = simpleDate.format(date);
                    mTimeBegin.setTag(result);
                    mTimeBegin.setText(String.format("%s",result));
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


        // Opens the picker on the date currently stored in the tag; if that string fails to parse,
        // the error is only logged and the picker does not open.
        String date_str = mTimeBegin.getTag().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(date_str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            timeBeginTimePickerView.setDate(calendar);
            timeBeginTimePickerView.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors selectTimeBegin for the end date, writing to mTimeEnd and reloading the same way.
     */
    private void selectTimeEnd() {
        if (timeEndTimePickerView == null) {
            timeEndTimePickerView = new TimePickerBuilder(MaterialsTotalActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                    String result = simpleDate.format(date);
                    mTimeEnd.setTag(result);
                    mTimeEnd.setText(String.format("%s",result));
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

        String date_str = mTimeEnd.getTag().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(date_str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            timeEndTimePickerView.setDate(calendar);
            timeEndTimePickerView.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Built once on first use and reused; its listener writes both ends of the range.
     */
    private CalendarViewDialog timeBeginCalendarViewDialog;

    private void selectTime() {
        if (timeBeginCalendarViewDialog == null) {
            timeBeginCalendarViewDialog = new CalendarViewDialog(this);
            timeBeginCalendarViewDialog.setmListener(new CalendarViewDialog.CalendarViewListener() {
                @Override
                public void onItemClick(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
                    // The dialog's numbers are zero-padded into yyyy-MM-dd with no month
                    // adjustment, then both tags are replaced before a single reload.
                    String start = String.format("%04d-%02d-%02d", startYear, startMonth, startDay);
                    mTimeBegin.setTag(start);
                    mTimeBegin.setText(String.format("%s", start));

                    String end = String.format("%04d-%02d-%02d", endYear, endMonth, endDay);
                    mTimeEnd.setTag(end);
                    mTimeEnd.setText(String.format("%s", end));

                    onResume();
                }
            });

        }

        String s1 = mTimeBegin.getTag().toString();
        String s2 = mTimeEnd.getTag().toString();

        // Splitting "yyyy-MM-dd" on "-" gives year, month and day; parseInt drops leading zeros,
        // so "03" becomes 3, and the dialog opens on the current range.
        String[] a1 = s1.split("-");
        String[] a2 = s2.split("-");

        timeBeginCalendarViewDialog.setTime(Integer.parseInt(a1[0]), Integer.parseInt(a1[1]), Integer.parseInt(a1[2]), Integer.parseInt(a2[0]), Integer.parseInt(a2[1]), Integer.parseInt(a2[2]));
        Log.d("TAG", "展示时间");
        timeBeginCalendarViewDialog.show();
    }
}
