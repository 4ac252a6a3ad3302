/*
 * Shared fixtures and steps for the quality and safety tests. issue and rectified seed rows in the
 * inherited fake server, and board logs in and opens a management board. The static helpers find
 * the board's tabs, pages, lists, dialog fragments and confirmation dialogs, and fill in a routine
 * inspection form. Photos are added either through the camera path or straight into
 * onActivityResult. Subclasses chain these helpers, as in rows(list(page(board, n)), count), and
 * most waits go through the inherited waitFor.
 */
package com.velravex.smartsitegov.quality;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.widget.album.CameraUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddCheckCommonActivity;
import com.velravex.smartsitegov.activity.EditPhotoActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.fragment.CheckFragment;
import com.velravex.smartsitegov.fragment.ManagementFragment;
import com.velravex.smartsitegov.view.ChangeInfoBottomDialog;
import com.velravex.smartsitegov.view.FloorInfoBottomDialog;
import com.velravex.smartsitegov.view.dialog.CheckChooseDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** Shared steps of the quality and safety supervision tests (management type 1, 安全管理, unless said). */
public abstract class QualityTest extends AppTest {

    /**
     * The project name board() chooses at login.
     */
    static final String PROJECT = "东湖花园二期住宅项目";

    /** An issue of project 1001 found by zhangwei (101), to be rectified by wangqiang (103). */
    JsonObject issue(int type, int status, String requirement) {
        JsonObject o = new JsonObject();
        o.addProperty("projectId", "1001");
        o.addProperty("positionName", "1#楼2F");
        o.addProperty("area", "东侧外架");
        o.addProperty("level", "2");
        o.addProperty("extent", "1");
        o.addProperty("deadline", "2024-06-01 18:00:00");
        o.addProperty("userRectify", "103");
        o.addProperty("userNotice", "102");
        o.addProperty("checkUser", "101");
        o.addProperty("checkTime", "2024-05-20 09:00:00");
        o.addProperty("requirement", requirement);
        o.addProperty("photos", "");
        o.addProperty("status", status);
        // Issues go to one table per management type, qm1Issues for type 1; the returned row is
        // read for its id, as rectified() does.
        return server.put("qm" + type + "Issues", o);
    }

    /** A safety issue (type 1) that wangqiang has rectified, awaiting review. */
    JsonObject rectified() {
        JsonObject issue = issue(1, 2, "临边防护栏杆松动");
        JsonObject rectify = new JsonObject();
        // The rectify row points at the issue by that id, which ties it to the issue's
        // rectification records.
        rectify.addProperty("issueId", issue.get("id").getAsString());
        rectify.addProperty("userId", "103");
        rectify.addProperty("status", 2);
        rectify.addProperty("photos", "");
        rectify.addProperty("time", "2024-05-21 10:00:00");
        server.put("qm1Rectifies", rectify);
        return issue;
    }

    /** Logs in and opens the management board from the tile. */
    ManagementActivity board(String user, String password, String tile) {
        MainActivity main = logIn(user, password, PROJECT);
        // the menu pager measures its pages before it has added them; one more layout pass gives it their height
        ViewPager pager = main.findViewById(R.id.vp_fun);
        waitFor(() -> {
            pager.requestLayout();
            return pager.getHeight() > 0;
        });
        openTile(main, tile);
        return open(ManagementActivity.class);
    }

    static String tab(ManagementActivity board, int index) {
        TabLayout tabs = board.findViewById(R.id.quality_tabLayout);
        // The tab text includes the count, e.g. "待整改\n (1) " for one issue.
        return String.valueOf(tabs.getTabAt(index).getText());
    }

    /** The board's page at this tab (0 检查, 1 待整改, 2 待复查, 3 复查不通过, 4 复查通过). */
    static Fragment page(ManagementActivity board, int index) {
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            // Tab 0 is the CheckFragment; the others are ManagementFragments keyed by a type, with
            // tabs 3 and 4 swapped: tab 3 (复查不通过) is type 4 and tab 4 (复查通过) is type 3. The array
            // element is boxed to Integer, so the stored argument must be an Integer for equals to
            // match.
            if (index == 0 ? f instanceof CheckFragment
                    : f instanceof ManagementFragment && f.getArguments().getSerializable(ManagementFragment.MANAGEMENT_TYPE).equals(new int[]{0, 1, 2, 4, 3}[index])) {
                return f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerview);
    }

