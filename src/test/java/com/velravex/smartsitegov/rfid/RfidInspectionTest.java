/*
 * Drives the RFID inspection screens end to end under Robolectric, checking both what the screens
 * show and what the test server's tables hold afterwards. Every test starts from board(), which
 * logs in with a project chosen and opens the RFID board. From there a test either starts a tag
 * read from the board's right-hand action and hands the reading screen a tag id through tap(), or
 * opens one row of one of the board's status tabs through openIssue(). The expectations rest on
 * the server's starting rows: tab counts, row positions and table indexes all assume that data.
 */
package com.velravex.smartsitegov.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Switch;

import com.base.util.baseui.activity.PreviewImageActivity;
import com.google.gson.JsonObject;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddRfidManagementActivity;
import com.velravex.smartsitegov.activity.AddRfidRectifyActivity;
import com.velravex.smartsitegov.activity.AddRfidReviewActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.RfidCheckActivity;
import com.velravex.smartsitegov.activity.RfidCheckDetailActivity;
import com.velravex.smartsitegov.activity.RfidCheckRecordDetailActivity;
import com.velravex.smartsitegov.activity.RfidInspectionActivity;
import com.velravex.smartsitegov.activity.RfidManagementDetailActivity;
import com.velravex.smartsitegov.activity.RfidRectifyRecordActivity;
import com.velravex.smartsitegov.activity.RfidReviewRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** RFID inspections: inspect a tagged device, register its hazard, track, rectify and review (J29 to J33). */
public class RfidInspectionTest extends RfidTest {

    /**
     * Intent extra under which the form hands its photo list to the preview screen; the hazard
     * test swaps that list for a copy.
     */
    private static final String LIST = "EXTRA_COMMON_PREVIEW_IMAGE_LIST";

