package com.velravex.smartsitegov.rfid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.util.util.NfcUtils;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.RfidCheckActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Helpers of the RFID tests: NFC tags handed to the reading screen, list rows and bottom-dialog choices. */
abstract class RfidTest extends AppTest {

    /** The phone has already granted what the home screen asks for. */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Waits for RfidCheckActivity, with the phone's NFC switched on. */
    static RfidCheckActivity nfcScreen() {
        nfcOn();
        return open(RfidCheckActivity.class);
    }

    static void nfcOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ((ShadowNfcAdapter) Shadow.extract(NfcUtils.getInstance().getNfcAdapter())).setEnabled(true);
    }

    /** Hands the screen the NFC intent of a tag whose id is this label number (hex). */
    static void tap(Activity screen, String label) {
        byte[] id = new byte[label.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(label.substring(2 * i, 2 * i + 2), 16);
        }
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(screen, intent);
    }

    /** Row i of the list of this id under parent, once the list shows it bound to its data. */
    static View row(View parent, int listId, int i) {
        return row((RecyclerView) parent.findViewById(listId), i);
    }

    /** Taps the row holding this text in the list of the bottom dialog shown last. */
    static void pick(FragmentActivity screen, String text) {
        assertTrue(dialogRow(screen, text).performClick());
        waitFor(() -> true);
    }

    /** Ticks the person of this name in the notify dialog and confirms. */
    static void pickChecked(FragmentActivity screen, String name) {
        dialogRow(screen, name).findViewById(R.id.check).performClick();
        assertTrue(dialogView(screen).findViewById(R.id.tv_sure).performClick());
        waitFor(() -> true);
    }

    private static View dialogView(FragmentActivity screen) {
        View[] shown = new View[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null) {
                    shown[0] = f.getView();
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static View dialogRow(FragmentActivity screen, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView list = dialogView(screen).findViewById(R.id.recycle_view);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && texts(row.itemView).contains(text)) {
                    found[0] = row.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** All texts shown in a view and its children, one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Taps the view showing exactly this text in a showing plain dialog (a picker, a list dialog). */
    static void tapInDialog(String text) {
        View found = withText(shownDialog(d -> withText(d.getWindow().getDecorView(), text) != null).getWindow().getDecorView(), text);
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        waitFor(() -> true);
    }

    /** The photo confirm screen hands back a photo taken with the camera (request 111). */
    static Intent photo() throws IOException {
        File file = File.createTempFile("rfid", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        return new Intent().putExtra("PHOTO_DATA", file.getAbsolutePath());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
