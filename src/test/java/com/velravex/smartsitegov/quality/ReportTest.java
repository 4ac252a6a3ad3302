/*
 * Exercises building an inspection report PDF from ticked inspections, and opening and sharing
 * stored reports, all through the management board. Inspections and reports are seeded on the fake
 * server. On the board's first tab, ticking an inspection shows the submit button, which opens a
 * dialog of report titles; confirming starts CheckPDFActivity. That sheet is built here from the
 * captured intent, writes the PDF to the external cache and finishes with RESULT_OK. Its result is
 * fed back to the board, which then stores the report and opens the viewer. The class runs with
 * ShadowPdfDocument installed as a Robolectric shadow.
 */
package com.velravex.smartsitegov.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.ShadowPdfDocument;
import com.velravex.smartsitegov.activity.CheckPDFActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.activity.PdfViewActivity;
import com.velravex.smartsitegov.activity.QSPdfListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** J19 and J20: the inspection report PDF, the report list and sharing a report. */
@Config(shadows = ShadowPdfDocument.class)
public class ReportTest extends QualityTest {

    private JsonObject inspection(String place) {
        // Seeds one type-1 inspection for project 1001 at the given place, with one security type,
        // and returns the stored object. The JSON uses single quotes and unquoted keys, which
        // Gson's JsonParser accepts because it parses leniently.
        return server.put("qm1Inspects", JsonParser.parseString("{projectId:'1001', type:1, positionName:'" + place + "', checkUser:'101',"
                + " checkTime:'2024-05-20 10:00:00', photos:'', description:'外架连墙件缺失', area:'东侧',"
                + " securityTypeList:[{typeId:11, typeName:'高处作业/临边防护缺失'}]}").getAsJsonObject());
    }

