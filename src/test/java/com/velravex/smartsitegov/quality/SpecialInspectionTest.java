/*
 * Walks a special inspection from the board's add menu: choose building and floor, add a checklist
 * category, tick items in the checklist tree with a photo on one, pass the tree's result back to
 * the form, add a form photo, and save. The pass rate shown on submit and the saved qm1Inspects
 * row, with its nested contents, are then checked. Checklist rows are located by label text
 * through a recursive search of the tree's views.
 */
package com.velravex.smartsitegov.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddCheckSpecialActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.activity.TreeViewActivity;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.FloorInfoBottomDialog;
import com.velravex.smartsitegov.view.dialog.CheckChooseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J15: a special inspection against the checklist tree, with its pass rate and per-item photos. */
public class SpecialInspectionTest extends QualityTest {

    @Test
    public void tickedChecklistGivesThePassRateAndIsSavedWithItsItemPhoto() throws Exception {
        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        click(board, R.id.right_text);
        // The add menu is a CheckChooseDialog; its tv_special entry opens the special inspection
        // form.
        dialog(board, CheckChooseDialog.class).getView().findViewById(R.id.tv_special).performClick();
        AddCheckSpecialActivity form = open(AddCheckSpecialActivity.class);
        click(form, R.id.rt_choose_floor);
        FloorInfoBottomDialog floors = dialog(form, FloorInfoBottomDialog.class);
        // The floor dialog takes two picks, building then floor.
        pick(floors, "1#楼");
        pick(floors, "1F");
        click(form, R.id.rt_add);
        pick(dialog(form, CommonSimpleBottomDialog.class), "脚手架工程");
        row(rows(form.findViewById(R.id.recycle_view), 1), 0).performClick();

        Intent started = nextStarted();
        // The tree screen is only recorded as started, so it is built from the captured intent;
        // its result intent is later handed to the form by hand.
        TreeViewActivity tree = Robolectric.buildActivity(TreeViewActivity.class, started).setup().get();
        tick(tree, "立杆基础平整坚实").performClick();
        tick(tree, "连墙件设置符合规范").performClick();
        ((View) tick(tree, "连墙件设置符合规范").getParent()).findViewById(R.id.rt_camera).performClick();
        photo(tree);
        click(tree, R.id.right_text);
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(tree).getResultIntent());
        takePhoto(form);

        click(form, R.id.button_submit);
        // The rate is shown as 50.00% and stored as the string "50.00"; answering with the
        // negative button declines the jump and saves.
        assertEquals("当前检查内容合格率50.00%,是否跳转到新增页面", ((TextView) confirmation().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitForToast("保存成功");

        JsonObject saved = server.table("qm1Inspects").get(0);
        assertEquals("50.00", saved.get("rate").getAsString());
        assertEquals(2, saved.get("type").getAsInt());
        // The form's own photo is stored as a single upload path, because the pattern admits no
        // comma.
        assertTrue(saved.get("photos").getAsString().matches("upload/photo/[^,]+"));
        // contents[0].children follow the tree's order: index 1 is the ticked, photographed item,
        // with status 1; index 2 is an unticked item, with status 0.
        JsonArray items = saved.getAsJsonArray("contents").get(0).getAsJsonObject().getAsJsonArray("children");
        JsonObject wall = items.get(1).getAsJsonObject();
        assertEquals("连墙件设置符合规范", wall.get("content").getAsString());
        assertEquals(1, wall.get("status").getAsInt());
        assertTrue(wall.get("photos").getAsString().startsWith("upload/photo/"));
        assertEquals(0, items.get(2).getAsJsonObject().get("status").getAsInt());
    }

    /** The checkbox of the checklist row showing this text. */
    private static CheckBox tick(TreeViewActivity tree, String text) {
        // A one-element array lets the lambda store what it finds, since a lambda may only capture
        // effectively final locals; the wait repeats until the tree has bound a row with that
        // text.
        CheckBox[] box = new CheckBox[1];
        waitFor(() -> (box[0] = find(tree.findViewById(R.id.tree_layout), text)) != null);
        return box[0];
    }

    private static CheckBox find(View v, String text) {
        if (v instanceof ViewGroup) {
            TextView label = v.findViewById(R.id.tv_text);
            // A match needs tv_text to be a direct child of v, so only the row holding the label
            // answers, not an ancestor whose findViewById would reach a deeper row's label; the
            // check box is then looked up inside that row.
            if (label != null && label.getParent() == v && text.equals(label.getText().toString())) {
                return v.findViewById(R.id.check);
            }
            // Otherwise the search goes depth first through the children and returns the first
            // match; a view that is not a group, or a group with no match, gives null.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
