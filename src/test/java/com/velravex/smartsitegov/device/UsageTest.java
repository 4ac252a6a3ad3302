/*
 * Tests the water and electricity screens, whose figures the test server computes from the
 * project's monthly meter readings. It checks the year-on-year and month-on-month percentages,
 * their arrows, and the slices of the share pie. It also checks that picking a pie slice swaps the
 * six-point trend line for that slice's own series.
 */
package com.velravex.smartsitegov.device;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ElectricManagerActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.WaterManagerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** J44–J45: water and electricity use, computed by the stand-in from the project's monthly meter readings. */
public class UsageTest extends DeviceTest {

    /**
     * Reads the Y values of the line's first data set in entry order, so index 5 is the sixth and
     * latest point.
     */
    private static float[] trend(LineChart line) {
        List<Entry> points = ((LineDataSet) line.getData().getDataSetByIndex(0)).getEntries();
        float[] values = new float[points.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = points.get(i).getY();
        }
        return values;
    }

    @Test
    public void waterSliceShowsItsTrend() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "水表管理");
        WaterManagerActivity water = open(WaterManagerActivity.class);
        View screen = water.getWindow().getDecorView();
        // The figures arrive asynchronously, so this waits until the year-on-year text is filled
        // in.
        waitFor(() -> text(screen, R.id.year_on_year_percent_txt).length() > 0);
        // this month 500 m³, last month 400, a year ago 625
        assertEquals("-20.00%", text(screen, R.id.year_on_year_percent_txt));
        // Month on month: (500 − 400) / 400 = 25.00%.
        assertEquals("25.00%", text(screen, R.id.ring_ratio_percent_txt));
        PieChart pie = water.findViewById(R.id.pic_chart);
        PieEntry life = pie.getData().getDataSetByIndex(0).getEntries().get(0);
        assertEquals("生活用水", life.getLabel());
        assertEquals(40f, life.getY(), 0.001);
        LineChart line = water.findViewById(R.id.line_chart);
        // Before any slice is picked, the line shows the total, whose last point is this month's
        // 500.
        assertEquals(500f, trend(line)[5], 0.001);
        pie.highlightValue(0, 0);
        // Picking slice 0 shows that slice's series instead; its last value, 200, is 40% of 500,
        // matching the slice's 40.
        assertEquals("[140.0, 170.0, 150.0, 180.0, 160.0, 200.0]", Arrays.toString(trend(line)));
    }

    @Test
    public void electricityUnchangedOnTheYearHidesItsArrow() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "电表管理");
        ElectricManagerActivity electric = open(ElectricManagerActivity.class);
        View screen = electric.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.year_on_year_percent_txt).length() > 0);
        // this month 8000 kWh, last month 5000, a year ago 8000
        assertEquals("0.00%", text(screen, R.id.year_on_year_percent_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.year_on_year_img).getVisibility());
        // Month on month: (8000 − 5000) / 5000 = 60.00%, shown with its arrow.
        assertEquals("60.00%", text(screen, R.id.ring_ratio_percent_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ring_ratio_img).getVisibility());
        PieChart pie = electric.findViewById(R.id.pic_chart);
        // The second slice is 62.5: 5000 is 62.5% of 8000.
        assertEquals(62.5f, pie.getData().getDataSetByIndex(0).getEntries().get(1).getY(), 0.001);
        pie.highlightValue(1, 0);
        LineChart line = electric.findViewById(R.id.line_chart);
        // After slice 1 is picked, the line's last point is that slice's 5000.
        assertEquals(5000f, trend(line)[5], 0.001);
    }
}
