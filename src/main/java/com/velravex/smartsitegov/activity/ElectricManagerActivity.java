/*
 * Shows a project's electricity usage: year-on-year and period-on-period change rates, a pie chart
 * of usage by type and a line chart of the usage trend. onCreate reads the project id from the
 * intent and asks the presenter for data, and the presenter answers through requestInfoSuccess,
 * showError and the progress callbacks. requestInfoSuccess fills the rate texts and draws both
 * charts through setPieChart and setLineChart. It then installs a pie listener that redraws the
 * same line chart with the trend list of the tapped type, and restores the overall trend when the
 * selection clears.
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
import com.velravex.smartsitegov.bean.ElectricUseBean;
import com.velravex.smartsitegov.presenter.IElectricManagerPresenter;
import com.velravex.smartsitegov.presenterimpl.ElectricManagerPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen half of the presenter contract, with the presenter built by createPresenter;
 * requestInfoSuccess reads the view fields, so findViews must have assigned them before data
 * arrives.
 */
public class ElectricManagerActivity extends BaseActivity<ElectricManagerPresenter>
        implements IElectricManagerPresenter.IElectricManagerView {

    private TextView mYoyTxt;
    private ImageView mYoyImg;
    private TextView mSequentialTxt;
    private ImageView mSequentialImg;
    private PieChart mPieChart;
    private LineChart mLineChart;

    /**
     * Palette shared by both charts: pie slices cycle through all four, colors[0] is the slice
     * line color, colors[1] is the text and trend line color and colors[3] is the trend fill.
     */
    private int[] colors = new int[]{
            Color.parseColor("#FA9F00"), Color.parseColor("#F9B743"),
            Color.parseColor("#FFD460"), Color.parseColor("#F8D985")
    };

    /**
     * Intent extra key under which the caller passes the project id that is sent to the presenter.
     */
    public static final String KEY_PROJECT_ID = "key_project_id";
    private String mProjectId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_manager);
        // A missing extra yields null, which is passed on to the presenter unchanged.
        mProjectId = getIntent().getStringExtra(KEY_PROJECT_ID);
        presenter.requestElectricInfo(mProjectId);
    }

    @Override
    public void requestInfoSuccess(final ElectricUseBean bean) {

        if (bean.getElectricityChangeInfo() != null) {
            // The server ratio is scaled to a percentage with two decimals, rounding half up; for
            // example 0.12345 becomes 12.345 and then 12.35, shown as "12.35%".
            BigDecimal yoy = BigDecimal.valueOf(bean.getElectricityChangeInfo().getYoy()).multiply(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
            mYoyTxt.setText(yoy.toString() + "%");
            // Only an exact zero hides the arrow; a non-zero rate leaves the image's visibility as
            // it was, so it is never made visible again here.
            if (bean.getElectricityChangeInfo().getYoy() == 0) {
                mYoyImg.setVisibility(View.GONE);
            }

            BigDecimal sequential = BigDecimal.valueOf(bean.getElectricityChangeInfo().getSequential()).multiply(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
            mSequentialTxt.setText(sequential.toString() + "%");
            if (bean.getElectricityChangeInfo().getSequential() == 0) {
                mSequentialImg.setVisibility(View.GONE);
            }
        }

        if (bean.getElectricityTypeList() != null && bean.getElectricityTypeList().size() > 0) {
            mPieChart.setVisibility(View.VISIBLE);
            setPieChart(bean.getElectricityTypeList());
        } else {
            // INVISIBLE rather than GONE keeps the chart's space in the layout when there is no
            // type data.
            mPieChart.setVisibility(View.INVISIBLE);
        }
        if (bean.getTrendList() != null && bean.getTrendList().size() > 0) {
            mLineChart.setVisibility(View.VISIBLE);
            setLineChart(bean.getTrendList());
        } else {
            mLineChart.setVisibility(View.INVISIBLE);
        }

        // The listener is installed even when the type list is empty, because an invisible chart
        // with no entries produces no selections.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {
                // switch the trend chart to the selected electricity type
                if (entry == null) {
                    return;
                }

                LogUtils.e("e.getY == " + entry.getY());

                // The selected slice's label is matched against type names; a non-pie entry gives
                // a null label, and then every type in the list is handled and the last one whose
                // name matches a keyword decides the chart.
                String label = entry instanceof PieEntry ? ((PieEntry) entry).getLabel() : null;
                for (ElectricUseBean.ElectricityTypeListBean stringDoubleStringEntry : bean.getElectricityTypeList()) {
                    if (label != null && !label.equals(stringDoubleStringEntry.getTypeName())) {
                        continue;
                    }
                    // Type names containing "生活" switch to the life trend list and names
                    // containing "生产" switch to the production trend list; any other name leaves
                    // the line chart as it is.
                    if (stringDoubleStringEntry.getTypeName().contains("生活")) {
                        if (bean.getLifeTrendList() != null && bean.getLifeTrendList().size() > 0) {
                            setLineChart(bean.getLifeTrendList());
                            mLineChart.setVisibility(View.VISIBLE);
                        } else {
                            mLineChart.setVisibility(View.INVISIBLE);

                        }
                    } else if (stringDoubleStringEntry.getTypeName().contains("生产")) {
                        if (bean.getProTrendList() != null && bean.getProTrendList().size() > 0) {
                            setLineChart(bean.getProTrendList());
                            mLineChart.setVisibility(View.VISIBLE);
                        } else {
                            mLineChart.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected() {
                if (bean.getTrendList() != null && bean.getTrendList().size() > 0) {
                    mLineChart.setVisibility(View.VISIBLE);
                    setLineChart(bean.getTrendList());
                } else {
                    mLineChart.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected ElectricManagerPresenter createPresenter() {
        return new ElectricManagerPresenter(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        mYoyTxt = findViewById(R.id.year_on_year_percent_txt);
        mYoyImg = findViewById(R.id.year_on_year_img);
        mSequentialTxt = findViewById(R.id.ring_ratio_percent_txt);
        mSequentialImg = findViewById(R.id.ring_ratio_img);
        mPieChart = findViewById(R.id.pic_chart);
        mLineChart = findViewById(R.id.line_chart);
    }

    /**
     * Turns each type's electricity ratio into a percentage slice labelled with the type name.
     */
    private void setPieChart(List<ElectricUseBean.ElectricityTypeListBean> valueMap) {
        List<PieEntry> yvals = new ArrayList<>();
        for (ElectricUseBean.ElectricityTypeListBean map : valueMap) {
            float persent = (float) (map.getElectricity() * 100);
            // Writes the percentage back into the caller's bean, so the list passed in is modified
            // as well as drawn.
            map.setPersent(persent);
            PieEntry pieEntry = new PieEntry(persent, map.getTypeName());
            yvals.add(pieEntry);
        }
        ArrayList<Integer> mColorList = new ArrayList<>();
        for (int i = 0; i < valueMap.size(); i++) {
            // Colors repeat every four slices: with six types the slices get palette entries 0, 1,
            // 2, 3, 0, 1.
            mColorList.add(colors[(i % colors.length)]);
        }
        //数据和颜色
        PieDataSet pieSet = new PieDataSet(yvals, "");
        pieSet.setColors(mColorList);
        PieData data = new PieData(pieSet);
        data.setDrawValues(true);
        //添加数据
        mPieChart.setData(data);
        //刷新
        mPieChart.invalidate();
        //设置不能手动旋转
        mPieChart.setRotationEnabled(false);
        mPieChart.setExtraTopOffset(8f);
        //描述
        Description description = new Description();
        description.setText("");
        mPieChart.setDescription(description);

        // A 60% hole leaves room for the center title; a zero transparent circle removes the
        // translucent ring around the hole.
        mPieChart.setHoleRadius(60f);//半径
        mPieChart.setTransparentCircleRadius(0f);


        data.setDrawValues(true);
        // The entries already hold percentages, for example a ratio of 0.35 stored as 35, so the
        // formatter only has to add the percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(colors[1]);
        data.setDrawValues(true);

        pieSet.setValueLinePart1Length(0.4f);
        pieSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//文字lable显示在外部
        pieSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//数据显示在外部
        pieSet.setValueLinePart1OffsetPercentage(100f);  //item 与 线的开始距离
        pieSet.setValueLineColor(colors[0]);

        mPieChart.setEntryLabelTextSize(10);
        mPieChart.setEntryLabelColor(colors[1]);
        mPieChart.setDrawCenterText(true);
        mPieChart.setCenterText("用电管理");
        mPieChart.setCenterTextSize(16f);
        mPieChart.setCenterTextColor(Color.parseColor("#363636"));

        Legend legend = mPieChart.getLegend();
        legend.setEnabled(true);//显示图例
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//垂直显示位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.DEFAULT);
    }

    /**
     * Plots one point per trend item, using the list index as x and the electricity value as y,
     * and reconfigures the chart each time it is called, so switching lists only needs a new call.
     */
    private void setLineChart(List<ElectricUseBean.ElectricityTrendListBean> fetchTtrends) {
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < fetchTtrends.size(); i++) {
            ElectricUseBean.ElectricityTrendListBean entry = fetchTtrends.get(i);
            values.add(new Entry(i, (float) entry.getElectricity()));
        }
        LineDataSet mLineDataSet = new LineDataSet(values, "Label");
        LineData mLineData = new LineData(mLineDataSet);
        mLineChart.setData(mLineData);
        mLineChart.invalidate();
        mLineDataSet.setColor(colors[1]);

        mLineDataSet.setCircleColor(Color.parseColor("#51ADCE"));
        mLineDataSet.setDrawCircleHole(false);
        mLineDataSet.setDrawCircles(false);
        mLineDataSet.setLineWidth(1f);
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setGridColor(Color.parseColor("#ff0000"));
        yAxis.setDrawGridLines(false);
        // The y axis always starts at zero, whatever the smallest value is.
        yAxis.setAxisMinimum(0);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setLabelRotationAngle(-45f);
        List<String> strings = new ArrayList<>();

        for (int i = 0; i < fetchTtrends.size(); i++) {
            ElectricUseBean.ElectricityTrendListBean bean = fetchTtrends.get(i);
            strings.add(bean.getTrendDate());
        }
        // Asks for one label fewer than there are points; with seven dates that is six labels, and
        // a single date asks for zero.
        xAxis.setLabelCount(strings.size() - 1);
        // Maps each x index back to the trend date at the same position, so the labels line up
        // only because both loops walk the list in the same order.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(strings));

        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE); //去掉图例边框线
        legend.setTextColor(Color.WHITE);//设置图例txt颜色
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);
        mLineDataSet.setDrawCircles(false);//不绘制原点
        mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet.setCubicIntensity(0.2f);
        mLineDataSet.setDrawFilled(true);
        mLineDataSet.setFillColor(colors[3]);

        // All touch, drag and zoom are off, so the trend chart is display only and never reports
        // selections.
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
    public void showProgress() {
        // Guards against a missing dialog and against showing one that is already visible.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that is present and showing, so repeated calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

    }

    @Override
    public void showError(String err) {
        ToastUtils.showShort(err);
        // Errors also end any loading state, so a failed request does not leave the dialog on
        // screen.
        hideProgress();
    }
}
