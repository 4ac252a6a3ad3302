/*
 * Checks the quality and safety statistics screens and the rectification ranking screens against
 * issue rows written into the test server before each test. holdIssues empties the relevant tables
 * and refills them through hold(). Each test then logs in, opens a tile and reads either the
 * figure triples (total, solved, unsolved) and rates from the tab fragments, or ranking rows from
 * RecyclerViews that rows() measures and lays out itself. Every expected number follows from those
 * rows, counting status 3 as solved. For example, project 1001's four quality rows, three of them
 * solved, give "4 3 1" and 75%.
 */
package com.velravex.smartsitegov.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ChooseProjectListActivity;
import com.velravex.smartsitegov.activity.DataAnalysisActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.StatisticsActivity;
import com.velravex.smartsitegov.activity.StatisticsRankActivity;
import com.velravex.smartsitegov.bean.LoginInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StatisticsTest extends AppTest {

    /**
     * The issues the figures are computed from, held in the other areas' tables (status 3 is 复查通过): quality in
     * types 2 and 6, safety in types 1, 5 and the area items, RFID issues of devices.
     */
    @Before
    public void holdIssues() {
        // Clears every table the figures read, so that only the rows written below count.
        for (String table : new String[]{"qm1Issues", "qm2Issues", "qm3Issues", "qm4Issues", "qm5Issues", "qm6Issues",
                "securityAreaChecks", "qualityAreaChecks", "rfidIssues", "rfidDevices"}) {
            server.table(table).clear();
        }
        // Quality rows per project: 1001 has 3 of 4 closed (75%), 1002 2 of 2 (100%), 1003 1 of 3
        // once qm6 is added (33.33%) and 1004 0 of 1 (0%). These produce the ranking orders
        // asserted later.
        hold("qm2Issues", "1001 1号楼3层 2024-04-22 3", "1001 1号楼3层 2024-04-29 3", "1001 2号楼1层 2024-05-06 3",
                "1001 2号楼1层 2024-05-07 1", "1002 主楼5层 2024-05-02 3", "1002 主楼6层 2024-05-03 3",
                "1003 教学楼2层 2024-05-02 3", "1003 教学楼2层 2024-05-04 2", "1004 门诊楼1层 2024-05-06 1");
        hold("qm6Issues", "1003 教学楼3层 2024-05-05 4");
        // Safety for 1001 counts two rows here plus one area check, one of them closed: "3 1 2",
        // which rounds to 33%.
        hold("qm1Issues", "1001 1号楼脚手架 2024-05-06 3", "1001 基坑东侧 2024-05-07 1", "1003 操场围挡 2024-05-04 3",
                "1004 门诊楼外架 2024-05-05 3");
        hold("qm5Issues", "1002 临时用电 2024-05-03 1");
        hold("securityAreaChecks", "1001 基坑东侧 2024-05-08 2");
        // Device rows carry only a project and a name. Three devices belong to 1001, which gives
        // the device chart of tab 2 its three points.
        for (String device : new String[]{"1001 交流电焊机", "1001 手持电钻", "1001 切割机", "1002 交流电焊机"}) {
            JsonObject o = new JsonObject();
            o.addProperty("projectId", device.split(" ")[0]);
            o.addProperty("name", device.split(" ")[1]);
            server.put("rfidDevices", o);
        }
        // RFID issues: 1001 has one of two closed (50%), 1002 none of one (0%) and 1003 has none,
        // so its rate shows "~".
        hold("rfidIssues", "1001 1 2024-05-06 3", "1001 2 2024-05-07 1", "1002 4 2024-05-07 1");
    }

    /** Rows of "project place day status" (for rfidIssues the place is the device's id). */
    private void hold(String table, String... rows) {
        for (String row : rows) {
            String[] f = row.split(" ");
            JsonObject o = new JsonObject();
            o.addProperty("projectId", f[0]);
            // RFID issues record the device id in useId; the other tables record a position name.
            o.addProperty(table.equals("rfidIssues") ? "useId" : "positionName", f[1]);
            // A fixed time of day is appended so that checkTime holds a full date-time.
            o.addProperty("checkTime", f[2] + " 09:00:00");
            o.addProperty("status", Integer.parseInt(f[3]));
            server.put(table, o);
        }
    }

    @Test
    public void theCompletionRateShowsUnderADecimalComma() {
        // The German locale writes decimals with a comma. The rate must still read "75%", and the
        // previous locale is restored in finally so that other tests keep theirs.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
            openTile(main, "质量安全统计");
            // The first fragment is the quality tab.
            Fragment quality = open(DataAnalysisActivity.class).getSupportFragmentManager().getFragments().get(0);
            waitFor(() -> "75%".equals(text(quality.getView(), R.id.completion_rate_txt)));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void qualitySafetyStatisticsShowEachTabsFiguresAndCharts() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "质量安全统计");
        DataAnalysisActivity analysis = open(DataAnalysisActivity.class);
        List<Fragment> tabs = analysis.getSupportFragmentManager().getFragments();
        // each tab asks for its own figures
        waitFor(() -> "75%".equals(text(tabs.get(0).getView(), R.id.completion_rate_txt))
                && !figures(tabs.get(1).getView()).isBlank() && !figures(tabs.get(2).getView()).isBlank());
        // Quality: 4 issues, 3 solved, 1 open. Safety gives "3 1 2" and 33%, and RFID gives "2 1
        // 1".
        assertEquals("4 3 1", figures(tabs.get(0).getView()));
        assertEquals("3 1 2", figures(tabs.get(1).getView()));
        assertEquals("33%", text(tabs.get(1).getView(), R.id.completion_rate_txt));
        assertEquals("2 1 1", figures(tabs.get(2).getView()));
        assertEquals("设备统计", text(tabs.get(2).getView(), R.id.tv_name));
        // quality by position: 1号楼3层 2, 2号楼1层 2; by week: three weeks
        LineChart floors = tabs.get(0).getView().findViewById(R.id.line_floor);
        assertEquals(2, floors.getData().getSet(0).getEntries().size());
        LineChart weeks = tabs.get(0).getView().findViewById(R.id.line_week);
        // The four quality dates fall in three Monday-started weeks: 2024-04-22, 2024-04-29, and
        // 2024-05-06 together with 2024-05-07.
        assertEquals(3, weeks.getData().getSet(0).getEntries().size());
        // devices: 交流电焊机 1, 切割机 0, 手持电钻 1
        LineChart devices = tabs.get(2).getView().findViewById(R.id.line_floor);
        assertEquals(3, devices.getData().getSet(0).getEntries().size());
    }

    @Test
    public void rectificationRankingsShowTopAndBottomThreeAndSearchTheFullList() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "整改率统计");
        StatisticsRankActivity rank = open(StatisticsRankActivity.class);
        // a project (level 4) sees the project tab only; its first page is the quality ranking
        List<Fragment> tabs = rank.getSupportFragmentManager().getFragments();
        // Children of the single tab hold the ranking pages, the first being quality.
        assertEquals(1, tabs.size());
        Fragment quality = tabs.get(0).getChildFragmentManager().getFragments().get(0);
        waitFor(() -> rows(quality.getView(), R.id.recycle_view_hight).size() == 3);
        // Top three by quality rate: 1002 at 100%, 1001 at 75% and 1003 at 1/3. The bottom list
        // runs from 1004's 0% upward.
        assertEquals("[01 滨江科技园综合楼项目 100.00%, 02 东湖花园二期住宅项目 75.00%, 03 东区第三小学改扩建项目 33.33%]",
                rows(quality.getView(), R.id.recycle_view_hight).toString());
        assertEquals("[01 西区人民医院门诊楼项目 0.00%, 02 东区第三小学改扩建项目 33.33%, 03 东湖花园二期住宅项目 75.00%]",
                rows(quality.getView(), R.id.recycle_view_low).toString());
        assertEquals(true, quality.getView().findViewById(R.id.tv_more).performClick());
        StatisticsActivity search = open(StatisticsActivity.class);
        // The "more" screen lists all four projects, and the search text filters them down to the
        // one matching name.
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.recycle_view).size() == 4);
        type(search, R.id.search_edit, "东区");
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.recycle_view).size() == 1);
        assertEquals("[01 东区第三小学改扩建项目 33.33%]", rows(search.getWindow().getDecorView(), R.id.recycle_view).toString());
    }

    @Test
    public void aBureauUserWithoutProjectPicksOneForStatisticsAndRanksItsCompanies() {
        MainActivity main = logInAllProjects("lina", "ln1234");
        openTile(main, "质量安全统计");
        ChooseProjectListActivity choose = open(ChooseProjectListActivity.class);
        RecyclerView projects = choose.findViewById(R.id.recycle_view);
        // Finds the list position of project 1003 by reading each adapter item, keeping the last
        // match.
        int at = -1;
        for (int i = 0; i < projects.getAdapter().getItemCount(); i++) {
            at = "1003".equals(((LoginInfoBean.ProjectListBean) ((BaseQuickAdapter<?, ?>) projects.getAdapter()).getItem(i)).getProjectId()) ? i : at;
        }
        // Called only to lay the list out, so that a view holder exists for the position found.
        rows(choose.getWindow().getDecorView(), R.id.recycle_view);
        assertEquals(true, projects.findViewHolderForAdapterPosition(at).itemView.performClick());
        DataAnalysisActivity analysis = open(DataAnalysisActivity.class);
        Fragment quality = analysis.getSupportFragmentManager().getFragments().get(0);
        // 1003's quality: one of three solved, giving "3 1 2" and 33%.
        waitFor(() -> "3 1 2".equals(figures(quality.getView())));
        assertEquals("33%", text(quality.getView(), R.id.completion_rate_txt));

        // user level 2 (东区住房和城乡建设局): the company tab first; companies ranked by their projects' issues
        openTile(main, "整改率统计");
        StatisticsRankActivity rank = open(StatisticsRankActivity.class);
        // The first page title shows that this user sees the company comparison tab first.
        assertEquals("公司对比", ((ViewPager) rank.findViewById(R.id.view_pager)).getAdapter().getPageTitle(0));
        Fragment companies = rank.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        waitFor(() -> rows(companies.getView(), R.id.recycle_view_hight).size() == 2);
        assertEquals("[01 宏建建设集团有限公司 83.33%, 02 中联市政工程有限公司 33.33%]",
                rows(companies.getView(), R.id.recycle_view_hight).toString());
    }

    @Test
    public void ratesAreClosedOverAllIssuesAndMoveWithAPassedReview() {
        // 1001's open quality issue passes its review; 1004 gains an issue closed this month against one left open last month
        server.table("qm2Issues").get(3).addProperty("status", 3);
        YearMonth now = YearMonth.now();
        // 1004 now has one closed row out of three, giving 33.33%. The dates are relative to now,
        // so the this-month and last-month split holds on any run day.
        hold("qm4Issues", "1004 门诊楼2层 " + now.atDay(1) + " 3", "1004 门诊楼2层 " + now.minusMonths(1).atDay(1) + " 1");
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "质量安全统计");
        Fragment quality = open(DataAnalysisActivity.class).getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> "100%".equals(text(quality.getView(), R.id.completion_rate_txt)));
        assertEquals("4 4 0", figures(quality.getView()));

        openTile(main, "整改率统计");
        List<Fragment> pages = open(StatisticsRankActivity.class).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        waitFor(() -> rows(pages.get(0).getView(), R.id.recycle_view_low).size() == 3);
        // The third column is the month-on-month change, where "~" marks a project with no change
        // value.
        assertEquals("[01 西区人民医院门诊楼项目 33.33% +100.00%, 02 东区第三小学改扩建项目 33.33% ~, 03 滨江科技园综合楼项目 100.00% ~]",
                rowsWithCompare(pages.get(0).getView(), R.id.recycle_view_low).toString());
        // RFID: projects without issues have no rate and rank last
        waitFor(() -> rows(pages.get(2).getView(), R.id.recycle_view_hight).size() == 3);
        // RFID: 1001 closes 1 of 2 (50%) and 1002 0 of 1. 1003 has no RFID issues, so it shows "~"
        // and ranks last.
        assertEquals("[01 东湖花园二期住宅项目 50.00%, 02 滨江科技园综合楼项目 0.00%, 03 东区第三小学改扩建项目 ~]",
                rows(pages.get(2).getView(), R.id.recycle_view_hight).toString());
    }

    @Test
    public void dictationNeedsItsPermissionsAndWithoutASpeechServiceLeavesTheSearchAsTyped() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "整改率统计");
        Fragment quality = open(StatisticsRankActivity.class).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        waitFor(() -> quality.getView() != null);
        quality.getView().findViewById(R.id.tv_more).performClick();
        StatisticsActivity search = open(StatisticsActivity.class);
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.recycle_view).size() == 4);
        type(search, R.id.search_edit, "滨江");
        View voice = search.findViewById(R.id.voice_img);
        // A touch on the voice icon without the recording permission only brings up the permission
        // toast.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitForToast("请开启相关录音权限！");
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With permissions granted and storage mounted, a press and release starts dictation.
        // Without a speech service the typed search is kept, filtering the list to one project and
        // hiding the voice panel.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rows(search.getWindow().getDecorView(), R.id.recycle_view).size() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.review_voice_rl).getVisibility());
        assertEquals("[01 滨江科技园综合楼项目 100.00%]", rows(search.getWindow().getDecorView(), R.id.recycle_view).toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String figures(View tab) {
        // Total, solved and open counts joined with single spaces, for example "4 3 1".
        return text(tab, R.id.total_question_txt) + " " + text(tab, R.id.solve_txt) + " " + text(tab, R.id.unsolve_txt);
    }

    private static List<String> rowsWithCompare(View root, int id) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = root.findViewById(id);
        // Called for its layout only, so that the list has child rows to read along with their
        // month-on-month column.
        rows(root, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_time_rate) + " " + text(row, R.id.tv_last_mouth));
        }
        return rows;
    }

    /** The shown rows of a ranking list: number and name, then the rate. */
    private static List<String> rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Measuring 480 wide and at most 2000 tall, then laying out, makes the RecyclerView create
        // and bind its rows without a real window. Only rows within that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without a name view are left out of the result.
            if (row.findViewById(R.id.tv_name) != null) {
                rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_time_rate));
            }
        }
        return rows;
    }
}
