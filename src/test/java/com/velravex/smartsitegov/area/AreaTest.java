/*
 * Robolectric tests that drive the area supervision screens end to end. Each test logs in, opens a
 * tile's board and steps through the list, detail, form and PDF screens, then checks what the
 * screens show and the rows left in the server tables. The helpers at the bottom are shared:
 * board, page, item and records move between screens, while pickPhoto, pickPicture, textView and
 * choose answer pickers and bottom sheets. Tests hand RESULT_OK by hand to the screen that
 * launched a PDF drawing screen once that screen finishes. Item status values seen in the asserts
 * are 0 for added, 1 for assigned, 2 for rectified, 3 for passed and 4 for failed.
 */
package com.velravex.smartsitegov.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.base.util.baseui.activity.PreviewImageActivity;
import com.velravex.smartsitegov.activity.AddSafeAreaActivity;
import com.velravex.smartsitegov.activity.AddSafeAreaDangerRectifyActivity;
import com.velravex.smartsitegov.activity.AddSafeAreaRectifyActivity;
import com.velravex.smartsitegov.activity.ChangePersonActivity;
import com.velravex.smartsitegov.activity.ChooseProjectListActivity;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.activity.ZghfdActivity;
import com.velravex.smartsitegov.activity.CreateCheckListActivity;
import com.velravex.smartsitegov.activity.JcjlActivity;
import com.velravex.smartsitegov.activity.PdfRectifyActivity;
import com.velravex.smartsitegov.activity.PdfViewActivity;
import com.velravex.smartsitegov.activity.ZgtzdActivity;
import com.velravex.smartsitegov.view.dialog.RadioDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.ShadowPdfDocument;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.ManagementSafeAreaActivity;
import com.velravex.smartsitegov.activity.SafeAreaDetailActivity;
import com.velravex.smartsitegov.activity.SafeAreaListActivity;
import com.velravex.smartsitegov.activity.SafeRectifyRecordActivity;
import com.velravex.smartsitegov.activity.SafeReviewRecordActivity;

import org.junit.Test;

/** Area supervision (区域): the board, items, check sheets, rectification sheets, reviews and attachments. */
@Config(shadows = ShadowPdfDocument.class)
public class AreaTest extends AppTest {

    @Test
    public void theBoardCountsSheetsAndLeadsToAnItemAndItsRectification() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        ViewPager tabs = board.findViewById(R.id.quality_viewpager);
        // A tab title is a label, a newline and the row count in parentheses. Tab 1 (待整改) shows 2,
        // matching its rows 0 and 1, and tabs 0 and 2 each show 1.
        waitFor(() -> "待整改\n (2) ".equals(String.valueOf(tabs.getAdapter().getPageTitle(1))));
        assertEquals("检查\n (1) ", tabs.getAdapter().getPageTitle(0));
        assertEquals("待复查\n (1) ", tabs.getAdapter().getPageTitle(2));
        View toRectify = row(page(board, 1), 1);
        assertEquals("编号 AQZG0001", text(toRectify, R.id.tv_check_num));
        assertEquals("整改单(1/2)", text(toRectify, R.id.tv_check_list));

        // tv_detail opens the sheet's item list, and the item's row then opens its detail, which
        // names the assigned rectifier in tv_change_name.
        toRectify.findViewById(R.id.tv_detail).performClick();
        SafeAreaListActivity list = open(SafeAreaListActivity.class);
        waitFor(() -> items(list, R.id.recycler_view) == 1);
        View item = row(list.findViewById(R.id.recycler_view), 0);
        assertEquals("1#楼2F 待整改", text(item, R.id.tv_name) + " " + text(item, R.id.tv_rectify));
        item.performClick();
        SafeAreaDetailActivity detail = open(SafeAreaDetailActivity.class);
        waitFor(() -> "待整改".equals(text(detail.getWindow().getDecorView(), R.id.tv_state)));
        assertEquals("王强", text(detail.getWindow().getDecorView(), R.id.tv_change_name));

