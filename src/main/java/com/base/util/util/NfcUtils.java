/*
 * Looks up the device NFC adapter through the Application held by Utils, recognises the three NFC
 * discovery intent actions, and formats tag bytes as hex. The singleton keeps no state, and the
 * adapter is fetched again on every call.
 */
package com.base.util.util;

import android.content.Intent;
import android.nfc.NfcAdapter;

public final class NfcUtils {
    private static NfcUtils sInstance;

    private NfcUtils() {
    }

    public static synchronized NfcUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NfcUtils();
        }
        return sInstance;
    }

    public boolean isSupportNfc() {
        return getNfcAdapter() != null;
    }

    public boolean isNfcEnabled() {
        // The short-circuit keeps isEnabled from being called on a null adapter.
        return isSupportNfc() && getNfcAdapter().isEnabled();
    }

    /**
     * The application's adapter, null when the device has no NFC.
     */
    public NfcAdapter getNfcAdapter() {
        return NfcAdapter.getDefaultAdapter(Utils.getApp());
    }

    public boolean isHasNfcIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // A null intent, or one with no action, gives false.
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
    }

    /**
     * Two lowercase hex digits per byte, null for null or empty input.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Shifting widens the byte with sign extension, so each nibble is masked to 0-15.
            // Example: bytes 0x0A and 0xFF give "0aff".
            sb.append(Character.forDigit((b >>> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }
}
