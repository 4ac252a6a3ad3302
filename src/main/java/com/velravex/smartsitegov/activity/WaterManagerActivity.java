/*
 * Shows a project's water-use statistics. The screen reads a project id from its launching intent
 * and asks the presenter for water data, and the presenter answers through requestInfoSuccess or
 * showError. requestInfoSuccess fills two change percentages, draws a pie of usage types and a
 * line chart of the overall trend, then wires pie taps so that selecting a slice swaps the line
 * chart to that type's trend and clearing the selection restores the overall one. setPieChart
 * writes each type's percentage back into the bean, and the tap handler matches slices against
 * those stored values, so the pie must be built from the same list before taps can match. Both
 * chart builders share the colors palette.
 */
package com.velravex.smartsitegov.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.LogUtils;
import com.base.util.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.WaterUseBean;
import com.velravex.smartsitegov.presenter.IWaterManagerPresenter;
import com.velravex.smartsitegov.presenterimpl.WaterManagerPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * View side of the water-manager presenter contract, which receives data and progress callbacks.
 */
public class WaterManagerActivity extends BaseActivity<WaterManagerPresenter> implements IWaterManagerPresenter.IWaterManagerView {
    /**
     * Intent extra that launchers must set; onCreate reads it to choose which project's data to
     * load.
     */
    public static final String KEY_PROJECT_ID = "key_project_id";
    /**
     * Null when the extra is absent, and it is passed to the presenter unchanged.
     */
    private String mProjectId;
    private TextView mYoyTxt;
    private ImageView mYoyImg;
    private TextView mSequentialTxt;
    private ImageView mSequentialImg;
    private PieChart mPieChart;
    private LineChart mLineChart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_manager);
        mProjectId = getIntent().getStringExtra(WaterManagerActivity.KEY_PROJECT_ID);
        // The request is made on every creation, so a recreated activity fetches the data again
        // rather than restoring it.
        presenter.requestWaterInfo(mProjectId);
    }

    @Override
    public void requestInfoSuccess(final WaterUseBean bean) {
        // Uses views bound in findViews, so that binding must already have run. When the change
        // info is null, both labels keep their layout text.
        if (bean.getWaterChangeInfo() != null) {
            // The ratio is scaled to a percentage and rounded half-up to two places, e.g. 0.12345
            // becomes 12.34500 and then 12.35, shown as "12.35%".
            BigDecimal mYoyPercent = java.math.BigDecimal.valueOf(bean.getWaterChangeInfo().getYoy()).multiply(java.math.BigDecimal.valueOf(100)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP);
            mYoyTxt.setText(mYoyPercent.toString() + "%");
            // The arrow is hidden only for an exact zero. Nothing here makes it visible again, so
            // it keeps its layout visibility otherwise.
            if (bean.getWaterChangeInfo().getYoy() == 0) {
                mYoyImg.setVisibility(View.GONE);
            }
            BigDecimal mSeqPercent = java.math.BigDecimal.valueOf(bean.getWaterChangeInfo().getSequential()).multiply(java.math.BigDecimal.valueOf(100)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP);
            mSequentialTxt.setText(mSeqPercent + "%");
            if (bean.getWaterChangeInfo().getSequential() == 0) {
                mSequentialImg.setVisibility(View.GONE);
            }
        }
        // A null or empty list makes the chart INVISIBLE, not GONE, so the layout keeps its space.
        if (bean.getWaterTypeList() != null && bean.getWaterTypeList().size() > 0) {
            setPieChart(bean.getWaterTypeList());
            mPieChart.setVisibility(View.VISIBLE);
        } else {
            mPieChart.setVisibility(View.INVISIBLE);
        }
        if (bean.getTrendList() != null && bean.getTrendList().size() > 0) {
            setLineChart(bean.getTrendList());
            mLineChart.setVisibility(View.VISIBLE);
        } else {
            mLineChart.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each success. It closes over this bean, so taps always
        // refer to the latest response.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {


            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Guard against a callback that has no entry.
                if (e == null)
                    return;
                LogUtils.e("e.getY == " + e.getY());
                // Each type whose stored percentage equals the tapped value redraws the line
                // chart. If two types share a value, the last one in the list decides what is
                // shown.
                for (WaterUseBean.WaterTypeListBean entry : bean.getWaterTypeList()) {
                    // Exact float equality works because the slice value and getPersent are the
                    // same float assigned in setPieChart.
                    if (e.getY() == entry.getPersent()) {
                        // The type name is matched by substring against three keywords that pick
                        // the life, pro or fire trend list. A name matching none leaves the line
                        // chart unchanged.
                        if (entry.getTypeName().contains("生活")) {
                            if (bean.getLifeTrendList() != null && bean.getLifeTrendList().size() > 0) {
                                setLineChart(bean.getLifeTrendList());
                                mLineChart.setVisibility(View.VISIBLE);
                            } else {
                                mLineChart.setVisibility(View.INVISIBLE);
                            }
                        } else if (entry.getTypeName().contains("生产")) {
                            if (bean.getProTrendList() != null && bean.getProTrendList().size() > 0) {
                                setLineChart(bean.getProTrendList());
                                mLineChart.setVisibility(View.VISIBLE);
                            } else {
                                mLineChart.setVisibility(View.INVISIBLE);
                            }
                        } else if (entry.getTypeName().contains("消防")) {
                            if (bean.getFireTrendList() != null && bean.getFireTrendList().size() > 0) {
                                setLineChart(bean.getFireTrendList());
                                mLineChart.setVisibility(View.VISIBLE);
                            } else {
                                mLineChart.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection returns the chart to the overall trend list.
                if (bean.getTrendList() != null && bean.getTrendList().size() > 0) {
                    mLineChart.setVisibility(View.VISIBLE);
                    setLineChart(bean.getTrendList());
                } else {
                    mLineChart.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Palette shared by both charts. Slices cycle through all four colours, the pie text uses
     * index 1, the value lines use index 0 and the line fill uses index 3.
     */
    private int[] colors = new int[]{Color.parseColor("#51ADCE"),
            Color.parseColor("#01C8DD"),
            Color.parseColor("#A4E7FF"),
            Color.parseColor("#C6EDFB")};

    private void setPieChart(List<WaterUseBean.WaterTypeListBean> data) {
        List<PieEntry> entries = new ArrayList<PieEntry>();
        for (WaterUseBean.WaterTypeListBean c : data) {
            // The fraction is turned into a percentage, e.g. 0.35 becomes 35.0. That value is both
            // the slice size and the persent later matched on tap.
            final float i = (float) (c.getWater() * 100);
            c.setPersent(i);
            entries.add(new PieEntry(i, c.getTypeName()));
        }
        ArrayList<Integer> colorArray = new ArrayList<>();
        // Colours repeat modulo the palette length, so with 5 types the fifth slice reuses the
        // first colour.
        for (int i1 = 0; i1 < data.size(); i1++) {
            colorArray.add(colors[i1 % colors.length]);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colorArray);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        mPieChart.setData(pieData);
        mPieChart.invalidate();
        mPieChart.setRotationEnabled(false);
        mPieChart.setExtraTopOffset(8);
        Description desc = new Description();
        desc.setText("");
        mPieChart.setDescription(desc);
        mPieChart.setHoleRadius(60f);
        mPieChart.setTransparentCircleRadius(0f);
        pieData.setDrawValues(true);
        // PercentFormatter appends a percent sign to the already scaled slice values.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(colors[1]);
        pieData.setDrawValues(true);
        dataSet.setValueLinePart1Length(0.4f);
        // Labels and values are drawn outside the slices, joined by value lines, which leaves the
        // 60% hole free for the centre text.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100);
        dataSet.setValueLineColor(colors[0]);
        mPieChart.setEntryLabelTextSize(10f);
        mPieChart.setEntryLabelColor(colors[1]);
        mPieChart.setDrawCenterText(true);
        mPieChart.setCenterText("用水管理");
        mPieChart.setCenterTextSize(16);
        mPieChart.setCenterTextColor(Color.parseColor("#363636"));
        // The legend is centred horizontally below the pie.
        Legend l = mPieChart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setForm(Legend.LegendForm.DEFAULT);
    }

    private void setLineChart(List<WaterUseBean.TrendListBean> data) {
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < data.size(); i++) {
            WaterUseBean.TrendListBean temDate = data.get(i);
            // The x value is the list index, not a date. The axis formatter below maps each index
            // back to that item's trend date.
            entries.add(new Entry(i, (float) temDate.getWater()));
        }
        LineDataSet dataSet = new LineDataSet(entries, "Label");
        LineData lineData = new LineData(dataSet);
        mLineChart.setData(lineData);
        mLineChart.invalidate();
        dataSet.setColor(Color.parseColor("#51ADCE"));
        dataSet.setCircleColor(Color.parseColor("#51ADCE"));
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1f);
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        YAxis yLabels = mLineChart.getAxisLeft();
        yLabels.setGridColor(Color.parseColor("#ff0000"));
        yLabels.setDrawGridLines(false);
        // The y axis starts at zero, so small usage values are not magnified by an auto-fitted
        // minimum.
        yLabels.setAxisMinimum(0f);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setLabelRotationAngle(-45f);
        List<String> timeLabels = new ArrayList<>();
        // Labels are in the same order as the entries, so label i names point i.
        for (int i = 0; i < data.size(); i++) {
            timeLabels.add(data.get(i).getTrendDate());
        }
        // The label count is one less than the point count, e.g. 7 dates request 6 labels.
        xAxis.setLabelCount(timeLabels.size() - 1);
        // IndexAxisValueFormatter looks up the label at the rounded x index.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(timeLabels));
        Legend l = mLineChart.getLegend();
        // The legend form is set to NONE, so no colour swatch is drawn for the "Label" dataset.
        l.setForm(Legend.LegendForm.NONE);
        l.setTextColor(Color.WHITE);
        Description des = new Description();
        des.setEnabled(false);
        mLineChart.setDescription(des);
        dataSet.setDrawCircles(false);
        // Cubic smoothing at intensity 0.2 with a light fill under the curve.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(colors[3]);
        // All touch, drag, zoom and highlight interactions are turned off, leaving a read-only
        // chart.
        mLineChart.setTouchEnabled(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);
    }

    @Override
    protected WaterManagerPresenter createPresenter() {
        // Returns the presenter that the onCreate request goes through, bound to this activity as
        // its view.
        return new WaterManagerPresenter(this);
    }

    @Override
    protected void findViews() {
        // Binds every view that requestInfoSuccess later touches.
        mYoyTxt = findViewById(R.id.year_on_year_percent_txt);
        mYoyImg = findViewById(R.id.year_on_year_img);
        mSequentialTxt = findViewById(R.id.ring_ratio_percent_txt);
        mSequentialImg = findViewById(R.id.ring_ratio_img);
        mPieChart = findViewById(R.id.pic_chart);
        mLineChart = findViewById(R.id.line_chart);

    }

    @Override
    protected void init() {

    }

    @Override
    public void showProgress() {
        // mLoadingDialog may be null, and the showing check keeps repeated calls from showing it
        // twice.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only when a dialog exists and is currently showing, so extra calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the message as a toast and then ends any loading indicator, so a failed request
        // does not leave the dialog up.
        ToastUtils.showShort(msg);
        hideProgress();
    }
}
