/*
 * Tests the weighbridge records, material statistics and site video screens, each reached by
 * logging in and opening a home tile. Where a test needs more records it adds them to the test
 * server's "weighings" table before logging in, then checks the screen's counts and tab filters
 * against that table. The calendar dialog is driven by raw touch events placed on the shown
 * month's grid. The video screen is checked through the toast that each control shows once the
 * activity's own threads have ended.
 */
package com.velravex.smartsitegov.device;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.HKListActivity;
import com.velravex.smartsitegov.activity.HKLiveActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.MaterialsListActivity;
import com.velravex.smartsitegov.activity.MaterialsTotalActivity;
import com.velravex.smartsitegov.activity.PhotosPreviewActivity;
import com.velravex.smartsitegov.activity.PoundActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Calendar;

/** J46–J48: weighbridge records, material statistics, site video. */
public class SiteTest extends DeviceTest {

    /**
     * Builds one weighing record for project 1001, with the fields stored just as given. The time
     * is text that starts with the date, so a record's month can be found by a string prefix, as
     * the month count below does.
     */
    private static JsonObject weighing(String material, double waybill, double gross, String time) {
        JsonObject w = new JsonObject();
        w.addProperty("projectId", "1001");
        w.addProperty("material", material);
        w.addProperty("waybill", waybill);
        w.addProperty("gross", gross);
        w.addProperty("time", time);
        return w;
    }

