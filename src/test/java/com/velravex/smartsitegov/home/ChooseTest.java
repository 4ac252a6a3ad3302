/*
 * Tests choosing a company and a project, from log-in, from the home screen's header, and by
 * scanning a project code. The tests drive screens through the HomeBase helpers and read the
 * chosen project back from the header and from UserInfoBean. A scan is either run for real, by
 * feeding ScanActivity a camera frame built to hold a QR code, or skipped by handing a result
 * intent carrying "SCAN_DATA" straight back to the screen that asked for it. Codes that match no
 * project must leave the stored project as it was.
 */
package com.velravex.smartsitegov.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.scan.ScanActivity;
import com.common.util.scan.encoding.EncodingHandler;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ChooseCompanyActivity;
import com.velravex.smartsitegov.activity.ChooseProjectActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.view.treeview.Node;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J2: choosing the company and project, from log-in and from the home screen's header, and scanning a project code. */
public class ChooseTest extends HomeBase {

    @Test
    public void homeSwitchesProjectFromTheListAndReopensTheCompanyTree() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        click(main, R.id.rt_org_name);
        ChooseProjectActivity projects = open(ChooseProjectActivity.class);
        // Reached from the home screen rather than from log-in, the project list hides its skip
        // row.
        assertEquals(View.GONE, projects.findViewById(R.id.ll_skip).getVisibility());
        type(projects, R.id.et_search, "滨江");
        RecyclerView list = projects.findViewById(R.id.rv_choose_project);
        // The search narrows the list asynchronously, so this waits until only one row is left.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("滨江科技园综合楼项目", ((TextView) list.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        // The tap picks the row and rt_next confirms it, which opens the home screen again.
        list.getChildAt(0).performClick();
        click(projects, R.id.rt_next);
        MainActivity home = open(MainActivity.class);
        // The fourth count changes to 2 only once the new project's data has loaded, so the header
        // is checked after that.
        waitFor(() -> "2".equals(HomeBase.text(home, R.id.tv_forth_count)));
        assertEquals("滨江科技园综合楼项目", HomeBase.text(home, R.id.rt_org_name));

        click(home, R.id.iv_choose_company);
        ChooseCompanyActivity companies = open(ChooseCompanyActivity.class);
        assertEquals(View.GONE, companies.findViewById(R.id.ll_skip).getVisibility());
        @SuppressWarnings("unchecked")
        List<CompanyChildBean> tree = (List<CompanyChildBean>) companies.getIntent().getSerializableExtra("CHOOSE_COMPANY_DATA");
        assertEquals("示例市住房和城乡建设局", tree.get(0).getName());
    }

    @Test
    public void theCompanyTreeNarrowsBySearchAndNeedsAProjectPicked() {
        logInOnly();
        ChooseCompanyActivity choose = open(ChooseCompanyActivity.class);
        ListView tree = choose.findViewById(R.id.lv_choose_company);
        // The tree is loaded before searching, so that the search narrows real data.
        waitFor(() -> tree.getCount() > 0);
        type(choose, R.id.et_search, "东区");
        waitFor(() -> labels(tree).get(0).equals("东区住房和城乡建设局"));
        // Going on with nothing picked is refused with a toast.
        click(choose, R.id.rt_next);
        waitForToast("请选择项目!");
        // an organisation is no project: tapping it picks nothing
        shadowOf(tree).performItemClick(0);
        click(choose, R.id.rt_next);
        waitFor(() -> true);
        // A null here means that no screen was started, so the project choice is still missing.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void scanningAProjectCodeSwitchesHomeToThatProject() throws Exception {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        click(main, R.id.iv_white_scan);
        // The scan screen is started for a result, possibly after queued work, so this waits for
        // the request.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Request code 200 is the one the home screen uses to route the scan's result.
        assertEquals(200, scan.requestCode);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        // the camera's next preview frame shows the code of project 1003
        Camera camera = Camera.open();
        // The frame is decoded within this call, so the scanner's result is already set on the
        // next line.
        scanner.onPreviewFrame(frame(camera, "1003"), camera);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result intent is handed back to the home screen as the answer to its
        // request.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        MainActivity home = open(MainActivity.class);
        waitFor(() -> "东区第三小学改扩建项目".equals(HomeBase.text(home, R.id.rt_org_name)));
        // The stored project id follows the scanned code.
        assertEquals("1003", UserInfoBean.getSpProjectId());
    }

    @Test
    public void aCodeOfNoProjectKeepsTheProject() {
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        click(main, R.id.iv_white_scan);
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Code 9999 matches no project, so a toast is shown and the stored project stays 1001.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_DATA", "9999"));
        assertEquals("暂无该项目!", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", UserInfoBean.getSpProjectId());
    }

    @Test
    public void aProjectCodeScannedOnTheCompanyTreeSwitchesThroughTheServer() {
        logInOnly();
        ChooseCompanyActivity choose = open(ChooseCompanyActivity.class);
        click(choose, R.id.iv_scan);
        Intent scan = nextStarted();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // On the company tree the scanner is skipped: code 1004 is handed back directly, and the
        // switch goes through the server.
        shadowOf(choose).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_DATA", "1004"));
        MainActivity home = open(MainActivity.class);
        assertEquals("西区人民医院门诊楼项目", HomeBase.text(home, R.id.rt_org_name));
    }

    /** A camera preview frame (NV21: luminance, then colour) holding the QR code of this text, white around it. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The frame must match the camera's preview size for the scanner to read it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width × height luminance bytes followed by half as many interleaved colour
        // bytes, hence 3/2. A 640×480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 makes every luminance byte white; the colour bytes are overwritten below.
        Arrays.fill(frame, (byte) 255);
        // The code takes half of the shorter side, leaving a white border all round for the
        // decoder to find it.
        Bitmap code = EncodingHandler.createQRCode(text, Math.min(size.width, size.height) / 2);
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Row-major luminance index. Only fully opaque black pixels become dark (0); every
                // other pixel is white (255).
                frame[(top + y) * size.width + left + x] = (byte) (code.getPixel(x, y) == 0xff000000 ? 0 : 255);
            }
        }
        // 128 is neutral colour, so the frame is grey-scale.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        return frame;
    }

    /**
     * Reads each node's label from the tree's adapter, in list order.
     */
    private static List<String> labels(ListView tree) {
        String[] labels = new String[tree.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((Node<?>) tree.getAdapter().getItem(i)).get_label();
        }
        return Arrays.asList(labels);
    }
}
