/*
 * Shared steps for the real-measurement tests, all acting on live Robolectric views. openHub logs
 * in and reaches RealMeasureActivity, and the other helpers click, read, tick, swipe and choose
 * inside the screens the tests open. Most list helpers go through rows, which measures and lays
 * out a RecyclerView first; without a layout its rows have no views or view holders to read or
 * tap. cache writes a measurement straight into the on-phone store that the cache screens read.
 * takePhoto, record and file drive the camera flow, the voice area and files on disk. Failures
 * surface as JUnit assertion errors.
 */
package com.velravex.smartsitegov.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.util.GsonUtils;
import com.base.util.util.SPUtils;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.EditPhotoActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.RealMeasureActivity;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.bean.realmeasurepost.PropertyBean;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers of the real-measurement tests: the hub from the start, lists, bottom choices, the phone's cache. */
public abstract class MeasureTest extends AppTest {

    /** A measurement kept on the phone (as BeginMeasureFragment keeps one without a network). */
    static void cache(String componentId, String code, String time, String values) {
        List<PropertyBean> properties = new ArrayList<>();
        String[] split = values.split(",");
        // Three comma-separated values become one property 201 holding all of them. Any other
        // count becomes property 101 with the values, plus property 102 set to "2". For example,
        // "200,200,210" gives one property and "401,400" gives two.
        if (split.length == 3) {
            properties.add(new PropertyBean("201", values, null, 0));
        } else {
            properties.add(new PropertyBean("101", values, null, 0));
            properties.add(new PropertyBean("102", "2", null, 0));
        }
        // The fourth argument follows the same split: "2" for three values, "1" otherwise. The
        // project name matches the one the tests log in with.
        BeginMeasureBean bean = new BeginMeasureBean("1001", "101", "11", split.length == 3 ? "2" : "1", null, componentId, code, "1", "", null, null,
                "", properties, "东湖花园二期住宅项目", "钢筋班组", time, "", "");
        // Stored as JSON under the component id, so caching the same id twice keeps only the last
        // entry. The tests read this same store to check what stays behind.
        SPUtils.getInstance("101sp_sz_cache_measure_name").put(componentId, GsonUtils.toJson(bean));
    }

    /** Types the values into the boxes of a property row. */
    static void enter(View row, String... values) {
        ViewGroup boxes = row.findViewById(R.id.code);
        // The row's R.id.code group holds one text box per value; a row with a different count
        // fails here before anything is typed.
        assertEquals(values.length, boxes.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((TextView) boxes.getChildAt(i)).setText(values[i]);
        }
    }