    @Test
    public void aRecreatedBoardMakesTheReportFromItsLiveCheckPage() {
        // Storage permissions are granted up front because the report flow reads and writes files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        inspection("1#楼1F");
        ManagementActivity before = board("zhangwei", "zw1234", "安全管理");
        // The first tab's list is loaded before saving state, so the recreated board starts from a
        // board that had already shown its checks.
        rows(list(page(before, 0)), 1);
        Bundle state = new Bundle();
        // Saves the live board's state and builds a new board from that state with the same
        // intent, as when the system recreates the activity; the rest of the test uses only the
        // new board's check page to reach the titles dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(before, state);
        ManagementActivity board = Robolectric.buildActivity(ManagementActivity.class, before.getIntent()).setup(state).get();
        RecyclerView checks = rows(list(page(board, 0)), 1);
        waitFor(() -> checks.findViewHolderForAdapterPosition(0) != null);
        checks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_box).performClick();
        waitFor(() -> board.findViewById(R.id.button_submit).getVisibility() == View.VISIBLE);
        click(board, R.id.button_submit);
        // Passing needs only the titles dialog, recognised by its rv_content list, to appear.
        shownDialog(d -> d.findViewById(R.id.rv_content) != null);
    }

    @Test
    public void tickedInspectionsBecomeAOnePageReportThatIsUploadedBuiltAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject first = inspection("1#楼1F");
        JsonObject second = inspection("1#楼2F");
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        RecyclerView checks = rows(list(page(board, 0)), 2);
        waitFor(() -> checks.findViewHolderForAdapterPosition(1) != null);
        // Ticking position 1 selects the first seeded inspection, as the report's checkIds show
        // below, so the list shows the seeded inspections in reverse order.
        checks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_box).performClick();
        waitFor(() -> board.findViewById(R.id.button_submit).getVisibility() == View.VISIBLE);
        click(board, R.id.button_submit);
        Dialog titles = shownDialog(d -> d.findViewById(R.id.rv_content) != null);
        RecyclerView choices = titles.findViewById(R.id.rv_content);
        // Two report titles are offered; the first is chosen and confirmed.
        waitFor(() -> choices.getChildCount() == 2);
        choices.getChildAt(0).performClick();
        titles.findViewById(R.id.tv_confirm).performClick();

        Intent started = nextStarted();
        // Robolectric records started activities instead of launching them, so the sheet is built
        // from the captured intent and made visible, which lets it measure its layout.
        CheckPDFActivity sheet = Robolectric.buildActivity(CheckPDFActivity.class, started).setup().visible().get();
        // A measured height on base_layout's first child means the page has laid out before the
        // PDF is drawn from it.
        waitFor(() -> ((ViewGroup) sheet.findViewById(R.id.base_layout)).getChildAt(0).getMeasuredHeight() > 0);
        assertEquals("建设工程安全监督检查记录", ((TextView) sheet.findViewById(R.id.pdf_name_txt)).getText().toString());
        assertEquals(PROJECT, ((TextView) sheet.findViewById(R.id.att_txt1)).getText().toString());
        click(sheet, R.id.right_text);
        waitFor(sheet::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "new_check_jcjl.pdf");
        // Reading the bytes as ISO-8859-1 maps each byte to one char, so PDF markers can be
        // searched as text. Splitting on "/Type /Page /" and subtracting one counts page objects:
        // here, one. The MediaBox is 320 wide and as tall as the measured layout, so the page
        // height follows the content.
        String written = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(written.startsWith("%PDF"));
        assertEquals(1, written.split("/Type /Page /").length - 1);
        assertTrue(written.contains("/MediaBox [0 0 320 " + ((ViewGroup) sheet.findViewById(R.id.base_layout)).getChildAt(0).getMeasuredHeight() + "]"));
        // Hands the sheet's result back to the board, which goes on to store the report and open
        // the viewer.
        shadowOf(board).receiveResult(started, Activity.RESULT_OK, null);

        PdfViewActivity viewer = open(PdfViewActivity.class);
        JsonObject report = server.table("qm1Reports").get(0);
        // The stored report lists the ticked inspection's id and shares its code with it, while
        // the unticked inspection has no code. The viewer gets the local file path, and the report
        // code as its name.
        assertEquals(first.get("id").getAsString(), report.get("checkIds").getAsString());
        assertEquals(report.get("code").getAsString(), first.get("code").getAsString());
        assertTrue(report.get("address").getAsString().startsWith("upload/pdf/"));
        assertEquals(null, second.get("code"));
        assertEquals(pdf.getAbsolutePath(), viewer.getIntent().getStringExtra("path"));
        assertEquals(report.get("code").getAsString(), viewer.getIntent().getStringExtra("name"));
        View pdfLink = checks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_pdf);
        // The ticked row then shows its PDF link.
        waitFor(() -> pdfLink.getVisibility() == View.VISIBLE);
    }

    @Test
    public void reportListOpensAReportAndSharesItToWechat() {
        // Seeds one report whose address is a relative upload path; the viewer is expected to
        // receive that path joined onto the server's base address.
        JsonObject report = new JsonObject();
        report.addProperty("projectId", "1001");
        report.addProperty("projectName", PROJECT);
        report.addProperty("code", "AQJC0007");
        report.addProperty("address", "upload/pdf/7_report.pdf");
        server.put("qm1Reports", report);
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        click(board, R.id.right_second_text);
        QSPdfListActivity reports = open(QSPdfListActivity.class);
        row(rows(reports.findViewById(R.id.recycle_view), 1), 0).performClick();
        PdfViewActivity viewer = open(PdfViewActivity.class);
        assertEquals("http://203.0.113.1/upload/pdf/7_report.pdf", viewer.getIntent().getStringExtra("path"));
        click(viewer, R.id.right_text);
        // The share dialog is found by its share_wechat option; clicking it records an ACTION_SEND
        // intent aimed at one app package, with the report as EXTRA_STREAM.
        shownDialog(d -> d.findViewById(R.id.share_wechat) != null).findViewById(R.id.share_wechat).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        // The streamed Uri's path ends with the file name taken from the report's address.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/7_report.pdf"));
        // handed on as content the other app may read, not as a bare file path
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
