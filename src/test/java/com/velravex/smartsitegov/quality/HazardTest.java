/*
 * Follows one hazard from a routine inspection into the issue list. Answering the save
 * confirmation with its positive button opens the hazard form, pre-filled with the inspection's
 * content. That form refuses to save without a rectifier, and the saved issue is then checked both
 * on the server and on the board.
 */
package com.velravex.smartsitegov.quality;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddCheckCommonActivity;
import com.velravex.smartsitegov.activity.AddManagementActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.view.ChooseNotifyPeopleBottomDialog;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J16: a hazard registered from a routine inspection (跳转) lands in 待整改 for its rectifier. */
public class HazardTest extends QualityTest {

    @Test
    public void hazardNeedsARectifierThenIsSavedWithItsInspectionAndCounted() throws Exception {
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        AddCheckCommonActivity check = routineForm(board);
        type(check, R.id.et_check_area, "东侧");
        click(check, R.id.button_submit);
        // The positive answer leads to the hazard form instead of saving at once; the negative
        // one, used in InspectionTest, saves directly.
        answer(DialogInterface.BUTTON_POSITIVE);
        AddManagementActivity form = open(AddManagementActivity.class);
        assertEquals("东侧外架连墙件缺失", ((TextView) form.findViewById(R.id.et_content)).getText().toString());
        click(form, R.id.rt_danger_level);
        pick(dialog(form, CommonSimpleBottomDialog.class), "二级");
        click(form, R.id.rt_effect_level);
        pick(dialog(form, CommonSimpleBottomDialog.class), "紧要");
        click(form, R.id.button_submit);
        waitForToast("请指定整改人");

        click(form, R.id.rt_choose_change_people);
        pick(dialog(form, CommonSimpleBottomDialog.class), "王强");
        click(form, R.id.rt_choose_notify_people);
        ChooseNotifyPeopleBottomDialog notify = dialog(form, ChooseNotifyPeopleBottomDialog.class);
        // The notify list shows three people, and only one is left checked.
        ViewGroup people = notify.getView().findViewById(R.id.recycle_view);
        waitFor(() -> people.getChildCount() == 3);
        for (int i = 0; i < people.getChildCount(); i++) {
            CheckBox box = people.getChildAt(i).findViewById(R.id.check);
            box.setChecked("李娜".equals(box.getText().toString()));
        }
        notify.getView().findViewById(R.id.tv_sure).performClick();
        click(form, R.id.rt_choose_limit_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        click(form, R.id.button_submit);
        waitForToast("保存成功");

        // Status 1 is the 待整改 state; the rectifier and the notified user are stored as ids 103 and
        // 102, and inspectId ties the issue to the inspection saved just before it.
        JsonObject issue = server.table("qm1Issues").get(0);
        assertEquals(1, issue.get("status").getAsInt());
        assertEquals("103", issue.get("userRectify").getAsString());
        assertEquals("102", issue.get("userNotice").getAsString());
        assertEquals(server.table("qm1Inspects").get(0).get("id").getAsInt(), issue.get("inspectId").getAsInt());
        // The tab's count rises to 1, and the 待整改 page must list that one row.
        waitFor(() -> tab(board, 1).equals("待整改\n (1) "));
        rows(list(page(board, 1)), 1);
    }
}