    @Test
    public void weighingsNewestFirst() {
        // With only the seeded records, the list holds 7 rows and the first row is the newest.
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "物料监管");
        PoundActivity pound = open(PoundActivity.class);
        RecyclerView list = pound.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // The total count sits outside the list, so it is read from the whole window; it must
        // match the 7 rows.
        assertEquals("7", text(pound.getWindow().getDecorView(), R.id.tv_first));
        View newest = row(list, 0);
        assertEquals("混凝土", text(newest, R.id.tv_title));
        assertEquals("18吨", text(newest, R.id.tv_transport_weight));
        assertEquals("18.36吨", text(newest, R.id.tv_real_weight));
    }

    @Test
    public void weighingsNarrowedByDayAndMonth() {
        LocalDate today = LocalDate.now();
        // One record is dated today, so the today tab and the month tab both gain a row.
        server.put("weighings", weighing("钢材", 10, 10.1, today + " 07:00:00"));
        // The first of this month minus one day is always the last day of the previous month, so
        // this record counts in the total but never in this month.
        server.put("weighings", weighing("水泥", 12, 11.9, today.withDayOfMonth(1).minusDays(1) + " 16:00:00"));
        // The expected month count is taken from the table itself, so the assertions hold on
        // whatever day the test runs. It counts project 1001 records whose time starts with the
        // year and month as YearMonth prints them.
        int month = 0;
        for (JsonObject w : server.table("weighings")) {
            month += "1001".equals(w.get("projectId").getAsString()) && w.get("time").getAsString().startsWith(YearMonth.now().toString()) ? 1 : 0;
        }
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "物料监管");
        PoundActivity pound = open(PoundActivity.class);
        RecyclerView list = pound.findViewById(R.id.recycle_view);
        // 7 seeded records plus the 2 added here make 9.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        View screen = pound.getWindow().getDecorView();
        assertEquals("3", text(screen, R.id.tv_second));
        assertEquals(String.valueOf(month), text(screen, R.id.tv_third));
        // Each tab is checked right after its click, with no wait, so the tab must narrow the rows
        // already loaded rather than wait for a new answer.
        click(pound, R.id.today_layout);
        assertEquals(3, list.getAdapter().getItemCount());
        click(pound, R.id.month_layout);
        assertEquals(month, list.getAdapter().getItemCount());
        click(pound, R.id.total_layout);
        assertEquals(9, list.getAdapter().getItemCount());
    }

    /** Taps a day of the month the calendar shows. */
    private static void tapDay(CalendarView days, LocalDate day) {
        // Cell positions depend on the view's size, so this waits until layout has given the
        // calendar a width.
        waitFor(() -> days.getWidth() > 0);
        Calendar first = Calendar.getInstance();
        // clear() drops the current time fields, so set() gives exactly the 1st of the month.
        // Calendar months are 0-based, hence the minus one.
        first.clear();
        first.set(day.getYear(), day.getMonthValue() - 1, 1);
        // Cell index in a grid whose weeks start on Sunday (DAY_OF_WEEK is 1 for Sunday). A month
        // that starts on a Wednesday (4) puts its 1st in cell 3 and its 10th in cell 12.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.getDayOfMonth() - 1;
        // Column centre: for cell 12, 12 % 7 = 5, so x is 5.5/7 of the width.
        float x = (cell % 7 + 0.5f) * days.getWidth() / 7f;
        // Row centre, assuming six equal rows fill the view: for cell 12, 12 / 7 = 1, so y is
        // 1.5/6 of the height.
        float y = (cell / 7 + 0.5f) * days.getHeight() / 6f;
        // A down and an up at the same point form a tap on that day.
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void materialTotalsOverAChosenRangeOpenTheirDeliveries() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "物料统计");
        MaterialsTotalActivity totals = open(MaterialsTotalActivity.class);
        RecyclerView types = totals.findViewById(R.id.rv_content);
        // the last 14 days
        waitFor(() -> types.getAdapter().getItemCount() == 4);
        assertEquals("钢材", text(row(types, 1), R.id.tv_content_title));
        assertEquals("60.46", text(row(types, 1), R.id.tv_total_num));
        click(totals, R.id.ll_time);
        CalendarView days = ShadowDialog.getLatestDialog().findViewById(R.id.cv_content);
        // Tapping the same day twice sets the range's start and end, giving a range of just today.
        tapDay(days, LocalDate.now());
        tapDay(days, LocalDate.now());
        // Narrowed to today, 2 rows remain, and steel's total drops from 60.46 to 32.41.
        waitFor(() -> types.getAdapter().getItemCount() == 2);
        View steel = row(types, 1);
        assertEquals("32.41", text(steel, R.id.tv_total_num));
        steel.performClick();
        // Besides setup, the deliveries screen is also told that it has window focus.
        MaterialsListActivity deliveries = start(MaterialsListActivity.class).windowFocusChanged(true).get();
        RecyclerView rows = deliveries.findViewById(R.id.rv_content);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View delivery = row(rows, 0);
        assertEquals("32.5", text(delivery, R.id.tv_finish_num));
        assertEquals("32.41", text(delivery, R.id.tv_overload_num));
        // Deviation in per mille: (32.41 − 32.5) / 32.5 × 1000 = −2.769…, shown with two decimals.
        assertEquals("-2.77‰", text(delivery, R.id.tv_deviation));
        delivery.findViewById(R.id.tv_photo).performClick();
        PhotosPreviewActivity photos = open(PhotosPreviewActivity.class);
        // Each of the delivery's photos is one page of the preview pager.
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.vp_content)).getAdapter().getCount());
    }

    @Test
    public void cameraControlsReportWhatTheVideoSdkAnswers() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "视频监管");
        HKListActivity list = open(HKListActivity.class);
        RecyclerView tree = list.findViewById(R.id.recycler_view);
        waitFor(() -> tree.getAdapter().getItemCount() == 3);
        View gate = row(tree, 0);
        assertEquals("1号大门", text(gate, R.id.txt));
        gate.performClick();
        HKLiveActivity live = open(HKLiveActivity.class);
        // Starting the live stream ends in the rtsp_fail toast.
        waitForToast(live.getString(R.string.rtsp_fail));
        // the thread that waited for the SDK's answer ends with it
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(HKLiveActivity.class.getName() + "$")));
        // Each control answers with its own failure toast, checked one after another.
        click(live, R.id.live_capture);
        waitForToast("抓拍失败");
        click(live, R.id.liveRecordBtn);
        waitForToast("开始录像失败");
        click(live, R.id.liveTalkBtn);
        waitForToast("没有对讲通道");
    }
}
