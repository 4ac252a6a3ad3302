/*
 * Checks the issue board's tab counts and lists against seeded issues, and the detail and
 * rectification record screens of one issue. It also checks that each board tile reads only the
 * issue tables of its own management type.
 */
package com.velravex.smartsitegov.quality;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ManagementActivity;
import com.velravex.smartsitegov.activity.ManagementDetailActivity;
import com.velravex.smartsitegov.activity.RectifyRecordActivity;

import org.junit.Test;

/** J12: the issue board, an issue's detail and its rectification records. */
public class IssueBoardTest extends QualityTest {

    @Test
    public void boardCountsListsAndOpensAnIssueWithItsRectifications() {
        // One type-1 issue at status 1 and a rectified one at status 2, so 待整改 and 待复查 count 1
        // each and 复查通过 counts 0.
        issue(1, 1, "外架连墙件缺失");
        rectified();

        ManagementActivity board = board("zhangwei", "zw1234", "安全管理");
        waitFor(() -> tab(board, 2).equals("待复查\n (1) "));
        assertEquals("待整改\n (1) ", tab(board, 1));
        assertEquals("复查通过\n (0) ", tab(board, 4));

        row(rows(list(page(board, 2)), 1), 0).performClick();
        ManagementDetailActivity detail = open(ManagementDetailActivity.class);
        TextView state = detail.findViewById(R.id.tv_state);
        waitFor(() -> state.getText().toString().equals("已整改未复查"));
        assertEquals("临边防护栏杆松动", ((TextView) detail.findViewById(R.id.tv_question_content)).getText().toString());
        assertEquals("王强", ((TextView) detail.findViewById(R.id.tv_change_name)).getText().toString());

        click(detail, R.id.ll_record);
        RectifyRecordActivity records = open(RectifyRecordActivity.class);
        // The rectify row seeded by rectified() is the one record listed.
        rows(records.findViewById(R.id.recyclerview), 1);
        assertEquals("王强", ((TextView) records.findViewById(R.id.recyclerview).findViewById(R.id.tv_first_name)).getText().toString());
    }

    @Test
    public void eachTileReadsItsOwnTypesTables() {
        // Only the type-3 rows count on this tile: status 1 gives 待整改 1, status 4 lands on tab 3
        // (复查不通过) through page's mapping, and the type-1 issue is ignored.
        issue(1, 1, "外架连墙件缺失");
        issue(3, 1, "基坑临边未设防护");
        issue(3, 4, "塔吊附着松动");
        ManagementActivity board = board("zhangwei", "zw1234", "安全整改(住建局)");
        assertEquals("住建局安全管理", ((TextView) board.findViewById(R.id.middle_title)).getText().toString());
        waitFor(() -> tab(board, 3).equals("复查不通过\n (1) "));
        assertEquals("待整改\n (1) ", tab(board, 1));
        // The one 待整改 row must be the type-3 issue.
        row(rows(list(page(board, 1)), 1), 0).performClick();
        ManagementDetailActivity detail = open(ManagementDetailActivity.class);
        TextView content = detail.findViewById(R.id.tv_question_content);
        waitFor(() -> content.getText().toString().equals("基坑临边未设防护"));
    }
}
