/*
 * Shows summary counts and two line charts for one project, fed by a presenter. onCreateView reads
 * a type (0, 1 or 2) and a project id from the arguments, and onViewCreated uses that type to pick
 * the matching presenter request. The presenter answers through setDataCount, which fills the four
 * text fields and then builds both charts with initlineChart. The first chart plots the position
 * list, or the device list when the type is 2, and the second plots the week list. The type field
 * is read again while the first chart is built, so it must be set before any data arrives.
 */
package com.velravex.smartsitegov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.util.baseui.base.BaseFragment;
import com.base.util.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.DataAnalysisBean;
import com.velravex.smartsitegov.presenter.IDataAnalysisPresenter;
import com.velravex.smartsitegov.presenterimpl.DataAnalysisPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DataAnalysisFragment extends BaseFragment<DataAnalysisPresenter> implements IDataAnalysisPresenter.IDataAnalysisView {

    /**
     * Argument keys read in onCreateView; a missing type reads as 0.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_PROJECT_ID = "key_project_id";
    private TextView mCompletion;
    private TextView mTotal;
    private TextView mSolve;
    private TextView mUnsolve;
    //折线图
    private LineChart mLineFloor;
    private LineChart mLineWeek;
    /**
     * Selects which statistics the screen shows: 0 calls requestQualityCount, 1 calls
     * requestSecurityCount, and 2 calls requestDeviceCount and also switches the first chart to
     * device data. Any other value sends no request.
     */
    private int mType;
    private String mProjectId;
    private TextView mName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_data_analysis, container, false);
        // Both arguments are read here, before onViewCreated runs requestData, so the request
        // always sees them.
        mType = getArguments().getInt(KEY_TYPE, 0);
        mProjectId = getArguments().getString(KEY_PROJECT_ID);
        return view;
    }

    @Override
    protected void findViews(View rootView) {
        mCompletion = (TextView) rootView.findViewById(R.id.completion_rate_txt);
        mTotal = (TextView) rootView.findViewById(R.id.total_question_txt);
        mSolve = (TextView) rootView.findViewById(R.id.solve_txt);
        mUnsolve = (TextView) rootView.findViewById(R.id.unsolve_txt);
        mLineFloor = (LineChart) rootView.findViewById(R.id.line_floor);
        mLineWeek = (LineChart) rootView.findViewById(R.id.line_week);
        mName = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestData();
    }

    private void requestData() {
        switch (mType) {
            case 0:
                presenter.requestQualityCount(mProjectId);
                break;
            case 1:
                presenter.requestSecurityCount(mProjectId);
                break;
            case 2:
                presenter.requestDeviceCount(mProjectId);
                // Only the device case retitles the name label; the other cases keep the text from
                // the layout.
                mName.setText("设备统计");
                break;
            default:
                break;
        }

    }

    @Override
    protected DataAnalysisPresenter createPresenter() {
        return new DataAnalysisPresenter(this);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setDataCount(DataAnalysisBean dataAnalysisBean) {
        // "0%" is kept when the rate is null.
        String s = "0%";
        if (dataAnalysisBean.getCompleteRate() != null) {
            //先保留两位小数，再转成不带小数的百分比
            String f = String.format(Locale.US, "%.2f", Double.valueOf(dataAnalysisBean.getCompleteRate()));
            // The rate string is parsed as a double, so it must be numeric. For example, "0.8567"
            // becomes "0.86", and times 100 that gives about 86.00000000000001. DecimalFormat("0")
            // rounds this to "86", so the label shows "86%".
            s = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(f) * 100)) + "%";
        }
        mCompletion.setText(s);
        // Counts are shown unchanged through String.valueOf.
        mTotal.setText(String.valueOf(dataAnalysisBean.getProblemAmount()));
        mSolve.setText(String.valueOf(dataAnalysisBean.getComplete()));
        mUnsolve.setText(String.valueOf(dataAnalysisBean.getUncomplete()));

        // The last argument selects the data source in initlineChart: 1 for position or device
        // data, 2 for week data. Each chart gets its own line color.
        initlineChart(mLineFloor, R.color.color_48cd7e, dataAnalysisBean, 1);
        initlineChart(mLineWeek, R.color.color_409dfe, dataAnalysisBean, 2);
    }

    /**
     * One chart point: X is the category label taken from the bean list and y is its amount.
     * Points are kept in list order, so each point's index matches its label.
     */
    private class ChartBean {
        private String X;
        private int y;

        public String getX() {
            return X;
        }

        public void setX(String x) {
            X = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * Builds one chart from a bean list chosen by type and by the fragment's mType. If the chosen
     * list is null, the chart is hidden and nothing else is configured; an empty list leaves it
     * visible with no points. Points are placed at x = 0, 1, 2 and so on, and an
     * IndexAxisValueFormatter maps each index back to its label in xValue.
     */
    private void initlineChart(LineChart lineChart, int resId, DataAnalysisBean dataAnalysisBean, int type) {
        //不显示描述
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);//是否在折线图上添加边框
        //给x轴 和 左右轴 加数据
        List<ChartBean> chartBeanList = new ArrayList<>();
        List<String> xValue = new ArrayList<>();
        if (type == 1) {
            if (mType == 2) {//设备统计的时候，没有楼层统计
                if (dataAnalysisBean.getDeviceList() == null) {
                    lineChart.setVisibility(View.GONE);
                    return;
                } else {
                    // The size check only guards the loop; an empty list falls through and builds
                    // an empty chart.
                    if (dataAnalysisBean.getDeviceList().size() > 0) {
                        for (int i = 0; i < dataAnalysisBean.getDeviceList().size(); i++) {
                            ChartBean chartBean = new ChartBean();
                            chartBean.setX(dataAnalysisBean.getDeviceList().get(i).getDevice());
                            chartBean.setY(dataAnalysisBean.getDeviceList().get(i).getAmount());
                            chartBeanList.add(chartBean);
                            xValue.add(dataAnalysisBean.getDeviceList().get(i).getDevice());
                        }
                    }
                }
            } else {
                if (dataAnalysisBean.getPositionList() == null) {
                    lineChart.setVisibility(View.GONE);
                    return;
                } else {
                    if (dataAnalysisBean.getPositionList().size() > 0) {
                        for (int i = 0; i < dataAnalysisBean.getPositionList().size(); i++) {
                            ChartBean chartBean = new ChartBean();
                            chartBean.setX(dataAnalysisBean.getPositionList().get(i).getPosition());
                            chartBean.setY(dataAnalysisBean.getPositionList().get(i).getAmount());
                            chartBeanList.add(chartBean);
                            xValue.add(dataAnalysisBean.getPositionList().get(i).getPosition());
                        }
                    }
                }
            }

        } else {
            if (dataAnalysisBean.getWeekList() == null) {
                lineChart.setVisibility(View.GONE);
                return;
            } else {
                if (dataAnalysisBean.getWeekList().size() > 0) {
                    for (int i = 0; i < dataAnalysisBean.getWeekList().size(); i++) {
                        ChartBean chartBean = new ChartBean();
                        chartBean.setX(dataAnalysisBean.getWeekList().get(i).getWeekTime());
                        chartBean.setY(dataAnalysisBean.getWeekList().get(i).getAmount());
                        chartBeanList.add(chartBean);
                        xValue.add(dataAnalysisBean.getWeekList().get(i).getWeekTime());
                    }
                }
            }
        }
        //X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);//不绘制轴线
        xAxis.setDrawGridLines(false);//不在图标内绘制网格线
        //设置X轴有几个label
        if (chartBeanList.size() > 1) {//label个数不包含y轴原点。
            // For example, four points give three labels; zero or one point sets the count to 1.
            xAxis.setLabelCount(chartBeanList.size() - 1);
        } else {
            xAxis.setLabelCount(1);//没有数据给一个空
        }
        // xValue holds the labels in the same order as chartBeanList, so entry i is labelled with
        // the i-th string.
        final IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xValue);
        xAxis.setValueFormatter(formatter);

        xAxis.setAxisLineWidth(2f);
        //网格虚线
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        //设置斜下45°
        xAxis.setLabelRotationAngle(-45f);
        //设置label字体样式和大小
        xAxis.setTextColor(getResources().getColor(R.color.color_666666));
        xAxis.setTextSize(8f);

        //Y轴
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawGridLines(false);

        // The left axis always starts at 0 and defaults to a top of 5 with five labels, which are
        // not forced onto exact values.
        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setAxisMaximum(5f);
        yAxisLeft.setLabelCount(5, false);
        yAxisLeft.setAxisLineWidth(2f);
        //网格虚线
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
        //设置label字体样式和大小
        yAxisLeft.setTextColor(getResources().getColor(R.color.color_666666));
        yAxisLeft.setTextSize(8f);
        //添加数据
        ArrayList<Entry> values = new ArrayList<>();
        List<Integer> yList = new ArrayList<>();
        for (int i = 0; i < chartBeanList.size(); i++) {
            values.add(new Entry(i, chartBeanList.get(i).getY()));//为了绘制的点和X轴label 一致
            yList.add(chartBeanList.get(i).getY());
        }
        // This only ever raises the top. For example, amounts 3, 12 and 7 give a maximum of 12, so
        // the axis runs from 0 to 17; amounts of 5 or less keep the 0 to 5 range. yList exists
        // only for this maximum.
        if (yList.size() > 0) {
            if (Collections.max(yList) > 5) {//如果数据超过了5
                yAxisLeft.setAxisMaximum(Collections.max(yList) + 5);
            }
        }
        // create a dataSet and give it a type
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setDrawCircleHole(false);//拐点是否为空心圆
        set1.setCircleRadius(4f);//拐点的半径
        set1.setColor(getResources().getColor(resId));
        set1.setCircleColor(getResources().getColor(resId));
        set1.setHighlightEnabled(false);//是否可以被选中高亮
        // Point labels show whole numbers with thousands grouping; for example, 1234.0 becomes
        // "1,234".
        DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        //设置折点对应的数据
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                return mFormat.format(value);

            }
        });
        // create a data object with the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        data.setDrawValues(true);
        // set data
        lineChart.setData(data);
        lineChart.invalidate();
        Legend mLegend = lineChart.getLegend();      //设置比例图
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);      //设置比例图位置
        mLegend.setForm(Legend.LegendForm.NONE);                         //设置比例图的形状，默认是方形
        //设置折线图是否可以滑动放大
        lineChart.setTouchEnabled(true);//是否可以触摸
        lineChart.setDragEnabled(true);//是否可以拖动
        // Dragging stays on while scaling in both directions and double-tap zoom are off, so the
        // user can pan a zoomed chart but cannot change its zoom.
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setExtraBottomOffset(8f); //底部额外下沉距离
        //label多于10个时放大显示，可拖动查看
        if (xValue.size() > 10) {
            // Granularity 1 stops the axis from labelling fractional indices, which would repeat
            // labels.
            xAxis.setGranularity(1f);
            xAxis.setLabelRotationAngle(-70f);
            // At the default horizontal scale of 1, the chart is zoomed 2x around its center.
            // Otherwise any fling is stopped and fitScreen resets the zoom. The cast assumes the
            // chart's touch listener is a BarLineChartTouchListener.
            if (lineChart.getScaleX() == 1) {
                lineChart.zoomToCenter(2, 1f);
            } else {
                BarLineChartTouchListener mBarLineChartTouchListener = (BarLineChartTouchListener) lineChart.getOnTouchListener();
                mBarLineChartTouchListener.stopDeceleration();
                lineChart.fitScreen();
            }
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

}
