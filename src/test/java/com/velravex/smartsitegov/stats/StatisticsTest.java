package com.velravex.smartsitegov.stats;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.DataAnalysisActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.StatisticsActivity;
import com.velravex.smartsitegov.activity.StatisticsRankActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTest extends AppTest {

    @Test
    public void qualitySafetyStatisticsShowEachTabsFiguresAndCharts() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "质量安全统计");
        DataAnalysisActivity analysis = open(DataAnalysisActivity.class);
        List<Fragment> tabs = analysis.getSupportFragmentManager().getFragments();
        waitFor(() -> "75%".equals(text(tabs.get(0).getView(), R.id.completion_rate_txt)));
        assertEquals("4 3 1", figures(tabs.get(0).getView()));
        assertEquals("3 1 2", figures(tabs.get(1).getView()));
        assertEquals("33%", text(tabs.get(1).getView(), R.id.completion_rate_txt));
        assertEquals("2 1 1", figures(tabs.get(2).getView()));
        assertEquals("设备统计", text(tabs.get(2).getView(), R.id.tv_name));
        // quality by position: 1号楼3层 2, 2号楼1层 2; by week: three weeks
        LineChart floors = tabs.get(0).getView().findViewById(R.id.line_floor);
        assertEquals(2, floors.getData().getSet(0).getEntries().size());
        LineChart weeks = tabs.get(0).getView().findViewById(R.id.line_week);
        assertEquals(3, weeks.getData().getSet(0).getEntries().size());
    }

    @Test
    public void rectificationRankingsShowTopAndBottomThreeAndSearchTheFullList() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "整改率统计");
        StatisticsRankActivity rank = open(StatisticsRankActivity.class);
        // a project (level 4) sees the project tab only; its first page is the quality ranking
        List<Fragment> tabs = rank.getSupportFragmentManager().getFragments();
        assertEquals(1, tabs.size());
        Fragment quality = tabs.get(0).getChildFragmentManager().getFragments().get(0);
        waitFor(() -> rows(quality.getView(), R.id.recycle_view_hight).size() == 3);
        assertEquals("[01 滨江科技园综合楼项目 100.00%, 02 东湖花园二期住宅项目 75.00%, 03 东区第三小学改扩建项目 33.33%]",
                rows(quality.getView(), R.id.recycle_view_hight).toString());
        assertEquals("[01 西区人民医院门诊楼项目 0.00%, 02 东区第三小学改扩建项目 33.33%, 03 东湖花园二期住宅项目 75.00%]",
                rows(quality.getView(), R.id.recycle_view_low).toString());
        assertEquals(true, quality.getView().findViewById(R.id.tv_more).performClick());
        StatisticsActivity search = open(StatisticsActivity.class);
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.recycle_view).size() == 4);
        type(search, R.id.search_edit, "东区");
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.recycle_view).size() == 1);
        assertEquals("[01 东区第三小学改扩建项目 33.33%]", rows(search.getWindow().getDecorView(), R.id.recycle_view).toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String figures(View tab) {
        return text(tab, R.id.total_question_txt) + " " + text(tab, R.id.solve_txt) + " " + text(tab, R.id.unsolve_txt);
    }

    /** The shown rows of a ranking list: number and name, then the rate. */
    private static List<String> rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_name) != null) {
                rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_time_rate));
            }
        }
        return rows;
    }
}
