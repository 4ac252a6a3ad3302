/*
 * Robolectric tests of the home screen's device cards. Each card has a normal and an offline area,
 * each with a count, and tapping an area opens DeviceInfoActivity listing those devices. A listed
 * crane opens TowerMonitorActivity, whose pager holds one page per crane and should start on the
 * tapped one. Rows in the server's devices table decide what the cards, lists and pager show.
 */
package com.velravex.smartsitegov.device;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.DeviceInfoActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.TowerMonitorActivity;

import org.junit.Test;

/** J40: the home screen's device cards open the on- or offline devices of their kind. */
public class DeviceListTest extends DeviceTest {

    @Test
    public void offlineCraneOpensItsMonitor() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        View card = card(main, 0);
        // Card 0 is the crane card here. tv_down_num shows one offline crane, and the list then
        // shows that crane's number, time and project.
        assertEquals("1", text(card, R.id.tv_down_num));
        card.findViewById(R.id.view_offline).performClick();
        DeviceInfoActivity devices = open(DeviceInfoActivity.class);
        RecyclerView list = devices.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("设备编号 TC1001-02", text(row, R.id.tv_code));
        assertEquals("2024-05-06 17:42:10", text(row, R.id.tv_time));
        assertEquals("工程名称：东湖花园二期住宅项目", text(row, R.id.tv_info));
        row.performClick();
        TowerMonitorActivity tower = open(TowerMonitorActivity.class);
        ViewPager cranes = tower.findViewById(R.id.vp_card);
        // Two cranes give two pages, and the offline one sits at index 1, so the monitor must open
        // on page 1.
        waitFor(() -> cranes.getAdapter().getCount() == 2 && cranes.getCurrentItem() == 1);
        assertEquals("离线", text(page(cranes, R.id.tv_top, "TC1001-02"), R.id.tv_state));
    }

    @Test
    public void aCraneWithoutNumberDoesNotStopTheMonitor() {
        // an online crane listed before the others that has no device number yet
        JsonObject unnumbered = new JsonObject();
        unnumbered.addProperty("id", 99);
        unnumbered.addProperty("projectId", "1001");
        unnumbered.addProperty("type", "crane");
        unnumbered.addProperty("online", 1);
        // Added at index 0 of devices, the online crane with no number shifts the others. That
        // gives three pages, with the offline crane now at index 2.
        server.table("devices").add(0, unnumbered);
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        card(main, 0).findViewById(R.id.view_offline).performClick();
        row(open(DeviceInfoActivity.class).findViewById(R.id.recycler_view), 0).performClick();
        ViewPager cranes = open(TowerMonitorActivity.class).findViewById(R.id.vp_card);
        // The monitor must still build every page and select the tapped crane even though one
        // crane has no code.
        waitFor(() -> cranes.getAdapter().getCount() == 3 && cranes.getCurrentItem() == 2);
    }

    @Test
    public void listsMatchTheCardCounts() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        for (int position = 0; position < 3; position++) {
            for (int area : new int[]{R.id.view_normal, R.id.view_offline}) {
                View card = card(main, position);
                // The count is read before the tap and compared as text, so the card must show a
                // bare number equal to the list's item count. Three card positions times two areas
                // give six checks.
                String count = text(card, area == R.id.view_normal ? R.id.tv_normal_num : R.id.tv_down_num);
                card.findViewById(area).performClick();
                DeviceInfoActivity devices = open(DeviceInfoActivity.class);
                RecyclerView list = devices.findViewById(R.id.recycler_view);
                waitFor(() -> String.valueOf(list.getAdapter().getItemCount()).equals(count));
            }
        }
    }
}
