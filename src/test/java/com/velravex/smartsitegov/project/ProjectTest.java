/*
 * Robolectric tests that log in through the inherited AppTest helpers, open a tile on the main
 * screen and then drive the project screens. They cover the overview, the progress list with its
 * floor filter, the form that adds a progress entry with photos and a voice note, and the risk
 * warning list. Each test checks what the screens show and, where something is saved, the rows
 * held by the inherited fake server. The private helpers at the end script the gestures that take
 * several steps: the photo grid's add cell and its camera-or-album dialog, the camera round trip
 * through EditPhotoActivity, a held voice button, the floor dialog and drop-downs. Views are found
 * by id or by their visible text, through a recursive walk of the view tree.
 */
package com.velravex.smartsitegov.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.baseui.activity.PreviewImageActivity;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.widget.album.CameraUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddProjectProcessActivity;
import com.velravex.smartsitegov.activity.EditPhotoActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.ProjectDetailActivity;
import com.velravex.smartsitegov.activity.ProjectProcessActivity;
import com.velravex.smartsitegov.activity.ProjectProcessDetailActivity;
import com.velravex.smartsitegov.activity.RiskWarnActivity;
import com.velravex.smartsitegov.bean.ProgressListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8–J11: project overview, progress entries with photos and a voice note, risk warnings. */
public class ProjectTest extends AppTest {

    @Test
    public void overviewShowsTheProjectsData() {
        openTile(logIn("zhangwei", "zw1234", "东湖花园二期住宅项目"), "工程概况");
        ProjectDetailActivity detail = open(ProjectDetailActivity.class);
        // The place is waited on first; once it matches, the detail has been filled, so the other
        // fields are asserted without waiting.
        waitFor(() -> text(detail, R.id.tv_project_place).equals("示例市东湖区湖滨路88号"));
        assertEquals("东湖花园二期住宅项目", text(detail, R.id.tv_project_name));
        assertEquals("项目", text(detail, R.id.tv_project_type));
        assertEquals("在建", text(detail, R.id.tv_project_phase));
        assertEquals("HT-2023-0311", text(detail, R.id.project_contract_code));
    }

    @Test
    public void progressListNarrowsByFloorAndOpensAnEntry() {
        openTile(logIn("zhangwei", "zw1234", "东湖花园二期住宅项目"), "工程进展");
        ProjectProcessActivity list = open(ProjectProcessActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // There are two seeded entries before any filter, and the helper lists them newest first,
        // which puts the 2#楼 entry at position 0.
        waitFor(() -> titles(rv).size() == 2);
        assertEquals("2#楼1F", titles(rv).get(0));
        click(list, R.id.tv_floor);
        // The floor label opens a drop-down; choosing a building keeps only that building's
        // entries, here one.
        choose("1#楼");
        waitFor(() -> titles(rv).size() == 1);
        assertEquals("1#楼1F", titles(rv).get(0));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProjectProcessDetailActivity detail = open(ProjectProcessDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_content).equals("1#楼一层柱钢筋绑扎完成"));
        assertEquals("张伟", text(detail, R.id.tv_name));
    }

