/*
 * Tests what the home screen's header leads to: the update offer, notices, settings and log out.
 * Versions are added to the test server's "versions" table before log-in, and notice reads are
 * checked in its "noticeReads" table. Leaving the app is caught by a temporary SecurityManager
 * that turns System.exit into an exception. Badge counts are read from the broadcasts that
 * Robolectric records, after a launcher that takes badge broadcasts has been registered with the
 * package manager.
 */
package com.velravex.smartsitegov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.base.util.util.FileUtils;
import com.google.gson.JsonParser;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AboutActivity;
import com.velravex.smartsitegov.activity.LoginActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.NoticeDetailActivity;
import com.velravex.smartsitegov.activity.NoticeListActivity;
import com.velravex.smartsitegov.activity.RecommendActivity;
import com.velravex.smartsitegov.activity.SettingActivity;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.view.UpdateVersionDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

/** J4 update, J5 notices, J6 settings, J7 log out: what the home screen's header leads to. */
public class HomeActionsTest extends HomeBase {

    @Test
    public void aNewerVersionIsOfferedAndYesDownloadsItAndLeavesTheApp() {
        // The offered 1.5.0 is newer than the installed version that the About screen shows
        // (v1.4.7).
        server.put("versions", JsonParser.parseString("{\"type\":5,\"version\":\"1.5.0\",\"comments\":\"修复已知问题\","
                + "\"downloadUrl\":\"http://203.0.113.10/app/smartsitegov-1.5.0.apk\"}").getAsJsonObject());
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // The offer appears only after the version check has answered, so this waits for it.
        waitFor(() -> dialog(main) != null);
        AlertDialog offer = dialog(main);
        assertEquals("修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The old manager is kept so the finally block can restore it for later tests.
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit(0) becomes an exception caught below instead of ending
        // the test run. The empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets queued work run so the exit is reached. Getting past this line means no exit
            // happened.
            waitFor(() -> true);
            fail("the app did not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before leaving, the app started a VIEW intent for the download address and finished the
        // home screen.
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10/app/smartsitegov-1.5.0.apk", download.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOfferIsShownWholeAndOnceAfterThePhoneTurns() {
        // An empty download address is enough here, since only the dialog is checked.
        server.put("versions", JsonParser.parseString("{\"type\":5,\"version\":\"1.5.0\",\"comments\":\"修复已知问题\",\"downloadUrl\":\"\"}").getAsJsonObject());
        logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // A controller is built so that the screen can be recreated as on a rotation.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> dialog(home.get()) != null);
        home.recreate();
        waitFor(() -> dialog(home.get()) != null);
        // Exactly one update fragment after recreation: the restored offer was not doubled by a
        // second version check.
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UpdateVersionDialogFragment).count());
        assertEquals("修复已知问题", ((TextView) dialog(home.get()).findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theSameVersionOffersNothing() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // Waiting until the banner is filled gives the home screen's requests time to answer
        // before no dialog is asserted.
        waitFor(() -> !banner(main).isEmpty());
        assertNull(dialog(main));
    }

    @Test
    public void aNoticeFromTheListShowsAndIsMarkedRead() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        click(main, R.id.tv_more);
        NoticeListActivity list = open(NoticeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // Three notices load; the second one is opened.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("关于加强塔吊安全监测的通知", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(1).performClick();
        NoticeDetailActivity detail = open(NoticeDetailActivity.class);
        ViewGroup head = detail.findViewById(R.id.head_view);
        // The head view's second child holds the title.
        assertEquals("关于加强塔吊安全监测的通知", ((TextView) head.getChildAt(1)).getText().toString());
        assertTrue(text(detail, R.id.tv_content).startsWith("各在建项目须保证塔吊监测设备在线率"));
        // The read is recorded asynchronously after the detail opens.
        waitFor(() -> !server.table("noticeReads").isEmpty());
        // The stored read links notice 2 to user 101. Its id of 1 shows it is the table's first
        // entry.
        assertEquals("{\"noticeId\":\"2\",\"userId\":\"101\",\"id\":1}", server.table("noticeReads").get(0).toString());
        // the list, loaded again, shows it read
        NoticeListActivity again = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView reloaded = again.findViewById(R.id.recycle_view);
        waitFor(() -> reloaded.getChildCount() == 3);
        // Read titles are drawn black (color_000000).
        assertEquals(again.getResources().getColor(R.color.color_000000),
                ((TextView) reloaded.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    @Test
    public void theBannerOpensTheNoticeItShows() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        waitFor(() -> !banner(main).isEmpty());
        ((ViewGroup) main.findViewById(R.id.text_banner)).getChildAt(0).performClick();
        NoticeDetailActivity detail = open(NoticeDetailActivity.class);
        assertEquals(banner(main), ((TextView) ((ViewGroup) detail.findViewById(R.id.head_view)).getChildAt(1)).getText().toString());
    }

    @Test
    public void settingsClearTheCacheShowTheVersionRecommendAndKeepTheNotifyChoice() throws Exception {
        // the folders outlive a test: recordings that earlier tests left there are not this test's cache
        FileUtils.deleteAllInDir(Const.ConstantPath.PIC_PATH);
        FileUtils.deleteAllInDir(Const.ConstantPath.AUDIO_PATH);
        // 2048 bytes, that is 2048 / 1024 = 2.0 KB, make the only cache content, as the assertion
        // below expects.
        File picture = new File(Const.ConstantPath.PIC_PATH, "photo.jpg");
        // The folder may not exist yet, so it is created before writing.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[2048]);
        }
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        click(main, R.id.iv_setting);
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("2.0 KB", text(settings, R.id.tv_cache));
        click(settings, R.id.ll_clear);
        // Clearing needs a confirmation; afterwards the size shows "0" and the file is gone.
        confirm(settings);
        assertEquals("0", text(settings, R.id.tv_cache));
        assertFalse(picture.exists());

        click(settings, R.id.ll_about);
        assertEquals("v1.4.7", text(open(AboutActivity.class), R.id.version_info));
        click(settings, R.id.ll_recommend);
        RecommendActivity recommend = open(RecommendActivity.class);
        assertEquals(Const.Constant.shareUrl, text(recommend, R.id.tv_url));
        assertNotNull(((ImageView) recommend.findViewById(R.id.iv_qr_code)).getDrawable());

        // The switch flips the stored push choice at once, whatever it was before.
        boolean notify = UserInfoBean.getPushState();
        ((Switch) settings.findViewById(R.id.switch_notify)).performClick();
        assertEquals(!notify, UserInfoBean.getPushState());
    }

    @Test
    public void logOutClearsTheBadgeClosesEveryScreenAndShowsLogInWithoutLoggingIn() {
        // The launcher must be registered before log-in so the app's badge broadcasts have a
        // receiver.
        withBadgingLauncher();
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // After log-in the badge shows 7.
        waitFor(() -> badgeCount() == 7);
        click(main, R.id.iv_setting);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_sign_out);
        confirm(settings);
        // The last badge broadcast after log-out carries 0.
        assertEquals(0, badgeCount());
        assertTrue(main.isFinishing() && settings.isFinishing());
        LoginActivity login = open(LoginActivity.class);
        // The log-in screen keeps the user name filled in.
        assertEquals("zhangwei", text(login, R.id.et_name));
        waitFor(() -> true);
        // Nothing else is started: the log-in screen does not log in by itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The home screen is a launcher that shows app badges (the broadcast kind). */
    private static void withBadgingLauncher() {
        // Makes the home-screen query resolve to a launcher and registers a receiver in that
        // launcher's package for the badge action, so both lookups find it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The count of the last badge broadcast, or -1. */
    private static int badgeCount() {
        // Walks every recorded broadcast in order and keeps the count of the last badge update. It
        // stays −1 when there is none, and an update with no count also gives −1.
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                count = sent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }
}
