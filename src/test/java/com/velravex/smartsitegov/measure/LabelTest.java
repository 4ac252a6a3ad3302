/*
 * Tests label printing from the 标签打印 tile with a paired Bluetooth printer set up on the shadow
 * adapter. The first test filters the list by dictated search, picks the printer from the connect
 * dialog and prints one chosen component through a preview and a confirm. The bytes the app writes
 * to the printer socket are collected on a background thread and decoded as GB2312 to check the
 * print commands, and the server's component row is checked for its print status. The second test
 * checks the toasts shown when a component or a printer is missing.
 */
package com.velravex.smartsitegov.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.util.baseui.dialog.ConfirmDialogFragment;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.LabelActivity3;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.util.printer.DeviceConnFactoryManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelTest extends MeasureTest {

    @Test
    public void labelsOfChosenComponentsArePrintedOnThePairedPrinterAndMarkedPrinted() throws Exception {
        LabelActivity3 labels = openLabels();
        View root = labels.getWindow().getDecorView();
        // Five components are listed, one of them already printed in the seed.
        assertEquals(list("1#-1F-KZ02 未打印", "1#-1F-KZ03 未打印", "1#-1F-QB01 未打印", "1#-2F-KZ01 未打印", "2#-1F-KZ01 已打印"), labelRows(root));
        // the search, dictated
        SpeechRecognizer.hear(file("search.wav", "RIFF-search"), "KZ02。");
        record(labels, R.id.voice_img, 300);
        waitFor(() -> labelRows(root).equals(list("1#-1F-KZ02 未打印")));
        assertEquals("KZ02", text(root, R.id.search_edit));
        // Tapping the title opens the connect dialog listing the bonded printer; tapping that row
        // connects, after which the title names the printer.
        click(root, R.id.title_txt);
        Dialog connect = ShadowDialog.getLatestDialog();
        RecyclerView devices = rows(connect.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals("标签打印机（GP-M332）", text(devices.getChildAt(0), R.id.name_txt));
        tap(devices, 0);
        waitFor(() -> "打印机（GP-M332）".equals(text(root, R.id.title_txt)));
        // Reading starts as soon as the socket exists and before anything is printed, so the print
        // output is captured as it arrives.
        ByteArrayOutputStream printed = drain(printerSocket());
        // Choose the first row, tap print, accept the preview's print button, then confirm the
        // `ConfirmDialogFragment` the activity shows.
        click(rows(root, R.id.recycle_view).getChildAt(0), R.id.select_img);
        click(root, R.id.print_txt);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.findViewById(R.id.print_txt).performClick());
        waitFor(() -> labels.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialogFragment));
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) labels.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialogFragment).findFirst().get();
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(printed).contains("PRINT 1,1"));
        assertTrue(text(printed), text(printed).contains("构件编号：1#-1F-KZ02") && text(printed).contains("BITMAP 350,125"));
        // The server row with id 2 gains a print status, and a fresh search for that component
        // shows it as printed.
        waitFor(() -> server.row("mComponents", "id", "2").has("printStatus"));
        type(labels, R.id.search_edit, "1#-1F-KZ02");
        waitFor(() -> labelRows(root).equals(list("1#-1F-KZ02 已打印")));
    }

    @Test
    public void printingNeedsAChosenComponentAndAConnectedPrinter() {
        LabelActivity3 labels = openLabels();
        View root = labels.getWindow().getDecorView();
        click(root, R.id.print_txt);
        assertEquals("请选择构件", ShadowToast.getTextOfLatestToast());
        // After the first toast, `select_txt` chooses rows, so the second tap gets past the
        // component check to the printer check.
        click(root, R.id.select_txt);
        click(root, R.id.print_txt);
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());
        assertEquals("请连接打印机", text(root, R.id.title_txt));
        // Only the one component seeded as printed has a status, so nothing was marked printed.
        assertEquals(1, server.table("mComponents").stream().filter(c -> c.has("printStatus")).count());
    }

    /** A phone with Bluetooth on and a label printer paired, from the start to the 标签打印 tile. */
    private LabelActivity3 openLabels() {
        // Grants the Bluetooth permissions for connecting and the audio and storage permissions
        // for dictation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A named remote device is made the only bonded device, so it is the one the connect
        // dialog can offer.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:5C:1F");
        ((ShadowBluetoothDevice) org.robolectric.shadow.api.Shadow.extract(printer)).setName("Printer_5C1F");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        MainActivity main = logIn("zhangwei", "zw1234", "东湖花园二期住宅项目");
        openTile(main, "标签打印");
        LabelActivity3 labels = open(LabelActivity3.class);
        waitFor(() -> labelRows(labels.getWindow().getDecorView()).size() == 5);
        return labels;
    }

    private static List<String> labelRows(View root) {
        RecyclerView list = rows(root, R.id.recycle_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a `name_txt` view are skipped.
            if (list.getChildAt(i).findViewById(R.id.name_txt) != null) {
                rows.add(text(list.getChildAt(i), R.id.name_txt) + " " + text(list.getChildAt(i), R.id.has_print_txt));
            }
        }
        return rows;
    }

    /** The socket the app opened to the printer. */
    private static BluetoothSocket printerSocket() throws Exception {
        // Must run after connecting: it reads the private `socket` field of the first connection
        // manager's port by reflection.
        Object port = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort;
        Field socket = port.getClass().getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(port);
    }

    /** Collects, on a thread of its own, the bytes that reach the printer. */
    private static ByteArrayOutputStream drain(BluetoothSocket socket) {
        // The shadow socket's output sink yields what the app writes. A daemon thread keeps the
        // test thread free and does not hold the JVM open if the stream never ends.
        InputStream in = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // `out` is shared with `text()`, which locks the same object, so a read never
                    // sees a half-written chunk.
                    synchronized (out) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException ignored) {
                // the app closed the socket
            }
        });
        reader.setDaemon(true);
        reader.start();
        return out;
    }

    private static String text(ByteArrayOutputStream printed) {
        synchronized (printed) {
            // The print commands carry the label text in GB2312, so decoding with that charset
            // makes the label content searchable as Java text.
            return new String(printed.toByteArray(), Charset.forName("GB2312"));
        }
    }
}
