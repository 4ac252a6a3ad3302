/*
 * Tests of the real-measurement hub and the screens it opens. They cover the four stage tabs and
 * their filters, the project chooser, label scanning, restoring the hub, the review and check
 * forms, pushing to a team, and uploading what is cached on the phone. The server's measures table
 * starts with five rows. Each test checks the tab counts, list titles, toasts and stored rows that
 * follow from its steps. The cache tests seed the phone store with cache before opening the tile,
 * so the hub counts those entries when it first starts.
 */
package com.velravex.smartsitegov.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.base.util.util.SPUtils;
import com.common.util.scan.ScanActivity;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ChooseProjectListActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.activity.LocalCacheMeasureActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.MeasurePushActivity;
import com.velravex.smartsitegov.activity.RealMeasureActivity;
import com.velravex.smartsitegov.activity.RealMeasureDetailReviewActivity;
import com.velravex.smartsitegov.activity.RealMeasureInspectDetailActivity;
import com.velravex.smartsitegov.view.dialog.ImageDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class RealMeasureTest extends MeasureTest {

    @Test
    public void browseByStageNarrowedByBuildingFloorTypeAndTeam() {
        RealMeasureActivity hub = openHub();
        waitFor(() -> tabs(hub).toString().equals("[巡检履历\n5, 已检测待推送\n2, 已推送待回复\n1, 已回复待复查\n1]"));
        List<Fragment> pages = hub.getSupportFragmentManager().getFragments();
        View history = pages.get(0).getView();
        // Each filter narrows the history list: 5 rows, then 4 in 1#楼, 3 on 1F, and finally the
        // single 预制墙板 component.
        waitFor(() -> titles(history).size() == 5);
        click(history, R.id.building_layout);
        // The bottom dialogs of a page live in that page's child fragment manager, not the
        // activity's.
        choose(pages.get(0).getChildFragmentManager(), "1#楼");
        waitFor(() -> titles(history).size() == 4);
        click(history, R.id.floor_layout);
        choose(pages.get(0).getChildFragmentManager(), "1F");
        waitFor(() -> titles(history).size() == 3);
        click(history, R.id.type_layout);
        choose(pages.get(0).getChildFragmentManager(), "预制墙板");
        waitFor(() -> titles(history).equals(list("1#-1F-QB01")));
        // 已检测待推送 by team
        View notPushed = pages.get(1).getView();
        // Not-pushed rows appear with KZ03 before KZ02; filtering by 钢筋班组 leaves only KZ02.
        waitFor(() -> titles(notPushed).equals(list("1#-1F-KZ03", "1#-1F-KZ02")));
        click(notPushed, R.id.group_layout);
        choose(pages.get(1).getChildFragmentManager(), "钢筋班组");
        waitFor(() -> titles(notPushed).equals(list("1#-1F-KZ02")));
        // The other two stages are untouched by the filters set on pages 0 and 1.
        assertEquals(list("1#-2F-KZ01"), titles(pages.get(2).getView()));
        assertEquals(list("2#-1F-KZ01"), titles(pages.get(3).getView()));
        // a component: its records and the sample image of a property
        tap(rows(notPushed, R.id.recyclerview), 0);
        RealMeasureInspectDetailActivity detail = open(RealMeasureInspectDetailActivity.class);
        ViewPager records = detail.findViewById(R.id.view_page);
        waitFor(() -> records.getChildCount() == 1);
        // The third child of the pager's parent shows the current record over the total.
        assertEquals("1/1", ((TextView) ((ViewGroup) records.getParent()).getChildAt(2)).getText().toString());
        View record = records.getChildAt(0);
        RecyclerView properties = rows(record, R.id.recycle_view);
        assertEquals("截面尺寸(mm) 垂直度(mm)", text(properties.getChildAt(0), R.id.tv_title) + " " + text(properties.getChildAt(1), R.id.tv_title));
        assertEquals("截面偏大", text(record, R.id.tv_content));
        properties.getChildAt(0).findViewById(R.id.rt_construct_egg).performClick();
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImageDialogFragment));
        // The cast fails the test if the first fragment of the detail screen's manager is anything
        // other than the image dialog.
        ImageDialogFragment sample = (ImageDialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        assertEquals("sample/101.jpg", sample.getImageUrl());
    }

    @Test
    public void withoutAProjectTheTileFirstAsksForOne() {
        // When logged in without a chosen project, the tile opens the project chooser instead of
        // the hub.
        openTile(logInAllProjects("zhangwei", "zw1234"), "实测实量");
        ChooseProjectListActivity choose = open(ChooseProjectListActivity.class);
        RecyclerView projects = rows(choose.getWindow().getDecorView(), R.id.recycle_view);
        // Finds project 1001 through the adapter's bean rather than the row text, then taps that
        // row.
        for (int i = 0; i < projects.getAdapter().getItemCount(); i++) {
            if ("1001".equals(((LoginInfoBean.ProjectListBean) ((BaseQuickAdapter<?, ?>) projects.getAdapter()).getItem(i)).getProjectId())) {
                tap(projects, i);
            }
        }
        RealMeasureActivity hub = open(RealMeasureActivity.class);
        waitFor(() -> tabs(hub).toString().equals("[巡检履历\n5, 已检测待推送\n2, 已推送待回复\n1, 已回复待复查\n1]"));
    }

    @Test
    public void scanningALabelOpensItsComponentAndAnUnreadableCodeFails() {
        RealMeasureActivity hub = openHub();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(hub.getWindow().getDecorView(), R.id.first_image);
        Intent scan = nextStarted();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // A scan result that carries an id query and no componentCode gets the 获取失败 toast.
        shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_DATA", "http://203.0.113.10/dist/#/example/inspection/detail?id=7"));
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        shadowOf(hub).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_DATA", "http://203.0.113.10/dist/#/example/inspection/detail?componentCode=1#-1F-KZ03-A"));
        RealMeasureInspectDetailActivity detail = open(RealMeasureInspectDetailActivity.class);
        ViewPager records = detail.findViewById(R.id.view_page);
        waitFor(() -> records.getChildCount() == 1);
        ViewGroup head = detail.findViewById(R.id.head_view);
        // Opened from a scan, the header reads 检测详情 with 检查 on the right; the out-of-range test
        // follows that button to the check form.
        assertEquals("检测详情 检查", ((TextView) head.getChildAt(1)).getText() + " " + text(head, R.id.right_text));
        assertEquals("垂直度超限", text(records.getChildAt(0), R.id.tv_content));
    }

    @Test
    public void aRestoredHubRebuildsItsPages() {
        RealMeasureActivity before = openHub();
        Bundle state = new Bundle();
        // Saves the hub's state into a Bundle, then builds a new hub from the same intent and that
        // Bundle. The wait shows that the rebuilt pages load their counts again.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(before, state);
        RealMeasureActivity hub = Robolectric.buildActivity(RealMeasureActivity.class, before.getIntent()).setup(state).get();
        waitFor(() -> tabs(hub).get(0).contains("\n"));
    }

    @Test
    public void reviewingARepliedComponentClosesItAndTheStagesMove() throws Exception {
        RealMeasureActivity hub = openHub();
        List<Fragment> pages = hub.getSupportFragmentManager().getFragments();
        // Page 3 holds the one component that awaits review.
        waitFor(() -> titles(pages.get(3).getView()).size() == 1);
        tap(rows(pages.get(3).getView(), R.id.recyclerview), 0);
        RealMeasureInspectDetailActivity detail = open(RealMeasureInspectDetailActivity.class);
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.view_page)).getChildCount() == 1);
        click(detail.getWindow().getDecorView(), R.id.right_text);
        RealMeasureDetailReviewActivity review = open(RealMeasureDetailReviewActivity.class);
        RecyclerView properties = review.findViewById(R.id.recycle_view);
        waitFor(() -> rows(review.getWindow().getDecorView(), R.id.recycle_view).getChildCount() == 2);
        enter(properties.getChildAt(0), "401", "399");
        enter(properties.getChildAt(1), "3");
        takePhoto(review, R.id.iv_photo);
        // The recording file and the text 复查合格 are handed to SpeechRecognizer before the hold;
        // that text comes back as the stored description.
        SpeechRecognizer.hear(file("review.wav", "RIFF-review"), "复查合格");
        record(review, 1100);
        // A hold of 1100 ms shows as "1s" and is stored as radioTime 1.
        waitFor(() -> text(review.getWindow().getDecorView(), R.id.rt_voice).equals("1s"));
        click(review.getWindow().getDecorView(), R.id.button_submit);
        waitForToast("提交成功");
        RealMeasureActivity again = open(RealMeasureActivity.class);
        // The last count drops from 1 to 0 as the reviewed component leaves 已回复待复查.
        waitFor(() -> tabs(again).toString().equals("[巡检履历\n5, 已检测待推送\n2, 已推送待回复\n1, 已回复待复查\n0]"));
        // The reviewed row, id 4, gets status 5, and a new row at index 5 holds the review itself.
        assertEquals(5, server.row("measures", "id", "4").get("status").getAsInt());
        JsonObject stored = server.table("measures").get(5);
        assertEquals("2#-1F-KZ01-A 0 复查合格", stored.get("componentCode").getAsString() + " " + stored.get("status") + " " + stored.get("description").getAsString());
        // Photo and recording are uploaded, and the row stores their paths under upload/photo/ and
        // upload/radio/.
        assertTrue(stored.get("photos").getAsString().startsWith("upload/photo/") && stored.get("radioPath").getAsString().startsWith("upload/radio/"));
        assertEquals("1", stored.get("radioTime").getAsString());
    }

    @Test
    public void aCheckWithAValueOutOfRangeLandsInNotPushedAndTheCountsMove() {
        RealMeasureActivity hub = openHub();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(hub.getWindow().getDecorView(), R.id.first_image);
        // Scanning the wall panel's label leads through its detail screen to the check form.
        shadowOf(hub).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_DATA", "http://203.0.113.10/dist/#/example/inspection/detail?componentCode=1#-1F-QB01-A"));
        RealMeasureInspectDetailActivity detail = open(RealMeasureInspectDetailActivity.class);
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.view_page)).getChildCount() == 1);
        click(detail.getWindow().getDecorView(), R.id.right_text);
        RealMeasureDetailReviewActivity check = open(RealMeasureDetailReviewActivity.class);
        waitFor(() -> rows(check.getWindow().getDecorView(), R.id.recycle_view).getChildCount() == 1);
        // The three values include one that the test name calls out of range. The count of 已检测待推送
        // then goes from 2 to 3, and the panel heads that list.
        enter(((RecyclerView) check.findViewById(R.id.recycle_view)).getChildAt(0), "200", "204", "199");
        click(check.getWindow().getDecorView(), R.id.button_submit);
        waitForToast("提交成功");
        RealMeasureActivity again = open(RealMeasureActivity.class);
        waitFor(() -> tabs(again).toString().equals("[巡检履历\n5, 已检测待推送\n3, 已推送待回复\n1, 已回复待复查\n1]"));
        View notPushed = again.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> titles(notPushed).equals(list("1#-1F-QB01", "1#-1F-KZ03", "1#-1F-KZ02")));
        assertEquals(0, server.row("measures", "id", "5").get("status").getAsInt());
    }

    @Test
    public void pushingTicksOfOneTeamMovesThemToAwaitingReply() {
        RealMeasureActivity hub = openHub();
        Fragment notPushed = hub.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> titles(notPushed.getView()).equals(list("1#-1F-KZ03", "1#-1F-KZ02")));
        // Row 1 is 1#-1F-KZ02 of 钢筋班组, the team whose phone the push screen shows.
        tick(notPushed.getView(), 1);
        click(notPushed.getView(), R.id.float_button);
        MeasurePushActivity push = open(MeasurePushActivity.class);
        assertEquals("钢筋班组 13900001001", text(push.getWindow().getDecorView(), R.id.tv_team) + " " + text(push.getWindow().getDecorView(), R.id.tv_phone));
        // The deadline typed here is the one stored with the pushed row.
        type(push, R.id.tv_choose_time, "2024-06-01 18:00:00");
        click(push.getWindow().getDecorView(), R.id.button_submit);
        waitForToast("推送成功");
        // KZ02 leaves 已检测待推送 and joins 已推送待回复 ahead of 1#-2F-KZ01.
        waitFor(() -> titles(notPushed.getView()).equals(list("1#-1F-KZ03")));
        View awaiting = hub.getSupportFragmentManager().getFragments().get(2).getView();
        waitFor(() -> titles(awaiting).equals(list("1#-1F-KZ02", "1#-2F-KZ01")));
        // Row id 1 gets status 3 and the typed deadline.
        assertEquals("3 2024-06-01 18:00:00", server.row("measures", "id", "1").get("status") + " " + server.row("measures", "id", "1").get("deadline").getAsString());
    }

    @Test
    public void pushRefusesTwoTeamsAtOnceAndATeamWithoutPhone() {
        RealMeasureActivity hub = openHub();
        Fragment notPushed = hub.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> titles(notPushed.getView()).size() == 2);
        // The two ticked rows belong to different teams, which the push refuses with a toast.
        tick(notPushed.getView(), 0);
        tick(notPushed.getView(), 1);
        click(notPushed.getView(), R.id.float_button);
        assertEquals("不同班组不可同时推送", ShadowToast.getTextOfLatestToast());
        // Toggling row 1 again unticks it, leaving 1#-1F-KZ03, whose team has no phone.
        tick(notPushed.getView(), 1);
        click(notPushed.getView(), R.id.float_button);
        MeasurePushActivity push = open(MeasurePushActivity.class);
        type(push, R.id.tv_choose_time, "2024-06-01 18:00:00");
        click(push.getWindow().getDecorView(), R.id.button_submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal writes a push row.
        assertEquals(0, server.table("mPushes").size());
    }

    @Test
    public void uploadingTheOfflineCacheStoresTheChosenAndSwipingDeletes() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // Three cached entries keyed 1, 4 and 2. The middle one has three values, so it is stored
        // as a single property.
        cache("1", "1#-1F-KZ01-A", "2024-05-09 08:00:00", "401,400");
        cache("4", "1#-1F-QB01-A", "2024-05-09 09:00:00", "200,200,210");
        cache("2", "1#-1F-KZ02-A", "2024-05-09 10:00:00", "400,400");
        openTile(main, "实测实量");
        RealMeasureActivity hub = open(RealMeasureActivity.class);
        // The hub's rt_num shows the number of cached entries.
        assertEquals("3", text(hub.getWindow().getDecorView(), R.id.rt_num));
        click(hub.getWindow().getDecorView(), R.id.second_image);
        LocalCacheMeasureActivity cache = open(LocalCacheMeasureActivity.class);
        View root = cache.getWindow().getDecorView();
        // The cache list shows the latest time first, not the order the entries were added.
        assertEquals(list("1#-1F-KZ02-A", "1#-1F-QB01-A", "1#-1F-KZ01-A"), titles(root));
        // Swipe-deleting row 0 removes 1#-1F-KZ02-A from the list and, as the empty store checked
        // below shows, from the phone as well.
        swipeDelete(rows(root, R.id.recycle_view), 0);
        assertEquals(list("1#-1F-QB01-A", "1#-1F-KZ01-A"), titles(root));
        // right_all ticks every remaining row.
        click(root, R.id.right_all);
        click(root, R.id.button_submit);
        waitForToast("提交成功");
        assertEquals(list(), titles(root));
        assertEquals(0, SPUtils.getInstance("101sp_sz_cache_measure_name").getAll().size());
        // the wall panel's third value is out of range: 已检测待推送; the column passed
        List<JsonObject> measures = server.table("measures");
        // The table grows by two, from 5 to 7, so the swipe-deleted entry is never uploaded.
        assertEquals(7, measures.size());
        assertEquals("1#-1F-QB01-A 2, 1#-1F-KZ01-A 0", measures.get(5).get("componentCode").getAsString() + " " + measures.get(5).get("status")
                + ", " + measures.get(6).get("componentCode").getAsString() + " " + measures.get(6).get("status"));
    }

    @Test
    public void aRowTickedBeforeASwipeDeleteIsTheOneUploaded() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        cache("1", "1#-1F-KZ01-A", "2024-05-09 08:00:00", "401,400");
        cache("2", "1#-1F-KZ02-A", "2024-05-09 10:00:00", "400,400");
        openTile(main, "实测实量");
        click(open(RealMeasureActivity.class).getWindow().getDecorView(), R.id.second_image);
        View root = open(LocalCacheMeasureActivity.class).getWindow().getDecorView();
        // Row 1 is the older 1#-1F-KZ01-A. Row 0 is then swipe-deleted, so the tick must stay with
        // KZ01 rather than with the position.
        tick(root, 1);
        swipeDelete(rows(root, R.id.recycle_view), 0);
        click(root, R.id.button_submit);
        waitForToast("提交成功");
        assertEquals(list(), titles(root));
        List<JsonObject> measures = server.table("measures");
        // Only the ticked entry is uploaded, as the last stored row.
        assertEquals("1#-1F-KZ01-A", measures.get(measures.size() - 1).get("componentCode").getAsString());
    }

    @Test
    public void theCacheKeepsWhatTheServerRefused() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // 1#-2F-KZ01 was pushed and awaits its team's reply: no new measurement
        cache("5", "1#-2F-KZ01-A", "2024-05-09 08:00:00", "401,400");
        // The second entry is accepted, and the table grows from 5 to 6.
        cache("1", "1#-1F-KZ01-A", "2024-05-09 09:00:00", "401,400");
        openTile(main, "实测实量");
        RealMeasureActivity hub = open(RealMeasureActivity.class);
        click(hub.getWindow().getDecorView(), R.id.second_image);
        LocalCacheMeasureActivity cache = open(LocalCacheMeasureActivity.class);
        View root = cache.getWindow().getDecorView();
        click(root, R.id.right_all);
        click(root, R.id.button_submit);
        waitForToast("1#-2F-KZ01-A状态不允许新增");
        // The refused entry stays both in the list and in the phone store under key 5, while the
        // accepted one is removed from both.
        assertEquals(list("1#-2F-KZ01-A"), titles(root));
        assertEquals("[5]", SPUtils.getInstance("101sp_sz_cache_measure_name").getAll().keySet().toString());
        assertEquals(6, server.table("measures").size());
    }
}
