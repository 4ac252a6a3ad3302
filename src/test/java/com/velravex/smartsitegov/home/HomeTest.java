package com.velravex.smartsitegov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ChooseProjectListActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.WorkRemindActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** J3: the home screen after log-in, its counts and tiles, and the rules they rest on. */
@Config(shadows = ShadowCityGeocoder.class)
public class HomeTest extends HomeBase {

    @Test
    public void homeShowsTheProjectsCountsDevicesNoticeWeatherAndTiles() {
        locatedInShenzhen();
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        waitFor(() -> !text(main, R.id.tv_forth_count).isEmpty() && !text(main, R.id.rt_weather).isEmpty()
                && !banner(main).isEmpty() && cards(main).size() == 3);
        assertEquals("东湖花园二期住宅项目", text(main, R.id.rt_org_name));
        assertEquals("2 1 3 4", text(main, R.id.tv_first_count) + " " + text(main, R.id.tv_second_count) + " "
                + text(main, R.id.tv_third_count) + " " + text(main, R.id.tv_forth_count));
        assertEquals("[塔吊总数 2 1 1, 升降机总数 1 1 0, 扬尘机总数 1 1 0]", cards(main).toString());
        assertEquals("关于开展汛期施工安全专项检查的通知", banner(main));
        assertEquals("低温 24℃~高温 31℃", text(main, R.id.rt_weather));
        // 27 menu names of the user, then the fixed 设备管理, 物料统计, 临边防护
        List<String> tiles = tiles(main);
        assertEquals(30, tiles.size());
        assertEquals("\u5de5\u7a0b\u6982\u51b5", tiles.get(0));
        assertEquals("[设备管理, 物料统计, 临边防护]", tiles.subList(27, 30).toString());
    }

    @Test
    public void badgesCountWhatTheServerHoldsWhenHomeRefreshes() {
        // seeded: 4 reminders awaiting zhangwei in the project and 3 open alarms of its devices; one more of each is put
        // before the app starts, as no answer of the home screen's first load may then still read the server without them
        server.put("alarms", JsonParser.parseString("{\"deviceNo\":\"TC1001-02\",\"flag\":1,\"alarmInfo\":\"力矩超限\","
                + "\"deviceTime\":\"2024-05-09 08:00:00\",\"status\":0}").getAsJsonObject());
        server.put("backlog", JsonParser.parseString("{\"projectId\":\"1001\",\"remind\":\"quality\",\"waitingFor\":\"101\","
                + "\"flag\":\"楼板裂缝\",\"checkTime\":\"2024-05-09 09:00:00\"}").getAsJsonObject());
        // another project's item and one awaiting someone else count for nobody here
        server.put("backlog", JsonParser.parseString("{\"projectId\":\"1002\",\"remind\":\"quality\",\"waitingFor\":\"101\"}").getAsJsonObject());
        server.put("backlog", JsonParser.parseString("{\"projectId\":\"1001\",\"remind\":\"quality\",\"waitingFor\":\"102\"}").getAsJsonObject());
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // the first load's answers may come before the menu pages exist, whose tiles then show no badge
        ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh_layout)).autoRefresh(0);
        waitFor(() -> "5".equals(badge(main, "\u5de5\u4f5c\u63d0\u9192")) && "4".equals(badge(main, "\u98ce\u9669\u9884\u8b66")));
    }

    @Test
    public void allProjectsSendsTilesThroughTheProjectList() {
        MainActivity main = skipToAllProjects();
        assertEquals("所有项目", text(main, R.id.rt_org_name));
        openTile(main, "\u5de5\u4f5c\u63d0\u9192");
        ChooseProjectListActivity list = open(ChooseProjectListActivity.class);
        assertEquals(9, list.getIntent().getIntExtra("CHOOSE_COMPANY_TYPE", -1));
        RecyclerView projects = list.findViewById(R.id.recycle_view);
        waitFor(() -> projects.getChildCount() > 0);
        for (int i = 0; i < projects.getChildCount(); i++) {
            TextView name = projects.getChildAt(i).findViewById(R.id.tv_company);
            if (name.getText().toString().equals("滨江科技园综合楼项目")) {
                projects.getChildAt(i).performClick();
            }
        }
        WorkRemindActivity remind = open(WorkRemindActivity.class);
        assertEquals("1002", remind.getIntent().getStringExtra("key_project_id"));
        // tiles that need no project open their screen directly
        openTile(main, "\u4e34\u8fb9\u9632\u62a4");
        assertEquals("com.velravex.smartsitegov.activity.WebActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void withNoNoticesTheBannerSaysSoAndOpensNothing() {
        server.table("notices").clear();
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        waitFor(() -> "暂无公告".equals(banner(main)));
        ((ViewGroup) main.findViewById(R.id.text_banner)).getChildAt(0).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aUserSeesTilesOnlyForHisMenus() {
        MainActivity main = logIn("wangqiang", "wq1234", "东湖花园二期住宅项目");
        assertEquals("[\u5de5\u7a0b\u6982\u51b5, \u5b89\u5168\u7ba1\u7406, \u8d28\u91cf\u7ba1\u7406, \u5de5\u4f5c\u63d0\u9192, "
                + "\u5b89\u5168\u7ba1\u7406\uff08\u533a\u57df\uff09, \u8d28\u91cf\u7ba1\u7406\uff08\u533a\u57df\uff09, 设备管理, 物料统计, 临边防护]",
                tiles(main).toString());
    }

}
