package com.velravex.smartsitegov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.widget.TextView;

import com.velravex.smartsitegov.activity.ChooseCompanyActivity;
import com.velravex.smartsitegov.activity.LaunchActivity;
import com.velravex.smartsitegov.activity.LoginActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.view.treeview.Node;


import com.iflytek.cloud.SpeechRecognizer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.StandInServer;

/**
 * Base of the app's tests: the server stand-in runs for each test (the JVM's proxy points at it), and
 * helpers wait for the app's requests, which run on an io thread and answer on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // The next test's application inits ARouter and EventBus anew (their statics outlive a test).
        for (String type : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(type).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
        SpeechRecognizer.hear(null, null);
    }

    /** Holds the voice area while the iFlytek stand-in hears this recording of these words. */
    protected static void record(Activity screen, String words) throws Exception {
        File wav = File.createTempFile("voice", ".wav");
        Files.write(wav.toPath(), "RIFF-voice".getBytes());
        SpeechRecognizer.hear(wav, words);
        View hold = screen.findViewById(R.id.ll_show_voice);
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> true);
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> "1s".equals(((TextView) screen.findViewById(R.id.rt_voice)).getText().toString()));
    }

    /** Runs the main looper, its clock going 100 ms a turn, until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for the next activity the app starts and returns its intent, passing over AndPermission's screen: the
     * app starts it on its own wherever a permission is missing, at no fixed point, and no test opens it.
     */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !String.valueOf(next[0].getComponent()).contains("com.yanzhenjie.permission"));
        return next[0];
    }

    /**
     * Waits for the next screen the app starts, checks its class and brings it up; passes over the camera's and the
     * pickers' intents, which name no component (the tests answer them in place).
     */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        while (intent.getComponent() == null) {
            intent = nextStarted();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Row i of a list, once the list shows it bound to its data: a list whose data has not come yet shows its empty
     * view as row 0, and a tap there does nothing.
     */
    protected static View row(RecyclerView list, int i) {
        View[] row = new View[1];
        waitFor(() -> {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            if (adapter == null || adapter.getItemCount() <= i || adapter.getItemViewType(i) == BaseQuickAdapter.EMPTY_VIEW) {
                return false;
            }
            list.scrollToPosition(i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            return holder != null && (row[0] = holder.itemView) != null;
        });
        return row[0];
    }

    /**
     * Waits until a dialog that matches shows and returns the one shown last: other screens' loading dialogs may show
     * after the one a test waits for.
     */
    protected static Dialog shownDialog(Predicate<Dialog> wanted) {
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && wanted.test(dialogs.get(i))) {
                    shown[0] = dialogs.get(i);
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * From the app's start: the splash, log-in as this user, then on ChooseCompanyActivity the project found by
     * searching its name and 下一步; returns the home screen.
     */
    protected MainActivity logIn(String user, String password, String project) {
        ChooseCompanyActivity choose = logInToChoose(user, password);
        type(choose, R.id.et_search, project);
        ListView tree = choose.findViewById(R.id.lv_choose_company);
        waitFor(() -> tree.getCount() > 0);
        for (int i = 0; i < tree.getCount(); i++) {
            if (((Node<?>) tree.getAdapter().getItem(i)).get_label().contains(project)) {
                shadowOf(tree).performItemClick(i);
                break;
            }
        }
        click(choose, R.id.rt_next);
        return open(MainActivity.class);
    }

    /** From the app's start, log-in as this user, then 跳过 on ChooseCompanyActivity: all projects ("0"). */
    protected MainActivity logInAllProjects(String user, String password) {
        click(logInToChoose(user, password), R.id.rt_skip);
        return open(MainActivity.class);
    }

    private ChooseCompanyActivity logInToChoose(String user, String password) {
        shown(Robolectric.buildActivity(LaunchActivity.class).setup().get(), "launch");
        LoginActivity login = open(LoginActivity.class);
        shown(login, "login");
        type(login, R.id.et_name, user);
        type(login, R.id.et_pass, password);
        click(login, R.id.rt_login);
        ChooseCompanyActivity choose = open(ChooseCompanyActivity.class);
        shown(choose, "choose_company");
        return choose;
    }

    /** On the home screen, taps the menu tile of this name (turning the menu pages until it shows). */
    protected static void openTile(MainActivity main, String name) {
        ViewPager pager = main.findViewById(R.id.vp_fun);
        waitFor(() -> pager.getAdapter() != null);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            waitFor(() -> true);
            RecyclerView tiles = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerview);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tiles.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (name.equals(((LoginInfoBean.MenuListBean) adapter.getItem(i)).getName())) {
                    tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Called with each screen logIn passes through. */
    protected void shown(Activity activity, String name) {
    }

    /** The first view under root (depth first) that is a TextView showing this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** SPUtils keeps each preferences file in a static map: cleared, so one test's log-in does not log in the next. */
    @After
    public void forgetPreferences() throws Exception {
        Field cache = Class.forName("com.base.util.util.SPUtils").getDeclaredField("SP_MAP");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A phone's storage: mounted (the forms keep photos and recordings there), and the media store Robolectric lacks:
     * starting a camera intent (EXTRA_OUTPUT a file Uri, target SDK below 30) asks it to scan that file; this answer
     * leaves the Uri as it is.
     */
    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
