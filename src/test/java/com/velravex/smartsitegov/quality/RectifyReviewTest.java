/*
 * Drives the rectify-and-review flow of a safety issue through the management board's screens,
 * checking which buttons each account sees and what the fake server holds afterwards. Each test
 * seeds an issue, logs in as either the rectifier or the inspector account, and opens the issue's
 * detail from a numbered board tab. Each form is first submitted incomplete to get its validation
 * toast, then completed to get its success toast. A freshly opened board is then polled until a
 * tab label shows the new count, which is how each test knows the lists reloaded.
 */
package com.velravex.smartsitegov.quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddRectifyActivity;
import com.velravex.smartsitegov.activity.AddReviewActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.activity.ManagementDetailActivity;
import com.velravex.smartsitegov.activity.RectifyRecordActivity;
import com.velravex.smartsitegov.activity.ReviewRecordActivity;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J17 and J18: the rectifier rectifies, the inspector reviews; who sees which button, and where each result leads. */
public class RectifyReviewTest extends QualityTest {

    /**
     * Clicks the first row of the given tab and returns the detail screen it opens. It waits until
     * tv_state shows non-empty text, because the detail fills in after opening and the visibility
     * checks on ll_submit would otherwise read a screen not yet loaded.
     */
    private static ManagementDetailActivity detail(ManagementActivity board, int tab) {
        row(rows(list(page(board, tab)), 1), 0).performClick();
        ManagementDetailActivity detail = open(ManagementDetailActivity.class);
        waitFor(() -> !((TextView) detail.findViewById(R.id.tv_state)).getText().toString().isEmpty());
        return detail;
    }

    /** The 复查 button of the first rectification record, once the list shows. */
    private static View reviewButton(RectifyRecordActivity records) {
        RecyclerView rv = rows(records.findViewById(R.id.recyclerview), 1);
        // The holder for position 0 exists only once the adapter has bound and laid out a row, so
        // this wait keeps the lookup below from returning null.
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rt_review);
    }

    @Test
    public void rectifierNeedsAStateThenMovesTheIssueToReviewWhereOnlyTheInspectorReviews() throws Exception {
        // The returned object is kept so that status can be read from it after submitting; the
        // assertions below show the fake server's changes are visible through it.
        JsonObject issue = issue(1, 1, "外架连墙件缺失");
        ManagementActivity board = board("wangqiang", "wq1234", "安全管理");
        ManagementDetailActivity detail = detail(board, 1);
        // The rectifier sees the submit bar while the issue is on tab 1; once the issue is on tab
        // 2, the same bar is hidden for that account.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_submit).getVisibility());
        click(detail, R.id.button_submit);
        AddRectifyActivity form = open(AddRectifyActivity.class);
        takePhoto(form);
        click(form, R.id.button_submit);
        // A photo alone is not enough: without the state switch, the form refuses with the
        // choose-rectification-state toast.
        waitForToast("请选择整改状态");
        ((Switch) form.findViewById(R.id.switch_check)).setChecked(true);
        // a voice note, the area held while the recognizer hears it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record(form, "连墙件已补齐");
        click(form, R.id.button_submit);
        waitForToast("整改提交成功");
        // After rectifying, the issue's status is 2 and qm1Rectifies holds one record, whose
        // radioTime reads as the string "1".
        assertEquals(2, issue.get("status").getAsInt());
        assertEquals(1, server.table("qm1Rectifies").size());
        assertEquals("1", server.table("qm1Rectifies").get(0).get("radioTime").getAsString());

        ManagementActivity after = open(ManagementActivity.class);
        // Waits for tab 2's label, 待复查 (awaiting review), to count one; the expected string
        // includes the newline and padding spaces the tab text carries.
        waitFor(() -> tab(after, 2).equals("待复查\n (1) "));
        ManagementDetailActivity again = detail(after, 2);
        // On the awaiting-review tab, the rectifier gets neither the submit bar nor the review
        // button on the rectification record.
        assertEquals(View.GONE, again.findViewById(R.id.ll_submit).getVisibility());
        click(again, R.id.ll_record);
        assertEquals(View.GONE, reviewButton(open(RectifyRecordActivity.class)).getVisibility());
    }

    @Test
    public void inspectorReviewNeedsAResultThenPassesTheIssueAndListsTheReview() {
        // rectified() seeds an issue that shows on tab 2 with a rectification record to review; it
        // returns the issue so status can be checked later.
        JsonObject issue = rectified();
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        ManagementDetailActivity detail = detail(board, 2);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_submit).getVisibility());
        click(detail, R.id.ll_record);
        RectifyRecordActivity records = open(RectifyRecordActivity.class);
        View review = reviewButton(records);
        // For the inspector, the review button on the first record is visible, the reverse of the
        // rectifier's case.
        assertEquals(View.VISIBLE, review.getVisibility());
        review.performClick();
        AddReviewActivity form = open(AddReviewActivity.class);
        click(form, R.id.button_submit);
        waitForToast("请选择复查状态");
        click(form, R.id.rt_state);
        // The result comes from a bottom dialog; after picking 合格 (pass), typed text is enough to
        // submit, with no photo asked for, unlike the failing case.
        pick(dialog(form, CommonSimpleBottomDialog.class), "合格");
        type(form, R.id.et_content, "已整改到位");
        click(form, R.id.button_submit);
        waitForToast("复查提交成功");
        // A pass leaves status 3, and tab 4, 复查通过 (review passed), then counts one.
        assertEquals(3, issue.get("status").getAsInt());

        ManagementActivity after = open(ManagementActivity.class);
        waitFor(() -> tab(after, 4).equals("复查通过\n (1) "));
        click(detail(after, 4), R.id.ll_record);
        RecyclerView reviews = rows(open(ReviewRecordActivity.class).findViewById(R.id.recyclerview), 1);
        waitFor(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        View row = reviews.findViewHolderForAdapterPosition(0).itemView;
        // The review row shows the reviewer's display name and the text typed on the form.
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tv_first_name)).getText().toString());
        assertEquals("已整改到位", ((TextView) row.findViewById(R.id.tv_first_content)).getText().toString());
    }

    @Test
    public void failedReviewNeedsPhotoAndTextAndSendsTheIssueBackToItsRectifier() throws Exception {
        JsonObject issue = rectified();
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        click(detail(board, 2), R.id.ll_record);
        reviewButton(open(RectifyRecordActivity.class)).performClick();
        AddReviewActivity form = open(AddReviewActivity.class);
        click(form, R.id.rt_state);
        // A fail result (不合格) adds checks the pass case skips: a photo is demanded first, then
        // text, each with its own toast before the submit goes through.
        pick(dialog(form, CommonSimpleBottomDialog.class), "不合格");
        click(form, R.id.button_submit);
        waitForToast("请选择图片");
        photo(form);
        click(form, R.id.button_submit);
        waitForToast("请输入内容");
        type(form, R.id.et_content, "栏杆仍未固定");
        click(form, R.id.button_submit);
        waitForToast("复查提交成功");
        // After a fail, the issue and its first rectification record both carry status 4, the
        // issue's waitingFor is "103", and tab 3, 复查不通过 (review failed), counts one.
        assertEquals(4, issue.get("status").getAsInt());
        assertEquals("103", issue.get("waitingFor").getAsString());
        assertEquals(4, server.table("qm1Rectifies").get(0).get("status").getAsInt());
        ManagementActivity after = open(ManagementActivity.class);
        waitFor(() -> tab(after, 3).equals("复查不通过\n (1) "));
    }
}
