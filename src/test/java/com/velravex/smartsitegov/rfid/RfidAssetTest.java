/*
 * Covers the RFID screens: the bound-device and bound-point tabs, binding and returning a tag,
 * refused bindings, patrol check-ins, and looking a device up by QR code or NFC. Each test logs in
 * to one project's home screen and opens a tile. Tags are read by calling tap with the tag number
 * on the reader screen that nfcScreen gives. Outcomes are checked through toasts, row texts and
 * the fake server's tables. Several tests rely on seeded bindings: for instance, tag 04a1b2c302
 * starts on the handheld drill and 04c1c2c301 on the east gate post.
 */
package com.velravex.smartsitegov.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.AddSecurityCheckDetailActivity;
import com.velravex.smartsitegov.activity.DataListActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.activity.NFCDeviceDetailActivity;
import com.velravex.smartsitegov.activity.NFCSearchActivity;
import com.velravex.smartsitegov.activity.PdfViewActivity;
import com.velravex.smartsitegov.activity.RfidCheckActivity;
import com.velravex.smartsitegov.activity.RfidCheckRecordDetailActivity;
import com.velravex.smartsitegov.activity.RfidManagementChooseActivity;
import com.velravex.smartsitegov.activity.RfidPropertyBackActivity;
import com.velravex.smartsitegov.activity.RfidPropertyUseActivity;
import com.velravex.smartsitegov.activity.SecurityCheckActivity;
import com.velravex.smartsitegov.activity.SecurityCheckDetailActivity;

import org.junit.Test;

/** RFID tags and patrols: bound devices and points, bind and return a tag, patrol check-ins, device lookup (J34 to J39). */
public class RfidAssetTest extends RfidTest {

    private MainActivity home() {
        return logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
    }

    private RfidManagementChooseActivity assets() {
        openTile(home(), "RFID管理");
        return open(RfidManagementChooseActivity.class);
    }

