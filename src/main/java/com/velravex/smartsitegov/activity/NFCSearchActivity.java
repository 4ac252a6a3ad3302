/*
 * Waits for an NFC tag while this screen is in front, then opens NFCDeviceDetailActivity with the
 * tag id as hex and closes itself. initNFC, run from init, gets the default adapter and a
 * PendingIntent aimed at this activity's own class. onResume turns on foreground dispatch with
 * that intent and onPause turns it off, so scanned tags arrive in onNewIntent only while the
 * screen is visible. On a device with no adapter, a toast is shown and dispatch is never turned
 * on.
 */
package com.velravex.smartsitegov.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.LogUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.presenter.INFCSearchPresenter;
import com.velravex.smartsitegov.presenterimpl.NFCSearchPresenter;

public class NFCSearchActivity extends BaseActivity<NFCSearchPresenter> implements INFCSearchPresenter.INFCSearchView {


    /**
     * Null when the device has no NFC; each use checks for that first.
     */
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_search);
    }

    @Override
    protected NFCSearchPresenter createPresenter() {
        return new NFCSearchPresenter(this);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        initNFC();
    }

    @Override
    public void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
        hideProgress();
    }

    /******************************************
     * NFC
     *******************************************/
    /**
     * 初始化NFC
     */
    private void initNFC() {
        // 获取默认的NFC控制器
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // This is the intent the NFC system sends when a tag is read, with request code and flags
        // both 0.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()), 0);
        //如果设备不支持NFC功能
        if (mNfcAdapter == null) {
            ToastUtils.showShort("该设备不支持NFC");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // Null filters and tech lists ask Android to dispatch every discovered tag to this
            // activity.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Android requires foreground dispatch to be turned off before the activity finishes
            // pausing, so this stays in onPause.
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tag's id bytes become the card number used as the device key.
        Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String cardNo = bytesToHexString(detectedTag.getId());
        LogUtils.e("detectedTag.getId() ====== "+cardNo);

        Intent intent1 = new Intent(NFCSearchActivity.this, NFCDeviceDetailActivity.class);
        intent1.putExtra(NFCDeviceDetailActivity.KEY_NO,cardNo);
        startActivity(intent1);
        // Finishing means going back from the detail page does not return to this scan screen.
        finish();
    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first, so bytes 0x04, 0xA1 give
     * "04a1"; null or empty input returns null, not an empty string.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // The byte widens to an int with its sign, but masking with 0x0F keeps just the high
            // nibble: 0xA1 (-95) shifted gives ...FA, and the mask leaves 0xA, so 'a'.
            buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

}
