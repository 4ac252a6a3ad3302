/*
 * Shows an RFID tag binding passed in through the intent and sends a request to take it back. init
 * reads two serializable extras: a device binding fills the first block and hides the second, and
 * otherwise a patrol point binding fills the second block and hides the first. The back button
 * checks that each shown field of the chosen block has text, then calls the presenter's device or
 * point submit with the stored project id. A device result is shown as a toast, after which the
 * app moves to the device choice route and closes this screen.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IPropertyBackPresenter;
import com.velravex.smartsitegov.presenterimpl.PropertyBackPresenter;

@Route(path = "/gov/route/property/back")
public class RfidPropertyBackActivity extends BaseActivity<PropertyBackPresenter> implements IPropertyBackPresenter.IPropertyBackView,View.OnClickListener{
    /**
     * Extra key for the device binding; when it is present it takes precedence over POINT_INFO.
     */
    public static final String DEVICE_INO = "DEVICE_INO";
    public static final String POINT_INFO = "POINT_INFO";

    private Button bback;//收回
    private TextView tvusetime;//使用时间
    private TextView tvusername;//使用人
    private TextView tvtag;//标签
    private TextView tvdevicetype;//设备类型
    private TextView tvdevicenum;//设备编号
    private TextView tvbandtime;//绑定时间

    private RfidDevicesInfo mRfidDevicesInfo;

    private RfidPointInfo mRfidPointInfo;

    private TextView tvusersname;//申请巡检人
    private TextView tvdevicestype;//巡查点名称
    private TextView tvstag;//标签编号

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_property_back);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected PropertyBackPresenter createPresenter() {
        return new PropertyBackPresenter(this);
    }

    @Override
    public void showError(String message) {
        // Presenter errors are shown as a short toast.
        ToastUtils.showShort(message);
    }

    @Override
    protected void findViews() {
        bback = (Button) findViewById(R.id.b_back);
        bback.setOnClickListener(this);

        tvusetime = (TextView) findViewById(R.id.tv_use_time);
        tvusername = (TextView) findViewById(R.id.tv_user_name);
        tvdevicenum = (TextView) findViewById(R.id.tv_device_num);
        tvdevicetype = (TextView) findViewById(R.id.tv_device_type);
        tvtag = (TextView) findViewById(R.id.tv_tag);
        tvbandtime = (TextView) findViewById(R.id.tv_band_time);
        // The point block's time defaults to the current time and is overwritten in init only when
        // point info arrives.
        tvbandtime.setText(TimeUtils.getNowString());
        tvusersname = (TextView) findViewById(R.id.tv_users_name);
        tvdevicestype = (TextView) findViewById(R.id.tv_devices_type);
        tvstag = (TextView) findViewById(R.id.tvs_tag);

        linearLayout1 = (LinearLayout) findViewById(R.id.line1);
        linearLayout2 = (LinearLayout) findViewById(R.id.line2);

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Without an intent, neither block is filled and both binding fields stay null.
        if (intent == null)return;
        mRfidDevicesInfo = (RfidDevicesInfo) intent.getSerializableExtra(DEVICE_INO);
        mRfidPointInfo = (RfidPointInfo) intent.getSerializableExtra(POINT_INFO);

        // Device info is checked first, so if both extras are given only the device block is
        // shown.
        if (mRfidDevicesInfo != null) {
            tvtag.setText(mRfidDevicesInfo.getLabelNo());
            tvdevicetype.setText(mRfidDevicesInfo.getName());
            tvusetime.setText(mRfidDevicesInfo.getBindTime());
            tvdevicenum.setText(mRfidDevicesInfo.getCode());
            tvusername.setText(mRfidDevicesInfo.getUserName());
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
        } else if (mRfidPointInfo != null) {
            tvbandtime.setText(mRfidPointInfo.getBindingTime());
            tvusersname.setText(mRfidPointInfo.getUserName());
            tvdevicestype.setText(mRfidPointInfo.getName());
            tvstag.setText(mRfidPointInfo.getLabelNo());
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back://收回
                // The branch follows the same device-first rule as init, so the validated fields
                // are the ones the user sees.
                if (mRfidDevicesInfo != null) {
                    // Checks run in display order and stop at the first empty field, showing one
                    // message that names it.
                    if (TextUtils.isEmpty(tvtag.getText().toString().trim())) {
                        ToastUtils.showShort("标签号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvdevicetype.getText().toString().trim())) {
                        ToastUtils.showShort("设备名称不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvdevicenum.getText().toString().trim())) {
                        ToastUtils.showShort("设备编号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvusername.getText().toString().trim())) {
                        ToastUtils.showShort("领用人不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvusetime.getText().toString().trim())) {
                        ToastUtils.showShort("绑定时间不能为空");
                        return;
                    }

                    // Sends the project id stored for the user, together with the tag number and
                    // use id taken from the intent object rather than from the text views.
                    presenter.submitDeviceBack(UserInfoBean.getSpProjectId(),mRfidDevicesInfo.getLabelNo(),mRfidDevicesInfo.getUseId());

                } else {
                    if (TextUtils.isEmpty(tvstag.getText().toString().trim())) {
                        ToastUtils.showShort("标签号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvdevicestype.getText().toString().trim())) {
                        ToastUtils.showShort("巡检点名称不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvusersname.getText().toString().trim())) {
                        ToastUtils.showShort("申请绑定人不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvbandtime.getText().toString().trim())) {
                        ToastUtils.showShort("申请绑定时间不能为空");
                        return;
                    }

                    // The point request sends the point id, use id and tag number from the intent
                    // object, a fixed 3, and the time on screen, which is either the binding time
                    // or the current time set in findViews.
                    presenter.submitPointBack(UserInfoBean.getSpProjectId(),
                            mRfidPointInfo.getId(),
                            mRfidPointInfo.getUseId(),
                            mRfidPointInfo.getLabelNo(),
                            3,
                            tvbandtime.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Ignored here, like the point callback below; this screen takes its data from the intent
     * extras.
     */
    @Override
    public void onGetBandDeviceInfo(RfidDevicesInfo rfidDevicesInfo) {

    }

    @Override
    public void onGetBandPointInfo(RfidPointInfo rfidPointInfo) {

    }

    @Override
    public void onSubmitDeviceBack(BaseBean baseBean) {
        // The server message is shown as it comes back; the screen then moves to the device type
        // choice route and finishes, so pressing back does not return here.
        ToastUtils.showShort(baseBean.getMessage());
        //跳转到选择设备类型界面
        ARouter.getInstance().build("/gov/route/rfid/choose").navigation();
        finish();
    }
}