    @Test
    public void addedEntryHoldsItsPhotoAndVoiceNote() throws Exception {
        ProjectProcessActivity list = openList();
        AddProjectProcessActivity add = openForm(list);
        // All four permissions, RECORD_AUDIO included, are granted before the camera and voice
        // steps, so neither step asks for them.
        grant();
        takePhoto(add);
        // The recognizer is handed a 15-byte file ("RIFF-voice-note" is 15 UTF-8 bytes) and a
        // phrase; that size is checked later on the uploaded voice file, and the phrase in the
        // content field.
        SpeechRecognizer.hear(file("note.wav", "RIFF-voice-note"), "二层梁板浇筑完成");
        // The button is held for 1100 ms of real time; the form then shows 1s and the saved
        // radioTime is "1", so the duration is kept in whole seconds.
        record(add, 1100);
        waitFor(() -> text(add, R.id.rt_voice).equals("1s"));
        assertEquals("二层梁板浇筑完成", text(add, R.id.et_content));
        chooseFloor(add);
        click(add, R.id.button_submit);
        waitForToast("提交成功");
        assertTrue(add.isFinishing());

        // Index 2 is the third row: the two seeded entries come first, then the one just
        // submitted.
        JsonObject entry = server.table("progress").get(2);
        assertEquals("2#楼1F", entry.get("positionName").getAsString());
        assertEquals("1", entry.get("radioTime").getAsString());
        assertEquals(15, server.row("uploads", "path", entry.get("radioPath").getAsString()).get("size").getAsInt());
        assertTrue(entry.get("photos").getAsString().startsWith("upload/photo/"));
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The list refreshes to three rows, and position 0, the newest, is the new entry.
        waitFor(() -> titles(rv).size() == 3);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProjectProcessDetailActivity detail = open(ProjectProcessDetailActivity.class);
        waitFor(() -> text(detail, R.id.rt_voice).equals("1s"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycle_show_photo)).getAdapter().getItemCount());
        // The voice address is the server's base URL plus the stored radioPath; registering it
        // with ShadowMediaPlayer (1000 ms long, no preparation delay) lets the shadow player
        // accept that data source.
        String voice = "http://203.0.113.10/" + entry.get("radioPath").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player the detail screen makes, holding it in a
        // one-slot array because a lambda cannot assign a local; isPlaying then proves playback
        // started.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        click(detail, R.id.rt_voice);
        waitFor(() -> player[0] != null && player[0].isPlaying());
    }

    @Test
    public void formRefusesEmptyFieldsADeniedCameraAndAFailedUploadAndDropsAPreviewDeletedPhoto() throws Exception {
        AddProjectProcessActivity add = openForm(openList());
        // With nothing filled in, the photo is the first field refused.
        click(add, R.id.button_submit);
        waitForToast("请上传图片");
        tapCamera(add);
        // Without granted permissions, tapping 拍照 asks for camera and storage together; answering
        // -1 (PERMISSION_DENIED) for both must show the refusal toast.
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        waitForToast("请开启相机和存储权限！");
        // Drains every started-for-result intent to show that no image capture was launched after
        // the denial.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(add).getNextStartedActivityForResult()) != null; ) {
            assertFalse("android.media.action.IMAGE_CAPTURE".equals(started.intent.getAction()));
        }
        grant();
        takePhoto(add);
        RecyclerView grid = add.findViewById(R.id.recycle_choose_photo);
        // Position 0 is the photo just taken; deleting it in the preview leaves only the add cell,
        // so the count goes from 2 to 1.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PreviewImageActivity preview = open(PreviewImageActivity.class);
        find(preview.getWindow().getDecorView(), "删除").performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // A fresh photo lets validation get past photos, so the refusals that follow show the
        // order photo, content, floor.
        takePhoto(add);
        click(add, R.id.button_submit);
        waitForToast("请输入内容");
        type(add, R.id.et_content, "外架拆除");
        click(add, R.id.button_submit);
        waitForToast("请选择楼号楼层");
        // No upload has been made, so every field check runs before any file is sent.
        assertTrue(server.table("uploads").isEmpty());

        // The upload endpoint now answers success false with a message; the form must show that
        // message, leave the progress table at its two seeded rows and stay open.
        server.on("app/project/fileuploadFtp", r -> {
            JsonObject refused = new JsonObject();
            refused.addProperty("success", false);
            refused.addProperty("message", "文件服务器不可用");
            return refused;
        });
        chooseFloor(add);
        click(add, R.id.button_submit);
        waitForToast("文件服务器不可用");
        assertEquals(2, server.table("progress").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void albumPicksJoinThePhotosWithoutThePhotoScreen() throws Exception {
        AddProjectProcessActivity add = openForm(openList());
        // Only READ_EXTERNAL_STORAGE is granted; the album path is expected to go ahead with it
        // alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapAdd(add, "相册");
        Intent pick = startedForResult(add, Intent.ACTION_GET_CONTENT);
        // The album intent must allow several picks; the result then carries two URIs in its
        // ClipData.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(file("a.jpg", "jpeg-a"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(file("b.jpg", "jpeg-b"))));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
        RecyclerView grid = add.findViewById(R.id.recycle_choose_photo);
        // Two picked photos plus the add cell give 3 items.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Album picks go straight into the grid, so no started activity may be EditPhotoActivity,
        // unlike on the camera path.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("EditPhotoActivity"));
        }
    }

    @Test
    public void resolvedWarningLeavesTheListAndTheBadge() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh_layout)).autoRefresh(0);
        waitFor(() -> riskBadge(main) == 3); // the project's open alarms
        openTile(main, "风险预警");
        RiskWarnActivity warn = open(RiskWarnActivity.class);
        SwipeMenuRecyclerView rv = warn.findViewById(R.id.recycler_view);
        waitFor(() -> alarms(rv) == 3);
        String first = ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The 解决 label's parent is the clickable menu item; the row is scrolled by that item's
        // width to uncover the swipe menu before the click.
        View resolve = (View) find(row, "解决").getParent();
        row.scrollTo(resolve.getWidth(), 0);
        resolve.performClick();
        waitFor(() -> alarms(rv) == 2);
        // The resolved alarm is found on the server by the title read before the swipe, and its
        // status must now be 1.
        assertEquals(1, server.row("alarms", "alarmInfo", first).get("status").getAsInt());
        warn.finish();
        // onResume is called by reflection as the return to the main screen; the badge it reloads
        // must drop from 3 to 2.
        ReflectionHelpers.callInstanceMethod(main, "onResume");
        waitFor(() -> riskBadge(main) == 2);
    }

    private ProjectProcessActivity openList() {
        openTile(logIn("zhangwei", "zw1234", "东湖花园二期住宅项目"), "工程进展");
        return open(ProjectProcessActivity.class);
    }

    private AddProjectProcessActivity openForm(ProjectProcessActivity list) {
        click(list, R.id.right_text);
        return open(AddProjectProcessActivity.class);
    }

    /**
     * Grants camera, both storage permissions and RECORD_AUDIO, enough for photos and the voice
     * note to proceed without a permission request.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The grid's add cell, then 拍照 in the dialog it shows. */
    private static void tapCamera(AddProjectProcessActivity add) {
        tapAdd(add, "拍照");
    }

    /** The grid's add cell, then this choice in the dialog it shows. */
    private static void tapAdd(AddProjectProcessActivity add, String choice) {
        RecyclerView grid = add.findViewById(R.id.recycle_choose_photo);
        // The add cell is taken to be the last adapter position, after any photos already chosen.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        // An already-true condition gives the inherited waitFor one pass, so the dialog fragment
        // can be added before the fragments are searched.
        waitFor(() -> true);
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraOrChooseDialog) {
                find(f.getView(), choice).performClick();
                return;
            }
        }
        throw new AssertionError("no camera dialog");
    }

    /** The add cell, 拍照, the camera's shot, then 确定 on the photo screen. */
    private void takePhoto(AddProjectProcessActivity add) throws IOException {
        RecyclerView grid = add.findViewById(R.id.recycle_choose_photo);
        int count = grid.getAdapter().getItemCount();
        tapCamera(add);
        Intent camera = startedForResult(add, "android.media.action.IMAGE_CAPTURE");
        // The shot is written as bytes to the file CameraUtil names, since the capture result
        // comes back with null data.
        writeTo(CameraUtil.getImageFile(CameraUtil.mImageCacheName), "jpeg-shot");
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        EditPhotoActivity edit = open(EditPhotoActivity.class);
        click(edit, R.id.button_submit);
        // The editor's result is handed back by hand; a new intent to EditPhotoActivity matches
        // the one the form started, which lets Robolectric find the request code it was started
        // with.
        shadowOf(add).receiveResult(new Intent(add, EditPhotoActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    /** The next intent this activity started for a result with this action (others it started are passed over). */
    private static Intent startedForResult(Activity activity, String action) {
        // Each call consumes queued intents, so any passed over here are gone for a later check.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    /** Holds the 按住说话 area for this long (real time: the form measures the recording so). */
    private static void record(Activity activity, long millis) throws InterruptedException {
        View hold = activity.findViewById(R.id.ll_show_voice);
        // Both events carry the same times, so only the real sleep between them gives the
        // recording its length.
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> true);
        Thread.sleep(millis);
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** 楼号楼层: the second building, its first floor. */
    private void chooseFloor(AddProjectProcessActivity add) {
        click(add, R.id.rt_choose_floor);
        // Waits until the newest fragment, the floor dialog, has a view.
        waitFor(() -> add.getSupportFragmentManager().getFragments().size() > 0
                && add.getSupportFragmentManager().getFragments().get(add.getSupportFragmentManager().getFragments().size() - 1).getView() != null);
        List<Fragment> fragments = add.getSupportFragmentManager().getFragments();
        RecyclerView levels = fragments.get(fragments.size() - 1).getView().findViewById(R.id.recycle_view);
        // Position 1 is the second building; tapping it replaces the list with that building's
        // floors, whose position 0 is the first floor.
        waitFor(() -> levels.findViewHolderForAdapterPosition(1) != null);
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> levels.findViewHolderForAdapterPosition(0) != null);
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> text(add, R.id.rt_choose_floor).equals("2#楼1F"));
    }

    /** Picks the entry of this text in the drop-down just shown. */
    private static void choose(String entry) {
        // Takes the popup Robolectric last saw shown, so this must be called right after the tap
        // that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        waitFor(() -> items.getCount() > 0);
        for (int i = 0; i < items.getCount(); i++) {
            // The adapter's items are compared to the string with equals, so they must be the
            // plain labels.
            if (entry.equals(items.getAdapter().getItem(i))) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** The number on the 风险预警 tile (0 while hidden). */
    private static int riskBadge(MainActivity main) {
        // Walks the whole menu pager for the tile labelled 风险预警 and reads the rt_num badge in the
        // same parent.
        for (View v : all(main.findViewById(R.id.vp_fun))) {
            if (v.getId() == R.id.tv_menu && ((TextView) v).getText().toString().equals("风险预警")) {
                TextView badge = ((View) v.getParent()).findViewById(R.id.rt_num);
                return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
            }
        }
        return 0;
    }

    private static int alarms(SwipeMenuRecyclerView rv) {
        // SwipeMenuRecyclerView wraps its adapter, so the quick adapter's data is read through
        // getOriginAdapter.
        return ((BaseQuickAdapter<?, ?>) rv.getOriginAdapter()).getData().size();
    }

    /** The list's entries (the positions they were taken at), newest first. */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Each row's data is a ProgressListBean.ListBean, and its position name serves as the
        // title.
        for (Object entry : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            titles.add(((ProgressListBean.ListBean) entry).getPositionName());
        }
        return titles;
    }

    private static View find(View root, String text) {
        // Returns the first match in pre-order, root first, so a duplicate label found later is
        // never reached.
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view " + text);
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writeTo(f, content);
        return f;
    }

    private static void writeTo(File f, String content) throws IOException {
        // Missing parent folders are created, which the CameraUtil path needs; an existing file is
        // overwritten.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}