    /**
     * Shared entry point: log in with the project selected, tap the RFID tile, then wait for the
     * board screen that the tile starts.
     */
    private RfidInspectionActivity board() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "RFID巡检");
        return open(RfidInspectionActivity.class);
    }

    /** On the board, the tab at this position and the row of its list. */
    private static <T extends Activity> T openIssue(RfidInspectionActivity board, int tab, int row, Class<T> next) {
        // Tab positions used by the tests: 0 holds inspection history, 1 issues awaiting
        // rectification, 2 awaiting review and 4 passed reviews, as the title checks below show.
        ViewPager pages = board.findViewById(R.id.rfid_viewpager);
        // Switching without smooth scrolling makes the page current at once, so its fragment can
        // be read straight away.
        pages.setCurrentItem(tab, false);
        waitFor(() -> true);
        // Reads the list inside the fragment the adapter returns for that tab. row() waits until
        // the row is bound, and clicking it starts the detail screen that open(next) then waits
        // for.
        row(((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView(), R.id.recyclerview, row).performClick();
        return open(next);
    }

    /**
     * Titles carry the tab's count, for example "待整改\n (1) ", so the tests check counts through
     * this text.
     */
    private static String tabTitle(RfidInspectionActivity board, int tab) {
        return ((ViewPager) board.findViewById(R.id.rfid_viewpager)).getAdapter().getPageTitle(tab).toString();
    }

    @Test
    public void inspectTaggedDevice() throws Exception {
        RfidInspectionActivity board = board();
        // The board's right-hand title action opens the NFC reading screen.
        click(board, R.id.right_text);
        RfidCheckActivity reader = nfcScreen();
        tap(reader, "04a1b2c301");
        RfidCheckRecordDetailActivity form = open(RfidCheckRecordDetailActivity.class);
        // Clicks each of the first three check items of the device's list; the 100% rate below
        // depends on all three being answered.
        for (int i = 0; i < 3; i++) {
            row(form.getWindow().getDecorView(), R.id.recycle_view, i).performClick();
        }
        assertEquals("交流电焊机", text(form, R.id.tv_device_name));
        record(form, "外观完好");
        assertEquals("外观完好", text(form, R.id.et_content));
        // Request code 111 is the camera photo request that photo() answers.
        form.onActivityResult(111, Activity.RESULT_OK, photo());
        click(form, R.id.b_submit);
        waitForToast("保存成功");
        // Index 1 is the row after the table's first one. The pattern allows no comma, so exactly
        // one photo path was stored.
        assertTrue(server.table("rfidInspections").get(1).get("photos").getAsString().matches("upload/photo/[^,]+"));
        // The new inspection is expected as the first row of the history tab.
        RfidCheckDetailActivity record = openIssue(open(RfidInspectionActivity.class), 0, 0, RfidCheckDetailActivity.class);
        waitFor(() -> "100%".equals(text(record, R.id.tv_rate)));
        assertEquals("04a1b2c301", text(record, R.id.et_check_tag));
        assertEquals("张伟", text(record, R.id.et_check_name));
        assertEquals("外观完好", text(record, R.id.tv_question_content));
        assertEquals("1", text(record, R.id.rt_voice));
    }

    @Test
    public void registerHazardFromInspection() throws Exception {
        RfidInspectionActivity board = board();
        click(board, R.id.right_text);
        tap(nfcScreen(), "04a1b2c302");
        RfidCheckRecordDetailActivity check = open(RfidCheckRecordDetailActivity.class);
        // Only the first check item is answered here.
        row(check.getWindow().getDecorView(), R.id.recycle_view, 0).performClick();
        // Two photos are added so that one can be deleted and one checked for afterwards.
        check.onActivityResult(111, Activity.RESULT_OK, photo());
        check.onActivityResult(111, Activity.RESULT_OK, photo());
        RecyclerView photos = check.findViewById(R.id.recycle_choose_photo);
        // Tapping a photo starts the preview screen, whose intent is taken from the
        // started-activity queue and run by hand.
        row(check.getWindow().getDecorView(), R.id.recycle_choose_photo, 0).performClick();
        Intent preview = nextStarted();
        // as a real start would parcel it, the preview gets its own copy of the photo list
        preview.putStringArrayListExtra(LIST, new ArrayList<>(preview.getStringArrayListExtra(LIST)));
        withText(Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get().getWindow().getDecorView(), "删除").performClick();
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        // Submitting after a problem raises a confirm dialog; its positive button leads to the
        // hazard registration form.
        click(check, R.id.b_submit);
        ((AlertDialog) shownDialog(d -> d instanceof AlertDialog)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AddRfidManagementActivity form = open(AddRfidManagementActivity.class);
        // The project field fills itself from the logged-in project.
        waitFor(() -> "东湖花园二期住宅项目".equals(text(form, R.id.rt_choose_change_project)));
        type(form, R.id.et_content, "电源线破皮");
        // The content picker has two levels; the field then shows both choices joined by a slash.
        click(form, R.id.rt_choose_change_content);
        pick(form, "电气安全");
        pick(form, "电缆破损");
        waitFor(() -> "电气安全/电缆破损".equals(text(form, R.id.rt_choose_change_content)));
        click(form, R.id.rt_danger_level);
        pick(form, "二级");
        // Submitting without an effect level is refused with a toast, so the missing field is
        // chosen only afterwards.
        click(form, R.id.button_submit);
        waitForToast("请选择影响程度");
        click(form, R.id.rt_effect_level);
        pick(form, "严重");
        click(form, R.id.rt_choose_change_people);
        pick(form, "王强");
        click(form, R.id.rt_choose_notify_people);
        pickChecked(form, "李娜");
        click(form, R.id.rt_choose_limit_time);
        // Confirms the time picker with its preset value.
        tapInDialog("确定");
        click(form, R.id.button_submit);
        waitForToast("保存成功");
        open(RfidInspectionActivity.class);
        // Index 5 is expected to be the new issue, after the table's existing rows.
        JsonObject issue = server.table("rfidIssues").get(5);
        // The chosen rectifier is stored by user id.
        assertEquals("103", issue.get("userRectify").getAsString());
        assertEquals("1", issue.get("status").getAsString());
        assertEquals("12", issue.get("type").getAsString());
        // Registering the hazard also saves the inspection itself, giving two inspection rows.
        assertEquals(2, server.table("rfidInspections").size());
        assertEquals(3, issue.getAsJsonArray("contents").size());
        // One photo path only, matching the single photo left after the deletion above.
        assertTrue(issue.get("photos").getAsString().matches("upload/photo/[^,]+"));
    }

    @Test
    public void trackIssuesAndRecords() {
        RfidInspectionActivity board = board();
        // Titles are read only after tab 1 shows its loaded count, so all counts are in place.
        waitFor(() -> tabTitle(board, 1).contains("(2)"));
        assertEquals("巡检履历\n (1) ", tabTitle(board, 0));
        assertEquals("待复查\n (2) ", tabTitle(board, 2));
        assertEquals("复查通过\n (1) ", tabTitle(board, 4));
        // The first passed-review issue; its record link lists reviews with their remarks.
        RfidManagementDetailActivity issue = openIssue(board, 4, 0, RfidManagementDetailActivity.class);
        waitFor(() -> "复查通过".equals(text(issue, R.id.tv_state)));
        assertEquals("电气安全/漏电保护失效", text(issue, R.id.tv_change_content));
        assertEquals("王强", text(issue, R.id.tv_change_name));
        click(issue, R.id.ll_record);
        RfidReviewRecordActivity reviews = open(RfidReviewRecordActivity.class);
        assertTrue(texts(row(reviews.getWindow().getDecorView(), R.id.recyclerview, 0)).contains("接地已恢复，复查合格"));
    }

    @Test
    public void rectifyIssue() throws Exception {
        RfidInspectionActivity board = board();
        // Row 1 of the awaiting-rectification tab is the issue assigned to the logged-in user;
        // only then does the submit bar become visible.
        RfidManagementDetailActivity issue = openIssue(board, 1, 1, RfidManagementDetailActivity.class);
        waitFor(() -> issue.findViewById(R.id.ll_submit).getVisibility() == View.VISIBLE);
        click(issue, R.id.button_submit);
        AddRfidRectifyActivity form = open(AddRfidRectifyActivity.class);
        form.onActivityResult(111, Activity.RESULT_OK, photo());
        record(form, "漏电保护器已更换");
        click(form, R.id.button_submit);
        // The rectification status switch must be set; submitting without it is refused.
        waitForToast("请选择整改状态");
        ((Switch) form.findViewById(R.id.switch_check)).setChecked(true);
        click(form, R.id.button_submit);
        waitForToast("提交成功");
        RfidInspectionActivity again = open(RfidInspectionActivity.class);
        // After submitting, the issue moves from awaiting rectification to awaiting review: that
        // tab rises to 3 and the first falls to 1.
        waitFor(() -> tabTitle(again, 2).contains("(3)"));
        assertEquals("待整改\n (1) ", tabTitle(again, 1));
        assertEquals(2, server.row("rfidIssues", "id", "1").get("status").getAsInt());
        // The newest rectification row is expected last in the table.
        assertEquals("1", server.table("rfidRectifies").get(server.table("rfidRectifies").size() - 1).get("radioTime").getAsString());
    }

    @Test
    public void reviewRectification() throws Exception {
        RfidInspectionActivity board = board();
        // Row 1 of the awaiting-review tab is the issue whose inspector is the logged-in user,
        // which is why its review button shows.
        RfidManagementDetailActivity issue = openIssue(board, 2, 1, RfidManagementDetailActivity.class);
        waitFor(() -> "张伟".equals(text(issue, R.id.tv_check_name)));
        click(issue, R.id.ll_record);
        RfidRectifyRecordActivity records = open(RfidRectifyRecordActivity.class);
        View review = row(records.getWindow().getDecorView(), R.id.recyclerview, 0).findViewById(R.id.rt_review);
        assertEquals(View.VISIBLE, review.getVisibility());
        review.performClick();
        AddRfidReviewActivity form = open(AddRfidReviewActivity.class);
        form.onActivityResult(111, Activity.RESULT_OK, photo());
        type(form, R.id.et_content, "防护罩仍未装");
        click(form, R.id.rt_state);
        // A failed review sets both the issue and its rectification row to status 4.
        pick(form, "不合格");
        click(form, R.id.button_submit);
        waitForToast("提交成功");
        open(RfidInspectionActivity.class);
        assertEquals(4, server.row("rfidIssues", "id", "3").get("status").getAsInt());
        assertEquals("4", server.row("rfidRectifies", "id", "1").get("status").getAsString());
    }

    @Test
    public void tagOfNoProjectDeviceRefused() {
        RfidInspectionActivity board = board();
        click(board, R.id.right_text);
        RfidCheckActivity reader = nfcScreen();
        // The first tag belongs to another project and the second to no device; each is refused
        // with its own toast.
        tap(reader, "04b1b2c301");
        waitForToast("该标签不属于本项目");
        tap(reader, "04d1d2d301");
        waitForToast("该标签未绑定设备");
        // Neither refused tag may start the inspection form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void onlyTheRectifierAndTheInspectorAct() {
        RfidInspectionActivity board = board();
        RfidManagementDetailActivity other = openIssue(board, 1, 0, RfidManagementDetailActivity.class);
        waitFor(() -> "王强".equals(text(other, R.id.tv_change_name)));
        // Row 0 belongs to another rectifier, so the submit bar stays hidden.
        assertEquals(View.GONE, other.findViewById(R.id.ll_submit).getVisibility());
        other.finish();
        RfidManagementDetailActivity notMine = openIssue(board, 2, 0, RfidManagementDetailActivity.class);
        waitFor(() -> "李娜".equals(text(notMine, R.id.tv_check_name)));
        click(notMine, R.id.ll_record);
        RfidRectifyRecordActivity records = open(RfidRectifyRecordActivity.class);
        // Here the inspector is someone else, so the review button on the rectification record is
        // hidden.
        assertEquals(View.GONE, row(records.getWindow().getDecorView(), R.id.recyclerview, 0).findViewById(R.id.rt_review).getVisibility());
    }
}