    /** Toggles the check box of a row. */
    static void tick(View root, int position) {
        // Laid out through rows first so that a view holder exists for the position. toggle flips
        // the state, so a second call on the same row unticks it.
        RecyclerView list = rows(root, listId(root));
        ((CompoundButton) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_check)).toggle();
    }

    /** Taps the 删除 of a row's swipe menu. */
    static void swipeDelete(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        SwipeMenuLayout layout = (SwipeMenuLayout) row;
        // Opens the menu with zero duration, and computeScroll then applies the scroll, so the
        // menu is open without waiting for an animation.
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        // Clicks the first child of every non-empty SwipeMenuView among the layout's children,
        // asserting that each click had a listener.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof SwipeMenuView && ((ViewGroup) layout.getChildAt(i)).getChildCount() > 0) {
                assertTrue(((ViewGroup) layout.getChildAt(i)).getChildAt(0).performClick());
            }
        }
        waitFor(() -> true);
    }

    RealMeasureActivity openHub() {
        // Logs in with a fixed account and project, then opens the 实测实量 tile.
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "实测实量");
        RealMeasureActivity hub = open(RealMeasureActivity.class);
        // Tab titles read as stage name, line break, count, so a line break in the first title
        // shows that the counts have been filled in.
        waitFor(() -> tabs(hub).get(0).contains("\n"));
        return hub;
    }

    static List<String> tabs(RealMeasureActivity hub) {
        TabLayout tabs = hub.findViewById(R.id.quality_tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than failing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    static List<String> list(String... items) {
        // A mutable ArrayList, so equals compares it element by element with the lists that titles
        // and tabs return.
        return new ArrayList<>(Arrays.asList(items));
    }

    static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so a tap on a view that
        // does nothing fails the test.
        assertTrue(root.findViewById(id).performClick());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list, laid out so that its rows exist as views. */
    static RecyclerView rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // The list is exactly 480 px wide and at most 4000 px tall. Only rows that fit in that
        // height get views, and getChildAt indexes those laid-out rows from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    /** The tv_title of each shown row (the empty view has none). */
    static List<String> titles(View root) {
        RecyclerView list = rows(root, listId(root));
        List<String> titles = new ArrayList<>();
        // Rows without a tv_title, such as the empty view, are skipped, so an empty list yields an
        // empty result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The id of the screen's list. */
    static int listId(View root) {
        // The screens give their lists different ids; these are tried in this order and the first
        // one found wins.
        for (int id : new int[]{R.id.recyclerview, R.id.recycle_view, R.id.recycler_view}) {
            if (root.findViewById(id) != null) {
                return id;
            }
        }
        throw new AssertionError("no list");
    }

    static void tap(RecyclerView list, int position) {
        // The list must be laid out first, through rows; otherwise the view holder is null and
        // this throws.
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    /** Picks an entry of the bottom choice dialog the fragment shows. */
    static void choose(FragmentManager fm, String entry) {
        // Waits for a bottom dialog whose view exists, since its rows can only be read then.
        waitFor(() -> fm.getFragments().stream().anyMatch(f -> f instanceof CommonSimpleBottomDialog && f.getView() != null));
        // When several bottom dialogs are in the manager, reduce keeps the last one in
        // getFragments order.
        Fragment dialog = fm.getFragments().stream().filter(f -> f instanceof CommonSimpleBottomDialog).reduce((a, b) -> b).get();
        RecyclerView list = rows(dialog.getView(), R.id.recycle_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (entry.equals(text(list.getChildAt(i), R.id.tv_common))) {
                // The matching child index is passed to tap as an adapter position. This holds
                // because rows has just laid the list out from its first row.
                tap(list, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The photo icon, 拍照 in the dialog it shows, the camera's shot, then 确定 on the photo screen. */
    static void takePhoto(FragmentActivity form, int icon) throws IOException {
        // Grants the camera, storage and audio permissions up front so that checks for them
        // succeed during the photo flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(form.getWindow().getDecorView(), icon);
        waitFor(() -> form.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CameraOrChooseDialog));
        Fragment dialog = form.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CameraOrChooseDialog).findFirst().get();
        withText(dialog.getView(), "拍照").performClick();
        // The camera intent the form started for a result; it is needed to deliver the answer
        // back.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The result below carries no data, so the shot is written to the path CameraUtil names
        // for its image file.
        file(CameraUtil.getImageFile(CameraUtil.mImageCacheName), "jpeg-shot");
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // Must follow the camera result, which is what starts the photo editing screen that open
        // picks up.
        EditPhotoActivity edit = open(EditPhotoActivity.class);
        click(edit.getWindow().getDecorView(), R.id.button_submit);
        // The editor's result intent is handed back to the form as the answer to its
        // EditPhotoActivity request.
        shadowOf(form).receiveResult(new Intent(form, EditPhotoActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    /** Holds the 按住说话 area this long (real time: the forms measure the recording so). */
    static void record(Activity form, long millis) throws InterruptedException {
        record(form, R.id.ll_show_voice, millis);
    }

    static void record(Activity form, int area, long millis) throws InterruptedException {
        View hold = form.findViewById(area);
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> true);
        // Both events carry the same time t, so the length of the hold comes from this real sleep,
        // not from the event times. With 1100 ms, the review form shows "1s".
        Thread.sleep(millis);
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static File file(String name, String content) throws IOException {
        // Relative names land in the app's cache directory.
        return file(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), content);
    }

    static File file(File f, String content) throws IOException {
        // Parent directories are created first. An existing file is overwritten, and the content
        // is written as UTF-8.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }
}
