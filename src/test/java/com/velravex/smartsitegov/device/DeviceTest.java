package com.velravex.smartsitegov.device;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the device-area tests: rows of lists, pages of pagers, screens that are left again. */
public abstract class DeviceTest extends AppTest {

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The page of a pager whose view with this id shows this text. */
    protected static View page(ViewPager pager, int id, String shown) {
        View[] page = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (shown.equals(text(pager.getChildAt(i), id))) {
                    page[0] = pager.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** The home screen's device card at this position (cranes, lifts, dust monitors), swiped to. */
    protected static View card(MainActivity main, int position) {
        ViewPager cards = main.findViewById(R.id.vp_card);
        waitFor(() -> cards.getAdapter().getCount() == 3);
        cards.setCurrentItem(position, false);
        return page(cards, R.id.tv_type, new String[]{"塔吊总数", "升降机总数", "扬尘机总数"}[position]);
    }

    /** Like open, but keeps the controller so that the test can leave the screen. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
