/*
 * Shows the device bound to an NFC tag number that arrives in the launching intent, and links from
 * it to related pages. init reads the number from KEY_NO and asks the presenter for the device
 * info. When requestInfoSuccess is called back, it fills the name and type views and keeps the
 * bean so the data button can pass it on. The add button asks the presenter for RFID info by
 * project id and tag number, and the onGetRfidInfoByProjectId callback then routes to the record
 * detail page with that same number.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.DeviceManagerBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.INFCDeviceDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.NFCDeviceDetailPresenter;

public class NFCDeviceDetailActivity extends BaseActivity<NFCDeviceDetailPresenter> implements INFCDeviceDetailPresenter.INFCDeviceDetailView {


    private TextView mNameTxt;
    private TextView mTypeTxt;
    private TextView mDataBtn;
    private TextView mAddBtn;
    /**
     * Null until requestInfoSuccess runs, which is what the data button's guard checks.
     */
    private DeviceManagerBean mBean;
    /**
     * Intent extra for the tag number; NFCSearchActivity fills it with the scanned tag id as
     * lowercase hex.
     */
    public static final String KEY_NO = "key_no";
    private String mNfcNo;
    private RelativeLayout deviceCurriculumVitae;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_device_detail);
    }

    @Override
    protected NFCDeviceDetailPresenter createPresenter() {
        return new NFCDeviceDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        mNameTxt =findViewById(R.id.device_name_txt);
        mTypeTxt = findViewById(R.id.device_type_txt);
        mDataBtn =findViewById(R.id.data_btn);
        mAddBtn = findViewById(R.id.add_btn);
        deviceCurriculumVitae = findViewById(R.id.device_curriculum_vitae);
    }

    @Override
    protected void init() {
        // Null if the extra is absent; the value is passed unchanged to both presenter requests
        // and the record detail route.
        mNfcNo = getIntent().getStringExtra(KEY_NO);
        mDataBtn.setOnClickListener(view -> {
            // A tap before the device info arrives, or after the request failed, does nothing.
            if (mBean != null) {
                Intent intent = new Intent(NFCDeviceDetailActivity.this, DataListActivity.class);
                intent.putExtra("key_bean", mBean);
                startActivity(intent);
            }
        });
        mAddBtn.setOnClickListener(view -> {
            // Nothing navigates here; the route opens only once the presenter calls
            // onGetRfidInfoByProjectId.
            presenter.getRfidInfoByProjectId(UserInfoBean.getSpProjectId(), mNfcNo, 3);
        });
        // The answer comes back through requestInfoSuccess or showError.
        presenter.requestDeviceInfo(mNfcNo);
        deviceCurriculumVitae.setOnClickListener(view -> {
            // Opens the inspection page without passing the tag number or the device bean.
            ARouter.getInstance().build("/gov/route/rfid/inspection").navigation();
        });
    }


    @Override
    public void showProgress() {
        // mLoadingDialog comes from the base class and may be null; the isShowing check keeps
        // repeated calls from showing it twice.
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
        // Hiding progress here keeps a failed request from leaving the dialog on screen.
        hideProgress();
    }

    @Override
    public void requestInfoSuccess(DeviceManagerBean deviceManagerBean) {
        mBean = deviceManagerBean;
        mNameTxt.setText(deviceManagerBean.getDeviceName());
        mTypeTxt.setText(deviceManagerBean.getDeviceType());
    }

    @Override
    public void onGetRfidInfoByProjectId() {
        // The tag number goes to the detail page under LABEL_NO.
        ARouter.getInstance().build("/gov/route/rfid/record/detail")
                .withString("LABEL_NO", mNfcNo)
                .navigation();
    }
}
