/*
 * Covers the inspection side of the safety board: the 检查 tab's list and an inspection's detail,
 * and the check-kind dialog surviving a recreated activity. It also tests the content length
 * limit, saving a routine inspection once its area is filled in, a server failure during the save,
 * and opening a project BIM model in the web viewer. Forms come from QualityTest.routineForm,
 * which leaves only the area empty.
 */
package com.velravex.smartsitegov.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddCheckCommonActivity;
import com.velravex.smartsitegov.activity.CheckDetailActivity;
import com.velravex.smartsitegov.activity.DSWebActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.view.dialog.CheckChooseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13 and J14: the inspection records and adding a routine inspection. */
public class InspectionTest extends QualityTest {

    @Test
    public void checkTabListsInspectionsAndOpensOneWithItsPassRate() {
        // One seeded inspection of type 2 with rate '50.00'; the detail must show it as 50.00% and
        // label the type 专项检查.
        server.put("qm1Inspects", JsonParser.parseString("{projectId:'1001', type:2, positionName:'1#楼1F', checkUser:'101',"
                + " checkTime:'2024-05-20 10:00:00', rate:'50.00', photos:'', description:'',"
                + " contents:[{content:'脚手架工程', status:0, children:[{content:'立杆基础平整坚实', status:1, photos:'', children:[]},"
                + " {content:'设置纵横向扫地杆', status:0, photos:'', children:[]}]}]}").getAsJsonObject());
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        row(rows(list(page(board, 0)), 1), 0).performClick();
        CheckDetailActivity detail = open(CheckDetailActivity.class);
        TextView rate = detail.findViewById(R.id.tv_rate);
        waitFor(() -> rate.getText().toString().equals("50.00%"));
        assertEquals("专项检查", ((TextView) detail.findViewById(R.id.rt_check_inspect_type)).getText().toString());
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.et_check_name)).getText().toString());
    }

    @Test
    public void theCheckKindChoiceOutlivesARecreatedBoard() {
        ManagementActivity before = board("zhangwei", "zw1234", "安全管理");
        // The check-kind dialog is opened, the state saved and a new board built from the same
        // intent and that state; the dialog must come back by itself and still open the routine
        // form.
        click(before, R.id.right_text);
        dialog(before, CheckChooseDialog.class);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(before, state);
        ManagementActivity board = Robolectric.buildActivity(ManagementActivity.class, before.getIntent()).setup(state).get();
        dialog(board, CheckChooseDialog.class).getView().findViewById(R.id.tv_common).performClick();
        open(AddCheckCommonActivity.class);
    }

    @Test
    public void anOverlongDescriptionLosesItsEndNotItsMiddle() throws Exception {
        AddCheckCommonActivity form = routineForm(board("zhangwei", "zw1234", "安全管理"));
        // The typed text is 2 spaces + 498 + 3 characters = 503; the field keeps the first 502
        // unchanged, so only the last character is lost.
        String body = "甲".repeat(498);
        type(form, R.id.et_content, "  " + body + "乙丙丁");
        assertEquals("  " + body + "乙丙", ((TextView) form.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void routineInspectionIsRefusedWithoutAreaThenSavedAndListed() throws Exception {
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        // The 检查 tab counts 0 before the save and 1 after it.
        waitFor(() -> tab(board, 0).equals("检查\n (0) "));
        AddCheckCommonActivity form = routineForm(board);

        // With only the area empty, the save is refused and nothing reaches the server.
        click(form, R.id.button_submit);
        waitForToast("区域不能为空");
        assertEquals(0, server.table("qm1Inspects").size());

        type(form, R.id.et_check_area, "东侧");
        click(form, R.id.button_submit);
        // The negative answer saves the inspection without opening the hazard form.
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitForToast("保存成功");
        JsonObject saved = server.table("qm1Inspects").get(0);
        assertEquals("东侧", saved.get("area").getAsString());
        assertEquals("1#楼2F", saved.get("positionName").getAsString());
        // The hazard picked as a category and then an item is stored as one typeName joined by a
        // slash.
        assertEquals("高处作业/临边防护缺失", saved.getAsJsonArray("securityTypeList").get(0).getAsJsonObject().get("typeName").getAsString());
        assertTrue(saved.get("photos").getAsString().startsWith("upload/photo/"));
        rows(list(page(board, 0)), 1);
        waitFor(() -> tab(board, 0).equals("检查\n (1) "));
    }

    @Test
    public void aSaveThatFailsOnTheServerFreesTheForm() throws Exception {
        AddCheckCommonActivity form = routineForm(board("zhangwei", "zw1234", "安全管理"));
        type(form, R.id.et_check_area, "东侧");
        // The insert endpoint throws, which the fake server answers with status 500; the form must
        // show the error toast and dismiss its latest dialog.
        server.on("app/security/securityInspect/insert", r -> {
            throw new IllegalStateException("数据库不可用");
        });
        click(form, R.id.button_submit);
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitForToast("网络错误(500)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bimModelsOfTheProjectOpenTheChosenModelsViewer() throws Exception {
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        AddCheckCommonActivity form = routineForm(board);
        click(form, R.id.ll_bim);
        // The BIM list is whichever showing dialog holds a recycler_view; the project's one model
        // is listed, and its viewer URL is the server base plus build/#/modelOutSide/ and the
        // model name.
        RecyclerView models = shownDialog(d -> d.findViewById(R.id.recycler_view) != null).findViewById(R.id.recycler_view);
        waitFor(() -> models.getChildCount() == 1);
        assertEquals("bim-1001-1", ((TextView) models.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        models.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent viewer = open(DSWebActivity.class).getIntent();
        assertEquals("http://203.0.113.10/build/#/modelOutSide/bim-1001-1", viewer.getStringExtra(DSWebActivity.KEY_URL));
    }
}
