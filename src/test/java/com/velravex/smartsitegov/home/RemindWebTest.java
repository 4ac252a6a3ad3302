/*
 * Drives three home-screen tiles after logging in to the seeded project. The tile leading to
 * `WorkRemindActivity` is checked through its tab counts, rows and the screen a row tap starts.
 * The briefing tile opens `WebViewActivity`, whose JavaScript bridge is invoked by reflection just
 * as the page's script would call it. The edge tile opens `WebActivity` with its title and page.
 * Each test logs in, opens a tile, opens the started activity and reads views or shadow state; any
 * server change is made before the screen that reads it loads.
 */
package com.velravex.smartsitegov.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.WebActivity;
import com.velravex.smartsitegov.activity.WebViewActivity;
import com.velravex.smartsitegov.activity.WorkRemindActivity;
import com.velravex.smartsitegov.bean.JobReminderBean;
import com.velravex.smartsitegov.bean.UserInfoBean;

import org.junit.Test;

import java.lang.reflect.Method;

/** J58 work reminders, J59 daily safety briefing, J60 edge protection: tiles of the home screen. */
public class RemindWebTest extends HomeBase {

    @Test
    public void workRemindersListTheUsersOpenItemsOfTheProjectAndOpenTheirBoard() {
        // The issue is put after log-in but before the tile is opened, so the reminder screen's
        // own load already sees it.
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        // besides the seeded backlog: a safety issue (management type 1) now awaiting zhangwei
        server.put("qm1Issues", JsonParser.parseString("{\"projectId\":\"1001\",\"waitingFor\":\"101\",\"positionName\":\"3号楼外架\","
                + "\"checkTime\":\"2024-05-01 09:00:00\",\"checkUser\":\"102\",\"userRectify\":\"101\",\"status\":2}").getAsJsonObject());
        openTile(main, "\u5de5\u4f5c\u63d0\u9192");
        WorkRemindActivity remind = open(WorkRemindActivity.class);
        TabLayout tabs = remind.findViewById(R.id.tab_layout);
        // Tab titles gain a parenthesised count only once counts have arrived, so waiting for "("
        // on the first tab waits for the loaded state.
        waitFor(() -> tabs.getTabAt(0).getText().toString().contains("("));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // The first tab's 3 includes the issue put above, which becomes the third row (adapter
        // index 2) checked below.
        assertEquals("安全(3) 质量(1) RFID(1) 安全风险(0) 质量风险(0) ", titles.toString());
        // `findViewById` on the pager returns the first list found beneath it, which is the one
        // for the first tab.
        RecyclerView rows = ((android.support.v4.view.ViewPager) remind.findViewById(R.id.view_pager)).findViewById(R.id.recycle_view);
        // Waits for both three items and a laid-out first row, since the adapter can report items
        // before any row view exists.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildAt(0).findViewById(R.id.tv_title) != null);
        assertEquals("基坑东侧堆土过近", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("专项检查", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("王强", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_point)).getText().toString());
        // The issue row is read from the adapter item rather than its views, to check the user
        // names the screen resolved for the checker and the rectifier.
        JobReminderBean.ListBean issue = (JobReminderBean.ListBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(2);
        assertEquals("3号楼外架 李娜 张伟", issue.getFlag() + " " + issue.getCheckUserName() + " " + issue.getRectifyUserName());
        rows.getChildAt(0).performClick();
        Intent board = nextStarted();
        assertEquals("com.velravex.smartsitegov.activity.ManagementActivity", board.getComponent().getClassName());
        assertEquals("1001", board.getStringExtra("PROJECT_ID"));
        // The row tap stores management type 1 in `UserInfoBean`, which the started screen reads
        // alongside the project id extra.
        assertEquals(1, UserInfoBean.getSpManagementType());
    }

    @Test
    public void dailySafetyBriefingShowsItsPageWhichMayCloseIt() throws Exception {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "\u6bcf\u65e5\u5b89\u5168\u5ba3\u8bb2");
        WebViewActivity page = open(WebViewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_view_layout)).getChildAt(0);
        assertEquals("http://203.0.113.10/preach/#/teachSafetyList", shadowOf(web).getLastLoadedUrl());
        // the page's close button: dsbridge.js calls finishPage through the bridge
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "finishPage", "{\"data\":null}");
        // Closing shows up as `isFinishing` only after the work posted by the bridge call has run.
        waitFor(page::isFinishing);
    }

    @Test
    public void theBriefingPageGetsEachRightUnderItsOwnFlag() throws Exception {
        // The user's operations are replaced before log-in with just select and update. The reply
        // must therefore give update the flag 1 and give insert and delete 0 each, one flag per
        // right.
        server.row("users", "loginName", "zhangwei").addProperty("operations", "select,update");
        openTile(logIn("zhangwei", "zw1234", "东湖花园二期住宅项目"), "\u6bcf\u65e5\u5b89\u5168\u5ba3\u8bb2");
        WebView web = (WebView) ((ViewGroup) open(WebViewActivity.class).findViewById(R.id.web_view_layout)).getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String reply = (String) call.invoke(bridge, "getUserInfoFromNative", "{\"data\":null}");
        // The reply's `data` member is itself a JSON string, so it is read as a string and
        // searched for the flag fragments.
        String info = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
        assertTrue(info, info.contains("\"teach_insert\":0") && info.contains("\"teach_update\":1") && info.contains("\"teach_delete\":0"));
    }

    @Test
    public void edgeProtectionShowsItsPageUnderItsTitle() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "\u4e34\u8fb9\u9632\u62a4");
        WebActivity page = open(WebActivity.class);
        ViewGroup head = page.findViewById(R.id.head_view);
        // The head view's second child holds the title text.
        assertEquals("临边防护", ((TextView) head.getChildAt(1)).getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_view_layout)).getChildAt(0);
        // Only the path suffix is checked, leaving the host open.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/lingbian/index.html"));
    }
}