        // the sheet awaiting review: its item's rectification record
        row(page(board, 2), 0).findViewById(R.id.tv_detail).performClick();
        SafeAreaListActivity review = open(SafeAreaListActivity.class);
        waitFor(() -> items(review, R.id.recycler_view) == 1);
        row(review.findViewById(R.id.recycler_view), 0).performClick();
        SafeAreaDetailActivity reviewed = open(SafeAreaDetailActivity.class);
        // The record entry is tapped only after tv_record reads 整改记录. Its single record holds the
        // rectification text seeded for this item.
        waitFor(() -> "整改记录".equals(text(reviewed.getWindow().getDecorView(), R.id.tv_record)));
        click(reviewed, R.id.ll_record);
        SafeRectifyRecordActivity records = open(SafeRectifyRecordActivity.class);
        waitFor(() -> items(records, R.id.recyclerview) == 1);
        assertEquals("电箱已重新接地", text(row(records.findViewById(R.id.recyclerview), 0), R.id.tv_first_content));
    }

    @Test
    public void withoutAProjectTheTileAsksForOneAndKeepsItsType() {
        // With every project logged in, the tile cannot open a board directly and shows the
        // project list first. Choosing project 1001 must still land on the 质量管理（区域） board.
        openTile(logInAllProjects("zhangwei", "zw1234"), "质量管理（区域）");
        ChooseProjectListActivity choose = open(ChooseProjectListActivity.class);
        RecyclerView projects = choose.findViewById(R.id.recycle_view);
        waitFor(() -> projects.getAdapter().getItemCount() > 1);
        for (int i = 0; i < projects.getAdapter().getItemCount(); i++) {
            // The loop clicks every row whose project id is 1001 and does not stop at the first
            // match.
            if ("1001".equals(((LoginInfoBean.ProjectListBean) ((BaseQuickAdapter<?, ?>) projects.getAdapter()).getItem(i)).getProjectId())) {
                row(projects, i).performClick();
            }
        }
        ManagementSafeAreaActivity board = open(ManagementSafeAreaActivity.class);
        // withText gives null when the header lacks this text, so this checks that the board kept
        // the tile's type after the project detour.
        assertTrue(withText(board.findViewById(R.id.head_view), "质量管理（区域）") != null);
        click(board, R.id.btn_create_list);
        CreateCheckListActivity create = open(CreateCheckListActivity.class);
        waitFor(() -> items(create, R.id.recyclerview) == 1);
        assertEquals("混凝土工程/蜂窝麻面", text(row(create.findViewById(R.id.recyclerview), 0), R.id.tv_danger));
    }

    @Test
    public void anAddedItemNeedsAHazardAndWaitsUnsheeted() throws Exception {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        // right_text on the board opens the add-item form.
        click(board, R.id.right_text);
        AddSafeAreaActivity add = open(AddSafeAreaActivity.class);
        pickPhoto(add);
        File note = File.createTempFile("note", ".wav");
        Files.write(note.toPath(), "RIFF-voice-note".getBytes(StandardCharsets.US_ASCII));
        SpeechRecognizer.hear(note, "卸料平台限载牌缺失");
        // Holding for 1100 ms shows as 1s on rt_voice and is stored as radioTime 1.
        record(add, 1100);
        waitFor(() -> "1s".equals(text(add.getWindow().getDecorView(), R.id.rt_voice)));
        assertEquals("卸料平台限载牌缺失", text(add.getWindow().getDecorView(), R.id.et_content));
        // The floor picker is two list sheets in a row, building and then floor, which gives
        // positionName 2#楼1F.
        click(add, R.id.et_floor);
        choose(add, "2#楼");
        choose(add, "1F");
        type(add, R.id.et_area, "卸料平台");
        // The first submit has no hazard chosen, so it must stop at the 请先选择隐患内容 toast.
        click(add, R.id.button_submit);
        waitForToast("请先选择隐患内容");

        click(add, R.id.add_danger_txt);
        choose(add, "高处作业");
        choose(add, "临边防护缺失");
        // One chosen hazard leaves exactly one child in danger_layout.
        waitFor(() -> ((ViewGroup) add.findViewById(R.id.danger_layout)).getChildCount() == 1);
        click(add, R.id.button_submit);
        waitForToast("新增成功");
        JsonObject item = server.row("securityAreaChecks", "description", "卸料平台限载牌缺失");
        // A new item starts at status 0, with no sheet, and its typeName joins the two hazard
        // levels with a slash.
        assertEquals("2#楼1F 卸料平台 高处作业/临边防护缺失 0", item.get("positionName").getAsString() + " " + item.get("area").getAsString()
                + " " + item.get("typeName").getAsString() + " " + item.get("status").getAsInt());
        assertTrue(item.get("photos").getAsString().startsWith("upload/photo/"));
        assertEquals("1 true", item.get("radioTime").getAsString() + " " + item.get("radioPath").getAsString().startsWith("upload/radio/"));
        // An item added from the safety tile must not appear among the quality items.
        assertEquals(0, server.table("qualityAreaChecks").stream().filter(o -> o.get("area").getAsString().equals("卸料平台")).count());
    }

    @Test
    public void aCheckSheetIsDrawnUploadedAndOpened() {
        // The sheet is drawn from item 4, the only unsheeted safety item. Once the drawing screen
        // finishes and RESULT_OK reaches the list, the list opens the new PDF.
        CreateCheckListActivity create = sheetOfTheOnlyItem();
        JcjlActivity sheet = open(JcjlActivity.class);
        click(sheet, R.id.right_text);
        waitFor(sheet::isFinishing);
        // Robolectric does not carry a finished screen's result back by itself, so the test
        // delivers RESULT_OK to the launching screen.
        shadowOf(create).receiveResult(new Intent(create, JcjlActivity.class), Activity.RESULT_OK, null);
        PdfViewActivity pdf = open(PdfViewActivity.class);
        assertEquals("AQJC0002", pdf.getIntent().getStringExtra("name"));
        assertTrue(isPdf(new File(pdf.getIntent().getStringExtra("path"))));
        // AQJC0002 follows the one safety check sheet already present. The new report's id, 2, is
        // written into item 4's checkReportId.
        JsonObject made = server.row("securityAreaCheckReports", "code", "AQJC0002");
        assertTrue(made.get("address").getAsString().endsWith("new_jcjl.pdf"));
        assertEquals("2", server.row("securityAreaChecks", "id", "4").get("checkReportId").getAsString());
    }

    @Test
    public void withNoTitlesOnTheServerTheSheetOpensUntitled() {
        // With pdfTitles empty, confirmTitle still finds the title dialog, but the drawing screen
        // is started without a key_title extra.
        server.table("pdfTitles").clear();
        sheetOfTheOnlyItem();
        assertEquals(null, open(JcjlActivity.class).getIntent().getStringExtra("key_title"));
    }

    @Test
    public void qualityKeepsItsOwnItemsAndSheetedItemsLeaveTheUnsheetedList() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "质量管理（区域）");
        ViewPager tabs = board.findViewById(R.id.quality_viewpager);
        // The quality board starts with no check sheets, so the test reads the count from the tab
        // title, because page returns only once a tab has rows.
        waitFor(() -> "检查\n (0) ".equals(String.valueOf(tabs.getAdapter().getPageTitle(0))));
        click(board, R.id.btn_create_list);
        CreateCheckListActivity create = open(CreateCheckListActivity.class);
        waitFor(() -> items(create, R.id.recyclerview) == 1);
        assertEquals("混凝土工程/蜂窝麻面", text(row(create.findViewById(R.id.recyclerview), 0), R.id.tv_danger));
        tick(create, 0);
        click(create, R.id.button_create_jcd);
        confirmTitle();
        JcjlActivity sheet = open(JcjlActivity.class);
        click(sheet, R.id.right_text);
        shadowOf(create).receiveResult(new Intent(create, JcjlActivity.class), Activity.RESULT_OK, null);
        // Quality sheets use the ZLJC prefix and are numbered from 1 in their own table, apart
        // from the one safety report.
        assertEquals("ZLJC0001", open(PdfViewActivity.class).getIntent().getStringExtra("name"));
        assertEquals("1 1", server.table("qualityAreaCheckReports").size() + " " + server.table("securityAreaCheckReports").size());

        // a later item is listed, the sheeted one no more
        JsonObject later = server.table("qualityAreaChecks").get(0).deepCopy();
        later.remove("id");
        later.remove("checkReportId");
        later.addProperty("typeName", "砌体工程/灰缝不饱满");
        server.put("qualityAreaChecks", later);
        click(board, R.id.btn_create_list);
        CreateCheckListActivity again = open(CreateCheckListActivity.class);
        waitFor(() -> items(again, R.id.recyclerview) == 1);
        assertEquals("砌体工程/灰缝不饱满", text(row(again.findViewById(R.id.recyclerview), 0), R.id.tv_danger));
    }

    @Test
    public void aRectificationNoticeAssignsItsItemsToTheRectifier() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        click(board, R.id.btn_create_list);
        CreateCheckListActivity create = open(CreateCheckListActivity.class);
        waitFor(() -> items(create, R.id.recyclerview) == 1);
        tick(create, 0);
        // button_create_zgd leads to the rectification notice rather than a check sheet.
        click(create, R.id.button_create_zgd);
        PdfRectifyActivity notice = open(PdfRectifyActivity.class);
        click(notice, R.id.button_submit);
        // A notice submitted with no rectifier chosen is refused with 请指定整改人.
        waitForToast("请指定整改人");
        click(notice, R.id.rt_choose_change_people);
        choose(notice, "王强");
        click(notice, R.id.rt_choose_limit_time);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months are zero-based, so month 5 appears as 06 in the stored deadline. Hour
        // 18 and minute 0 give its 18:00 part.
        child(picker, DatePicker.class).updateDate(2024, 5, 1);
        child(picker, TimePicker.class).setHour(18);
        child(picker, TimePicker.class).setMinute(0);
        withText(picker, "确定").performClick();
        click(notice, R.id.button_submit);
        confirmTitle();
        ZgtzdActivity drawn = open(ZgtzdActivity.class);
        click(drawn, R.id.right_text);
        waitFor(drawn::isFinishing);
        shadowOf(notice).receiveResult(new Intent(notice, ZgtzdActivity.class), Activity.RESULT_OK, null);
        PdfViewActivity pdf = open(PdfViewActivity.class);
        assertEquals("AQZG0003", pdf.getIntent().getStringExtra("name"));
        assertTrue(isPdf(new File(pdf.getIntent().getStringExtra("path"))));
        JsonObject item = server.row("securityAreaChecks", "id", "4");
        // Item 4 ends with the new notice's id 3, the chosen rectifier's user id 103 and status 1.
        // Only the first 16 characters of deadline, the date and the minutes, are compared.
        assertEquals("3 103 1 2024-06-01 18:00", item.get("rectifyReportId").getAsString() + " " + item.get("userRectify").getAsString()
                + " " + item.get("status").getAsInt() + " " + item.get("deadline").getAsString().substring(0, 16));
    }

    @Test
    public void aRectifierIsReassignedAndTheDetailNamesTheNewOne() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        // Row 0 of tab 1 is the sheet holding item 5. change_txt on its list row opens the people
        // picker, and tapping the only person rewrites userRectify.
        row(page(board, 1), 0).findViewById(R.id.tv_detail).performClick();
        SafeAreaListActivity list = open(SafeAreaListActivity.class);
        waitFor(() -> items(list, R.id.recycler_view) == 1);
        row(list.findViewById(R.id.recycler_view), 0).findViewById(R.id.change_txt).performClick();
        ChangePersonActivity people = open(ChangePersonActivity.class);
        waitFor(() -> items(people, R.id.recycler_view) == 1);
        View wang = row(people.findViewById(R.id.recycler_view), 0);
        assertEquals("王强", text(wang, R.id.txt));
        wang.findViewById(R.id.layout).performClick();
        waitForToast("修改成功");
        assertEquals("103", server.row("securityAreaChecks", "id", "5").get("userRectify").getAsString());
        // The same list row is used again after the change, and the detail it opens must now name
        // the new rectifier.
        row(list.findViewById(R.id.recycler_view), 0).performClick();
        SafeAreaDetailActivity detail = open(SafeAreaDetailActivity.class);
        waitFor(() -> "王强".equals(text(detail.getWindow().getDecorView(), R.id.tv_change_name)));
    }

    @Test
    public void theRectifierRectifiesAndTheBoardCountsTheItemAwaitingReview() throws Exception {
        // Logged in as the rectifier, the second sheet of tab 1 opens an item whose ll_submit bar
        // becomes visible.
        SafeAreaDetailActivity detail = item(board("wangqiang", "wq1234", "安全管理（区域）"), 1, 1);
        waitFor(() -> detail.findViewById(R.id.ll_submit).getVisibility() == View.VISIBLE);
        click(detail, R.id.button_submit);
        AddSafeAreaDangerRectifyActivity rectify = open(AddSafeAreaDangerRectifyActivity.class);
        pickPhoto(rectify);
        type(rectify, R.id.et_content, "已安装防护门并上锁");
        click(rectify, R.id.button_submit);
        // A photo and text are not enough, because switch_check must be set before the submit goes
        // through.
        waitForToast("请选择整改状态");
        ((Switch) rectify.findViewById(R.id.switch_check)).setChecked(true);
        click(rectify, R.id.button_submit);
        waitForToast("提交成功");
        // After the submit, the board is expected on top again with new counts: 待整改 drops from 2
        // to 1 and 待复查 stays at 1. Item 2 moves to status 2 and its rectification text is stored.
        ViewPager tabs = open(ManagementSafeAreaActivity.class).findViewById(R.id.quality_viewpager);
        waitFor(() -> "待整改\n (1) ".equals(String.valueOf(tabs.getAdapter().getPageTitle(1))));
        assertEquals("待复查\n (1) ", tabs.getAdapter().getPageTitle(2));
        assertEquals(2, server.row("securityAreaChecks", "id", "2").get("status").getAsInt());
        assertEquals("已安装防护门并上锁", server.row("securityAreaRectifies", "checkAreaId", "2").get("rectifyStrategy").getAsString());
    }

    @Test
    public void onlyTheRectifierMaySubmitAndOnlyTheCheckerMayReview() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        SafeAreaDetailActivity toRectify = item(board, 1, 1);
        waitFor(() -> "待整改".equals(text(toRectify.getWindow().getDecorView(), R.id.tv_state)));
        // The checker sees the item awaiting rectification with ll_submit gone, yet sees rt_review
        // on the record of the item awaiting review.
        assertEquals(View.GONE, toRectify.findViewById(R.id.ll_submit).getVisibility());
        assertEquals(View.VISIBLE, records(item(board, 2, 0)).findViewById(R.id.rt_review).getVisibility());

        // Giving item 3 another checkUser id hides rt_review from the same account, so the button
        // depends on the item's checker.
        server.row("securityAreaChecks", "id", "3").addProperty("checkUser", "102");
        assertEquals(View.GONE, records(item(board, 2, 0)).findViewById(R.id.rt_review).getVisibility());
    }

    @Test
    public void theLastReviewOfASheetDrawsTheReplySheet() {
        // Marking item 2 as passed (status 3) leaves item 3 as the sheet's last one under review,
        // so passing it draws the reply sheet.
        server.row("securityAreaChecks", "id", "2").addProperty("status", 3);
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        records(item(board, 2, 0)).findViewById(R.id.rt_review).performClick();
        AddSafeAreaRectifyActivity review = open(AddSafeAreaRectifyActivity.class);
        click(review, R.id.rt_state);
        choose(review, "合格");
        click(review, R.id.button_submit);
        confirmTitle();
        ZghfdActivity drawn = open(ZghfdActivity.class);
        waitFor(drawn::isFinishing);
        // The reply sheet is written as new_zghfd.pdf in the app's external cache dir before its
        // result is passed back.
        assertTrue(isPdf(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "new_zghfd.pdf")));
        shadowOf(review).receiveResult(new Intent(review, ZghfdActivity.class), Activity.RESULT_OK, null);
        open(ManagementSafeAreaActivity.class);
        assertTrue(server.row("securityAreaRectifyReports", "id", "1").get("replyAddress").getAsString().endsWith("new_zghfd.pdf"));
        JsonObject record = server.row("securityAreaRectifies", "id", "1");
        // After the pass, the rectification record's status and item 3's status are both 3, and
        // the rectify report's replyAddress points at the new file.
        assertEquals("3 3", record.get("status").getAsString() + " " + server.row("securityAreaChecks", "id", "3").get("status").getAsInt());
    }

    @Test
    public void aReviewBeforeTheSheetsLastAnswersNoItemsAndAFailSendsTheItemBack() throws Exception {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        records(item(board, 2, 0)).findViewById(R.id.rt_review).performClick();
        AddSafeAreaRectifyActivity review = open(AddSafeAreaRectifyActivity.class);
        click(review, R.id.rt_state);
        choose(review, "不合格");
        click(review, R.id.button_submit);
        // A failing review needs a photo, so the first submit stops at 请选择图片.
        waitForToast("请选择图片");
        pickPhoto(review);
        type(review, R.id.et_content, "接地线规格不符");
        click(review, R.id.button_submit);
        waitForToast("复查成功");
        // the sheet's other item still awaits rectification: no reply sheet, back to the board
        ManagementSafeAreaActivity again = open(ManagementSafeAreaActivity.class);
        ViewPager tabs = again.findViewById(R.id.quality_viewpager);
        // Tab 3 (复查不通过) counts the failed item, and both the record and item 3 move to status 4.
        waitFor(() -> "复查不通过\n (1) ".equals(String.valueOf(tabs.getAdapter().getPageTitle(3))));
        assertEquals("4 4", server.row("securityAreaRectifies", "id", "1").get("status").getAsString() + " "
                + server.row("securityAreaChecks", "id", "3").get("status").getAsInt());
        // the failed item's review record, with the rectification it judged
        SafeAreaDetailActivity failed = item(again, 3, 0);
        waitFor(() -> "复查不通过".equals(text(failed.getWindow().getDecorView(), R.id.tv_state)));
        click(failed, R.id.ll_record);
        SafeReviewRecordActivity reviews = open(SafeReviewRecordActivity.class);
        waitFor(() -> items(reviews, R.id.recyclerview) == 1);
        View record = row(reviews.findViewById(R.id.recyclerview), 0);
        // The review record shows the review text first and the rectification it judged second.
        assertEquals("接地线规格不符 电箱已重新接地", text(record, R.id.tv_first_content) + " " + text(record, R.id.tv_second_content));
    }

    @Test
    public void aSignedPhotoIsAttachedToACheckSheetAndPreviewed() throws Exception {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        // Row 0 of tab 0 is the check sheet with report id 1. It has no attachment yet, so tv_img
        // only shows the 暂无附件 toast.
        View sheet = row(page(board, 0), 0);
        sheet.findViewById(R.id.tv_img).performClick();
        waitForToast("暂无附件");
        sheet.findViewById(R.id.tv_pdf).performClick();
        PdfViewActivity pdf = open(PdfViewActivity.class);
        // right_text2 on the PDF screen opens the picker sheet, and its 相册 entry is answered with
        // a picture.
        click(pdf, R.id.right_text2);
        waitFor(() -> true);
        pickPicture(pdf, textView(pdf.getSupportFragmentManager(), "相册"));
        waitForToast("附件上传成功");
        String path = server.row("securityAreaCheckFiles", "reportId", "1").get("path").getAsString();
        assertTrue(path.startsWith("upload/photo/"));

        row(page(board, 0), 0).findViewById(R.id.tv_img).performClick();
        Intent preview = open(PreviewImageActivity.class).getIntent();
        // After the upload, tv_img opens the preview with a one-element list made of the server's
        // host prefix and the stored path.
        assertEquals("[http://203.0.113.10/" + path + "]", preview.getStringArrayListExtra("EXTRA_COMMON_PREVIEW_IMAGE_LIST").toString());
    }

    // ---- helpers ----

    /** From the start to the area board of this tile. */
    private ManagementSafeAreaActivity board(String user, String password, String tile) {
        // Camera, storage and audio permissions are granted before login, so the photo and voice
        // forms open without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every board here is reached in the same project, through the home tile whose text is
        // tile.
        MainActivity main = logIn(user, password, "东湖花园二期住宅项目");
        openTile(main, tile);
        return open(ManagementSafeAreaActivity.class);
    }

    /** The item at this row of the first sheet of the board's tab, on its detail screen. */
    private static SafeAreaDetailActivity item(ManagementSafeAreaActivity board, int tab, int sheet) {
        // tab picks the board page and sheet picks its row. The first item in that sheet's list is
        // the one opened.
        row(page(board, tab), sheet).findViewById(R.id.tv_detail).performClick();
        SafeAreaListActivity list = open(SafeAreaListActivity.class);
        waitFor(() -> items(list, R.id.recycler_view) > 0);
        row(list.findViewById(R.id.recycler_view), 0).performClick();
        return open(SafeAreaDetailActivity.class);
    }

    /** The first rectification record of an item awaiting review. */
    private static View records(SafeAreaDetailActivity detail) {
        // The record link is tapped only after tv_record reads 整改记录, and the helper expects
        // exactly one record.
        waitFor(() -> "整改记录".equals(text(detail.getWindow().getDecorView(), R.id.tv_record)));
        click(detail, R.id.ll_record);
        SafeRectifyRecordActivity records = open(SafeRectifyRecordActivity.class);
        waitFor(() -> items(records, R.id.recyclerview) == 1);
        return row(records.findViewById(R.id.recyclerview), 0);
    }

    /** The list of the board's tab at this index, once loaded. */
    private static RecyclerView page(ManagementSafeAreaActivity board, int tab) {
        // Fragments are taken by index, so the board's fragment list must be in tab order. The
        // wait ends only when that tab has at least one row, so this helper cannot serve an empty
        // tab.
        Fragment f = board.getSupportFragmentManager().getFragments().get(tab);
        waitFor(() -> f.getView() != null && ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter()).getData().size() > 0);
        return f.getView().findViewById(R.id.recyclerview);
    }

    private static int items(Activity activity, int id) {
        // This counts the adapter's data list rather than its item count, so any extra views the
        // adapter adds are left out.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData().size();
    }

    /** The add cell of the photo grid, 相册, and a picked picture. */
    static void pickPhoto(Activity form) throws IOException {
        RecyclerView grid = form.findViewById(R.id.recycle_choose_photo);
        // The add cell is the grid's last cell. For a grid holding only that cell, count is 1, row
        // 0 is tapped, and the wait ends when the grid has 2 cells.
        int count = grid.getAdapter().getItemCount();
        row(grid, count - 1).performClick();
        waitFor(() -> true);
        pickPicture(form, textView(((AppCompatActivity) form).getSupportFragmentManager(), "相册"));
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    /** Holds the 按住说话 area for this long (real time: the form measures the recording so). */
    private static void record(Activity activity, long millis) throws InterruptedException {
        View hold = activity.findViewById(R.id.ll_show_voice);
        // Both events carry the same timestamps. The recording's length comes from the real
        // Thread.sleep between them, because the form times the recording itself.
        long at = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> true);
        Thread.sleep(millis);
        hold.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Taps the album entry and answers the picker with a small picture. */
    static void pickPicture(Activity form, View album) throws IOException {
        album.performClick();
        // The album entry's startActivityForResult intent is taken and answered with RESULT_OK and
        // a file Uri pointing to a new 64x48 grey JPEG.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("site", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The view showing this text in the dialog fragment shown last. */
    static View textView(FragmentManager fragments, String text) {
        List<Fragment> shown = fragments.getFragments();
        // Only the most recently added fragment is searched, and a missing text fails the test
        // with an AssertionError that names the text.
        View found = withText(shown.get(shown.size() - 1).getView(), text);
        if (found == null) {
            throw new AssertionError("no " + text);
        }
        return found;
    }

    /** Taps the row showing this text in the list dialog (a bottom sheet) shown last, once it lists it. */
    static void choose(AppCompatActivity activity, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
            // No fragment yet, or one without a view, means the sheet is not ready, so the poll
            // returns false and is tried again.
            if (shown.isEmpty() || shown.get(shown.size() - 1).getView() == null) {
                return false;
            }
            RecyclerView list = shown.get(shown.size() - 1).getView().findViewById(R.id.recycle_view);
            for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                // Every row is checked, so when several rows show the text the last one is
                // clicked. found also keeps a match from an earlier poll.
                found[0] = text.equals(((TextView) row.findViewById(R.id.tv_common)).getText().toString()) ? row : found[0];
            }
            return found[0] != null;
        });
        found[0].performClick();
        waitFor(() -> true);
    }

    private static <V extends View> V child(View root, Class<V> type) {
        // The search is depth-first: the root itself wins, then the first match in child order. It
        // returns null when nothing in the tree has that type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = child(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** 确定 on the PDF title dialog (its first title). */
    static void confirmTitle() {
        // shownDialog picks the shown RadioDialog, and tv_confirm accepts its preselected title.
        shownDialog(d -> d instanceof RadioDialog).findViewById(R.id.tv_confirm).performClick();
    }

    /** On 安全管理（区域）, 生成检查单 for its one unsheeted item, up to the title chosen. */
    private CreateCheckListActivity sheetOfTheOnlyItem() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        click(board, R.id.btn_create_list);
        CreateCheckListActivity create = open(CreateCheckListActivity.class);
        waitFor(() -> items(create, R.id.recyclerview) == 1);
        // Only row 0 is ticked, matching the single unsheeted item the wait above requires.
        tick(create, 0);
        click(create, R.id.button_create_jcd);
        confirmTitle();
        return create;
    }

    /** Ticks the row at this position of the unsheeted items. */
    private static void tick(CreateCheckListActivity create, int position) {
        row(create.findViewById(R.id.recyclerview), position).findViewById(R.id.check_box).performClick();
    }

    static boolean isPdf(File file) {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // A file shorter than four bytes, or one that cannot be opened or read, counts as not
            // a PDF. Otherwise its first four bytes must read %PDF.
            return in.read(head) == 4 && new String(head, StandardCharsets.US_ASCII).equals("%PDF");
        } catch (IOException e) {
            return false;
        }
    }

    static String text(View root, int id) {
        // This throws if the id is absent or the view is not a TextView, which fails the test at
        // that step.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
