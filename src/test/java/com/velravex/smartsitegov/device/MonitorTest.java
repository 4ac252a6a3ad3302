package com.velravex.smartsitegov.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.GreenMonitorActivity;
import com.velravex.smartsitegov.activity.LiftMonitorActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.TowerMonitorActivity;
import com.velravex.smartsitegov.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** J41–J43: the live monitors show a device's snapshot, then the readings the stand-in pushes over STOMP. */
public class MonitorTest extends DeviceTest {

    /** Waits until the text of this view in the list's first row differs from what it showed. */
    private static String changes(RecyclerView rows, int id) {
        String before = text(row(rows, 0), id);
        waitFor(() -> !before.equals(text(row(rows, 0), id)));
        return text(row(rows, 0), id);
    }

    /**
     * Logs in to the project and waits for its uuid: the home screen asks for it on its own and tells no one when it
     * has come, and a monitor opened before then subscribes to a topic without it.
     */
    private MainActivity home() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        waitFor(() -> !UserInfoBean.getUuid().isEmpty());
        return main;
    }

    @Test
    public void craneReadingsArePushedUntilLeft() {
        MainActivity main = home();
        openTile(main, "塔吊监管");
        ActivityController<TowerMonitorActivity> tower = start(TowerMonitorActivity.class);
        ViewPager cranes = tower.get().findViewById(R.id.vp_card);
        waitFor(() -> "在线".equals(text(page(cranes, R.id.tv_top, "TC1001-01"), R.id.tv_state)));
        RecyclerView rows = tower.get().findViewById(R.id.recycle_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("幅度", text(row(rows, 0), R.id.tv_margin));
        assertTrue(changes(rows, R.id.tv_margin_num).matches("\\d+\\.\\dm"));
        List<JsonObject> subscribed = server.table("stompSubscriptions");
        assertEquals(1, subscribed.size());
        assertEquals("/topic/current/monitor//5f1c2a90-1001/TC1001-01", subscribed.get(0).get("destination").getAsString());
        tower.pause().stop().destroy();
        waitFor(subscribed::isEmpty);
    }

    @Test
    public void anotherCranesReadingsAreNotShown() {
        MainActivity main = home();
        openTile(main, "塔吊监管");
        TowerMonitorActivity tower = open(TowerMonitorActivity.class);
        RecyclerView rows = tower.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        changes(rows, R.id.tv_margin_num);
        // the second crane is offline: its snapshot reads 0, and no pushes of the first may replace it
        ((ViewPager) tower.findViewById(R.id.vp_card)).setCurrentItem(1);
        waitFor(() -> "0.0m".equals(text(row(rows, 0), R.id.tv_margin_num)));
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals("0.0m", text(row(rows, 0), R.id.tv_margin_num));
        assertEquals("0.0m", text(row(rows, 2), R.id.tv_margin_num));
        assertTrue(server.table("stompSubscriptions").get(0).get("destination").getAsString().endsWith("/TC1001-02"));
    }

    @Test
    public void liftReadingsArePushed() {
        MainActivity main = home();
        openTile(main, "升降机监管");
        LiftMonitorActivity lift = open(LiftMonitorActivity.class);
        RecyclerView rows = lift.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("在线", text(row(rows, 3), R.id.tv_second));
        assertEquals("重量", text(row(rows, 0), R.id.tv_first));
        assertTrue(changes(rows, R.id.tv_second).matches("\\d\\.\\dt"));
    }

    @Test
    public void dustReadingsArePushed() {
        MainActivity main = home();
        openTile(main, "扬尘监管");
        GreenMonitorActivity green = open(GreenMonitorActivity.class);
        RecyclerView rows = green.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals("PM2.5", text(row(rows, 0), R.id.tv_item_green_intro));
        assertEquals("指标75.0μg/m³", text(row(rows, 0), R.id.tv_item_green_stand_num));
        assertTrue(changes(rows, R.id.tv_item_green_num).matches("\\d+μg/m³"));
    }
}
