/*
 * Shared base for the home-screen tests. A `@Before` step grants storage, camera, audio and
 * location permissions. Helpers walk from launch through log-in to `MainActivity`, and readers
 * turn what the main screen shows into strings and lists that tests can assert on. The log-in path
 * runs `LaunchActivity`, then `LoginActivity` with fixed credentials, then optionally the skip
 * button on `ChooseCompanyActivity` before `MainActivity`. The card and tile readers step their
 * ViewPagers through every page, because only attached pages have child views to read. As a side
 * effect, each reader leaves the pager on its last page.
 */
package com.velravex.smartsitegov.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.ViewFlipper;

import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ChooseCompanyActivity;
import com.velravex.smartsitegov.activity.LaunchActivity;
import com.velravex.smartsitegov.activity.LoginActivity;
import com.velravex.smartsitegov.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Home-screen tests: the user has granted the permissions home asks for; helpers read what home shows. */
abstract class HomeBase extends AppTest {

    @Before
    public void grantPermissions() {
        // Granted before every test so that no screen under test stops at a runtime permission
        // request; both location permissions are included so the fix set by `locatedInShenzhen`
        // may be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** From log-in, 跳过 on the company tree: all projects ("0"). */
    MainActivity skipToAllProjects() {
        // Order matters: `ChooseCompanyActivity` is started by the log-in, so it is opened after
        // `logInOnly` and before `MainActivity`, which the skip button starts.
        logInOnly();
        ChooseCompanyActivity choose = open(ChooseCompanyActivity.class);
        click(choose, R.id.rt_skip);
        return open(MainActivity.class);
    }

    /**
     * Stops right after tapping log-in, so whichever screen log-in starts is left for the caller
     * to open.
     */
    void logInOnly() {
        // The launch screen runs first so that the `LoginActivity` opened next is the one it leads
        // to.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_name, "zhangwei");
        type(login, R.id.et_pass, "zw1234");
        click(login, R.id.rt_login);
    }

    /** The device's last fix lies in Shenzhen, and the app may read it. */
    static void locatedInShenzhen() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled as well as given a fix, so code that checks the provider before
        // reading its last fix still finds one.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Throws `ClassCastException` if the id names a view that is not a `TextView`, and
     * `NullPointerException` if the activity's layout lacks it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The notice title the banner shows now. */
    static String banner(MainActivity main) {
        // The banner holds the flipper as its first child, and the title is whichever child the
        // flipper currently shows. An empty string stands for a flipper showing nothing yet, so
        // callers can wait for a non-empty banner.
        ViewFlipper flipper = (ViewFlipper) ((ViewGroup) main.findViewById(R.id.text_banner)).getChildAt(0);
        return flipper.getCurrentView() == null ? "" : ((TextView) flipper.getCurrentView()).getText().toString();
    }

    /** Each device card as "type total online offline", in page order. */
    static List<String> cards(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_card);
        List<String> cards = new ArrayList<>();
        // The adapter check sits in the loop condition: before data arrives the pager has no
        // adapter, and the result is an empty list.
        for (int page = 0; pager.getAdapter() != null && page < pager.getAdapter().getCount(); page++) {
            // Switching without animation and then letting pending work run makes the page and its
            // neighbours attach as child views.
            pager.setCurrentItem(page, false);
            waitFor(() -> true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View card = pager.getChildAt(i);
                String text = ((TextView) card.findViewById(R.id.tv_type)).getText() + " " + ((TextView) card.findViewById(R.id.tv_type_num)).getText()
                        + " " + ((TextView) card.findViewById(R.id.tv_normal_num)).getText() + " " + ((TextView) card.findViewById(R.id.tv_down_num)).getText();
                // A ViewPager keeps neighbouring pages attached, so the same card is seen from
                // several positions and is kept only once, judged by its full text. A side effect
                // is that two cards with identical text collapse into one.
                if (!cards.contains(text)) {
                    cards.add(text);
                }
            }
        }
        // Child order inside the pager is not page order, so the list is re-sorted by rank. The
        // sort is stable, so cards of equal rank keep the order in which they were found.
        cards.sort((a, b) -> order(a) - order(b));
        return cards;
    }

    private static int order(String card) {
        // Rank 0 for cards starting with 塔吊, 1 for 升降机, 2 for anything else. For example, "扬尘机总数 1
        // 1 0" ranks 2 and ends up last.
        return card.startsWith("塔吊") ? 0 : card.startsWith("升降机") ? 1 : 2;
    }

    /** The tile names on every menu page, in order. */
    static List<String> tiles(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (View tile : tileViews(main)) {
            names.add(((TextView) tile.findViewById(R.id.tv_menu)).getText().toString());
        }
        return names;
    }

    /** The badge shown on a tile, or null when it is hidden. */
    static String badge(MainActivity main, String name) {
        for (View tile : tileViews(main)) {
            TextView badge = tile.findViewById(R.id.rt_num);
            // Both the label and visibility must match: a tile with the name but a hidden badge is
            // passed over. When nothing qualifies, including a name not shown at all, the result
            // is null.
            if (((TextView) tile.findViewById(R.id.tv_menu)).getText().toString().equals(name) && badge.getVisibility() == View.VISIBLE) {
                return badge.getText().toString();
            }
        }
        return null;
    }

    private static List<View> tileViews(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_fun);
        // The loop below dereferences the adapter, so this waits until the menu pager has one.
        waitFor(() -> pager.getAdapter() != null);
        List<View> tiles = new ArrayList<>();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            waitFor(() -> true);
            // Each page's grid is reached through the fragment the `FragmentPagerAdapter` returns
            // for that position. Its view exists only once the page has been created, which the
            // switch and wait above bring about.
            RecyclerView grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerview);
            for (int i = 0; i < grid.getChildCount(); i++) {
                tiles.add(grid.getChildAt(i));
            }
        }
        return tiles;
    }

    /** Taps the confirm button of the dialog fragment the activity shows. */
    static void confirm(FragmentActivity activity) {
        // Polls until a dialog fragment is showing. After the positive button is clicked, pending
        // work is run so the effects of confirming are in place on return.
        waitFor(() -> dialog(activity) != null);
        dialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    static AlertDialog dialog(FragmentActivity activity) {
        // Returns the first `DialogFragment` with a live dialog, cast to `AlertDialog`. A dialog
        // of another class raises `ClassCastException`, and no showing dialog gives null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }
}