    /** Waits until the list holds this many rows. */
    static RecyclerView rows(RecyclerView rv, int count) {
        // Checks the adapter's data, not the laid-out children, so rows off screen still count.
        waitFor(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count);
        return rv;
    }

    /** Waits for a dialog fragment of this type to show on the activity and returns it. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A match needs a created view and a dialog showing now; if several match, the
                // last in the fragment list wins.
                if (type.isInstance(f) && f.getView() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps the row showing this text in a bottom dialog's list. */
    static void pick(Fragment dialog, String text) {
        RecyclerView rv = dialog.getView().findViewById(R.id.recycle_view);
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(R.id.tv_common);
                if (t != null && text.equals(t.getText().toString())) {
                    // The lambda returns the click's result, so the wait retries until the row is
                    // laid out and its click is handled.
                    return rv.getChildAt(i).performClick();
                }
            }
            return false;
        });
    }

    /** The photo editor's answer: a photo file handed to the form as its result 111. */
    static void photo(Activity form) throws Exception {
        // A 4x4 PNG is written under a name built from nanoTime, so repeated calls get separate
        // files.
        File file = new File(form.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onActivityResult is protected, so it is called by reflection with request code 111 and
        // the path in the PHOTO_DATA extra, skipping the camera and editor screens.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(form, 111, Activity.RESULT_OK, new Intent().putExtra("PHOTO_DATA", file.getAbsolutePath()));
    }

    /** The confirmation dialog showing now (the library's ConfirmDialogFragment). */
    static AlertDialog confirmation() {
        // Relies on the confirmation being an AlertDialog, cast from the inherited shownDialog
        // lookup.
        return (AlertDialog) shownDialog(d -> d instanceof AlertDialog);
    }

    /** Presses one button of the confirmation dialog showing now. */
    static void answer(int which) {
        // which is one of DialogInterface's BUTTON_ constants, e.g. BUTTON_POSITIVE.
        confirmation().getButton(which).performClick();
    }

    /** 新增 → 日常巡检 on the board, the form filled but for the area: photo, content, floor 1#楼2F, one hazard item. */
    static AddCheckCommonActivity routineForm(ManagementActivity board) throws Exception {
        click(board, R.id.right_text);
        // tv_common in the check-kind dialog is the routine inspection choice.
        dialog(board, CheckChooseDialog.class).getView().findViewById(R.id.tv_common).performClick();
        AddCheckCommonActivity form = open(AddCheckCommonActivity.class);
        photo(form);
        type(form, R.id.et_content, "东侧外架连墙件缺失");
        click(form, R.id.rt_choose_floor);
        FloorInfoBottomDialog floors = dialog(form, FloorInfoBottomDialog.class);
        // The building and then the floor are tapped in the same dialog, giving 1#楼2F.
        pick(floors, "1#楼");
        pick(floors, "2F");
        click(form, R.id.add_danger_txt);
        ChangeInfoBottomDialog hazards = dialog(form, ChangeInfoBottomDialog.class);
        // A category and then an item are picked in the hazard dialog; one row appearing in
        // danger_layout confirms the item was added.
        pick(hazards, "高处作业");
        pick(hazards, "临边防护缺失");
        waitFor(() -> ((ViewGroup) form.findViewById(R.id.danger_layout)).getChildCount() == 1);
        return form;
    }

    /** A photo through the form's own path: the grid's add cell, 拍照, the camera's shot, 确定 on the photo screen. */
    static void takePhoto(FragmentActivity form) throws Exception {
        // Permissions are granted first, so the 拍照 choice goes straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = form.findViewById(R.id.recycle_choose_photo);
        int count = grid.getAdapter().getItemCount();
        grid.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        clickText(dialog(form, CameraOrChooseDialog.class).getView(), "拍照");
        Intent shot = null;
        // Every queued intent is drained, and the last image-capture one is kept.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(form).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                shot = started.intent;
            }
        }
        // The shot is a 4x4 JPEG written to the file CameraUtil names, since the capture result
        // returns no data.
        File file = CameraUtil.getImageFile(CameraUtil.mImageCacheName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        EditPhotoActivity edit = open(EditPhotoActivity.class);
        click(edit, R.id.button_submit);
        // A fresh intent to EditPhotoActivity matches the one the form started, so Robolectric can
        // route the editor's result to that request.
        shadowOf(form).receiveResult(new Intent(form, EditPhotoActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    private static boolean clickText(View v, String text) {
        // Depth-first; the search stops at the first view whose performClick returns true, so a
        // matching label whose click goes unhandled lets the search go on.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
