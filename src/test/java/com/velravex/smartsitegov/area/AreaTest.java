package com.velravex.smartsitegov.area;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.ManagementSafeAreaActivity;
import com.velravex.smartsitegov.activity.SafeAreaDetailActivity;
import com.velravex.smartsitegov.activity.SafeAreaListActivity;
import com.velravex.smartsitegov.activity.SafeRectifyRecordActivity;

import org.junit.Test;

/** Area supervision (区域): the board, items, check sheets, rectification sheets, reviews and attachments. */
public class AreaTest extends AppTest {

    @Test
    public void theBoardCountsSheetsAndLeadsToAnItemAndItsRectification() {
        ManagementSafeAreaActivity board = board("zhangwei", "zw1234", "安全管理（区域）");
        ViewPager tabs = board.findViewById(R.id.quality_viewpager);
        waitFor(() -> "待整改\n (2) ".equals(String.valueOf(tabs.getAdapter().getPageTitle(1))));
        assertEquals("检查\n (1) ", tabs.getAdapter().getPageTitle(0));
        assertEquals("待复查\n (1) ", tabs.getAdapter().getPageTitle(2));
        View toRectify = row(page(board, 1), 1);
        assertEquals("编号 AQZG0001", text(toRectify, R.id.tv_check_num));
        assertEquals("整改单(1/2)", text(toRectify, R.id.tv_check_list));

        toRectify.findViewById(R.id.tv_detail).performClick();
        SafeAreaListActivity list = open(SafeAreaListActivity.class);
        waitFor(() -> items(list, R.id.recycler_view) == 1);
        View item = row(list.findViewById(R.id.recycler_view), 0);
        assertEquals("1#楼2F 待整改", text(item, R.id.tv_name) + " " + text(item, R.id.tv_rectify));
        item.performClick();
        SafeAreaDetailActivity detail = open(SafeAreaDetailActivity.class);
        waitFor(() -> "待整改".equals(text(detail.getWindow().getDecorView(), R.id.tv_state)));
        assertEquals("王强", text(detail.getWindow().getDecorView(), R.id.tv_change_name));

        // the sheet awaiting review: its item's rectification record
        row(page(board, 2), 0).findViewById(R.id.tv_detail).performClick();
        SafeAreaListActivity review = open(SafeAreaListActivity.class);
        waitFor(() -> items(review, R.id.recycler_view) == 1);
        row(review.findViewById(R.id.recycler_view), 0).performClick();
        SafeAreaDetailActivity reviewed = open(SafeAreaDetailActivity.class);
        waitFor(() -> "整改记录".equals(text(reviewed.getWindow().getDecorView(), R.id.tv_record)));
        click(reviewed, R.id.ll_record);
        SafeRectifyRecordActivity records = open(SafeRectifyRecordActivity.class);
        waitFor(() -> items(records, R.id.recyclerview) == 1);
        assertEquals("电箱已重新接地", text(row(records.findViewById(R.id.recyclerview), 0), R.id.tv_first_content));
    }

    // ---- helpers ----

    /** From the start to the area board of this tile. */
    private ManagementSafeAreaActivity board(String user, String password, String tile) {
        MainActivity main = logIn(user, password, "东湖花园二期住宅项目");
        openTile(main, tile);
        return open(ManagementSafeAreaActivity.class);
    }

    /** The list of the board's tab at this index, once loaded. */
    private static RecyclerView page(ManagementSafeAreaActivity board, int tab) {
        Fragment f = board.getSupportFragmentManager().getFragments().get(tab);
        waitFor(() -> f.getView() != null && ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter()).getData().size() > 0);
        return f.getView().findViewById(R.id.recyclerview);
    }

    private static int items(Activity activity, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData().size();
    }

    /** The row at this position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