    /** The texts of every row of a tab's list, once it shows at least one. */
    private static String tab(RfidManagementChooseActivity assets, int tab) {
        // Selects the page without animation, takes that page fragment's view from the adapter,
        // and asks for row 0 first. It then joins every row's texts in adapter order. The item
        // count is read only after that first row, so it reflects the data then loaded.
        ViewPager pages = assets.findViewById(R.id.rfid_viewpager);
        pages.setCurrentItem(tab, false);
        View list = ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView();
        row(list, R.id.recyclerview, 0);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            all.append(texts(row(list, R.id.recyclerview, i)));
        }
        return all.toString();
    }

    /** Lets the screen's first requests answer. */
    private static void settle() {
        // A fixed pause of about 1.5 seconds: the condition stays false until the deadline passes,
        // so nothing specific is awaited.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static RfidPropertyUseActivity use(RfidCheckActivity reader, String label) {
        // Reads the tag, opens the bind form, and pauses so that the form's first requests for
        // that tag have answered before a device or point is chosen.
        tap(reader, label);
        RfidPropertyUseActivity form = open(RfidPropertyUseActivity.class);
        settle();
        return form;
    }

    @Test
    public void boundDevicesAndPoints() {
        RfidManagementChooseActivity assets = assets();
        String devices = tab(assets, 0);
        // A bound row joins device name, tag and bind time with newlines; the full text is the
        // failure message. The cutter starts unbound, so it must not be listed yet.
        assertTrue(devices, devices.contains("交流电焊机\n04a1b2c301\n2024-05-06 08:30:00"));
        assertTrue(devices.contains("手持电钻"));
        assertFalse(devices.contains("切割机"));
        assertTrue(tab(assets, 1).contains("1号楼东门岗\n04c1c2c301"));
    }

    @Test
    public void bindTagToDevice() {
        click(assets(), R.id.iv_use);
        RfidPropertyUseActivity form = use(nfcScreen(), "04d1d2d301");
        click(form, R.id.rt_choose_device);
        pick(form, "切割机");
        // Picking the cutter fills its user into tv_people before anything is submitted.
        assertEquals("孙强", text(form, R.id.tv_people));
        click(form, R.id.button_submit);
        waitForToast("绑定成功");
        // After binding, the cutter is listed with the tag just read.
        assertTrue(tab(open(RfidManagementChooseActivity.class), 0).contains("切割机\n04d1d2d301"));
    }

    @Test
    public void returnTag() {
        click(assets(), R.id.iv_back);
        tap(nfcScreen(), "04a1b2c302");
        RfidPropertyBackActivity form = open(RfidPropertyBackActivity.class);
        // The return form shows the device and user bound to the tag; once the tag is returned,
        // the drill leaves the device tab.
        assertEquals("手持电钻", text(form, R.id.tv_device_type));
        assertEquals("钱磊", text(form, R.id.tv_user_name));
        click(form, R.id.b_back);
        waitForToast("归还成功");
        assertFalse(tab(open(RfidManagementChooseActivity.class), 0).contains("手持电钻"));
    }

    @Test
    public void bindingRefused() {
        click(assets(), R.id.iv_use);
        RfidCheckActivity reader = nfcScreen();
        RfidPropertyUseActivity free = use(reader, "04d1d2d301");
        click(free, R.id.rt_choose_device);
        pick(free, "角磨机");
        click(free, R.id.button_submit);
        // A device with no user, 角磨机 (angle grinder), is refused with the user-cannot-be-empty
        // toast.
        waitForToast("领用人不能为空");
        RfidPropertyUseActivity ofPoint = use(reader, "04c1c2c301");
        click(ofPoint, R.id.rt_choose_device);
        pick(ofPoint, "切割机");
        click(ofPoint, R.id.button_submit);
        // A tag already on a patrol point cannot be bound to a device.
        waitForToast("抱歉，已绑定巡检点");
        RfidPropertyUseActivity ofDevice = use(reader, "04a1b2c301");
        // A tag already on a device cannot be bound to a point either; switching the radio to
        // check point is followed by another pause before the point list is opened.
        ofDevice.findViewById(R.id.radio_check_point).performClick();
        settle();
        click(ofDevice, R.id.tv_check_point_name);
        pick(ofDevice, "配电房");
        click(ofDevice, R.id.button_submit);
        waitForToast("该标签已绑定设备");
        // The refusals left the server unchanged: the device with id 3 still has a JSON null
        // labelNo, and the point with id 3 keeps status 1.
        assertTrue(server.row("rfidDevices", "id", "3").get("labelNo").isJsonNull());
        assertEquals(1, server.row("rfidPoints", "id", "3").get("status").getAsInt());
    }

    @Test
    public void returnedTagBindsAgain() {
        RfidManagementChooseActivity assets = assets();
        click(assets, R.id.iv_back);
        RfidCheckActivity back = nfcScreen();
        tap(back, "04a1b2c302");
        // Returning the drill's tag frees it, so the same tag can then be bound to a point and
        // appears on tab 1 with that point's name.
        click(open(RfidPropertyBackActivity.class), R.id.b_back);
        waitForToast("归还成功");
        click(open(RfidManagementChooseActivity.class), R.id.iv_use);
        RfidPropertyUseActivity form = use(nfcScreen(), "04a1b2c302");
        form.findViewById(R.id.radio_check_point).performClick();
        settle();
        click(form, R.id.tv_check_point_name);
        pick(form, "材料仓库");
        click(form, R.id.button_submit);
        waitForToast("绑定成功");
        assertTrue(tab(open(RfidManagementChooseActivity.class), 1).contains("材料仓库\n04a1b2c302"));
    }

    @Test
    public void patrolCheckIns() {
        openTile(home(), "安保巡检");
        SecurityCheckActivity list = open(SecurityCheckActivity.class);
        // The first patrol record is opened, and its place and checker are read from the detail
        // screen.
        row(list.getWindow().getDecorView(), R.id.recycle_view, 0).performClick();
        SecurityCheckDetailActivity detail = open(SecurityCheckDetailActivity.class);
        assertEquals("1号楼东门岗", text(detail, R.id.tv_place));
        assertEquals("李娜", text(detail, R.id.tv_check_name));
    }

    @Test
    public void checkInAtPoint() {
        openTile(home(), "安保巡检");
        click(open(SecurityCheckActivity.class), R.id.right_text);
        tap(nfcScreen(), "04c1c2c301");
        AddSecurityCheckDetailActivity form = open(AddSecurityCheckDetailActivity.class);
        // The form fills tv_place from the tag's point after opening, so the test waits for it
        // before submitting.
        waitFor(() -> "1号楼东门岗".equals(text(form, R.id.tv_place)));
        click(form, R.id.b_submit);
        waitForToast("打卡成功");
        SecurityCheckActivity list = open(SecurityCheckActivity.class);
        // Asking for row 1 waits for a second row to exist; the new check-in then shows at
        // position 0. The server table grows from one seeded check-in to two, the new one at point
        // 1.
        row(list.getWindow().getDecorView(), R.id.recycle_view, 1);
        assertTrue(texts(row(list.getWindow().getDecorView(), R.id.recycle_view, 0)).contains("1号楼东门岗"));
        assertEquals(2, server.table("patrolCheckIns").size());
        assertEquals("1", server.table("patrolCheckIns").get(1).get("pointId").getAsString());
    }

    @Test
    public void lookUpDeviceByQrCode() {
        MainActivity main = home();
        openTile(main, "设备管理");
        tapInDialog("二维码扫描");
        Intent scanner = nextStarted();
        // Choosing QR scan starts the scanner by class name; its result is faked as a link whose
        // rfid query value is the tag.
        assertEquals("com.common.util.scan.ScanActivity", scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_DATA", "http://203.0.113.10/device?rfid=04a1b2c301"));
        NFCDeviceDetailActivity device = open(NFCDeviceDetailActivity.class);
        waitFor(() -> "交流电焊机".equals(text(device, R.id.device_name_txt)));
        assertEquals("电焊机", text(device, R.id.device_type_txt));
        click(device, R.id.data_btn);
        DataListActivity documents = open(DataListActivity.class);
        View type = row(documents.getWindow().getDecorView(), R.id.recycler_view, 0);
        assertTrue(type.findViewById(R.id.type_layout).performClick());
        waitFor(() -> true);
        // Clicking the type row changes the list, so row 0 is fetched again and its data_layout
        // clicked, which starts the PDF viewer with the document's name.
        row(documents.getWindow().getDecorView(), R.id.recycler_view, 0).findViewById(R.id.data_layout).performClick();
        Intent pdf = nextStarted();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("电焊机产品合格证", pdf.getStringExtra("name"));
    }

    @Test
    public void lookUpDeviceByNfcAndAddRecord() {
        openTile(home(), "设备管理");
        // NFC is switched on before choosing NFC scan, so that the search screen can take the tag
        // read.
        nfcOn();
        tapInDialog("NFC扫描");
        tap(open(NFCSearchActivity.class), "04a1b2c301");
        NFCDeviceDetailActivity device = open(NFCDeviceDetailActivity.class);
        waitFor(() -> "交流电焊机".equals(text(device, R.id.device_name_txt)));
        click(device, R.id.add_btn);
        RfidCheckRecordDetailActivity form = open(RfidCheckRecordDetailActivity.class);
        // The add-record form carries the tag of the device just looked up.
        assertEquals("04a1b2c301", text(form, R.id.tv_tag));
    }
}
