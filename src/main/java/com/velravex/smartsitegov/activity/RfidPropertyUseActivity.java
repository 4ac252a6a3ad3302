/*
 * Lets the user claim the RFID tag passed in the intent (`labelNo`) for either a pending device or
 * a pending inspection point. The radio group switches between the two forms; each switch clears
 * the other form and asks the presenter for the matching pending list, which the `onGetStay*`
 * callbacks store. Those lists feed bottom-sheet pickers, and a pick writes `useId`, `id` and
 * `pointUseId`, which submit reads later, so a pick must come before submit. Submit validates the
 * visible form, then asks the presenter whether the tag is already bound; the callback submits the
 * claim only when nothing is bound. The success callback shows the server message, routes to the
 * RFID choose screen and finishes.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;
import com.velravex.smartsitegov.bean.StayPointBeanList;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IPropertyUsePresenter;
import com.velravex.smartsitegov.presenterimpl.PropertyUsePresenter;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.MyHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产领用详情
 */
@Route(path = "/gov/route/property/use")
public class RfidPropertyUseActivity extends BaseActivity<PropertyUsePresenter>
        implements View.OnClickListener, IPropertyUsePresenter.IPorpertyUseView {

    private MyHeadView           headview;
    private RTextView            rtchoosedevice;
    private TextView             rtusetime;
    private TextView             tvpeople;
    private TextView             tvprojectcode;
    private RTextView            tvcheckpointname;
    private TextView             rtcheckpointtime;
    private TextView             tvcheckpointuser;
    private RadioGroup           radiogroup;
    private RadioButton          radiocheckpoint;
    private RadioButton          radiodevice;
    private TextView             tvtag;
    private Button               buttonsubmit;
    private LinearLayout         llcheckpoint;
    private LinearLayout         lldevice;
    /**
     * Intent extra key under which the caller passes the tag number; `init` reads it into
     * `labelNo`, which every presenter request below sends.
     */
    public static final String   LABEL_NO = "LABEL_NO";
    public String                labelNo;
    /**
     * Filled in place by `onGetStayBandDevice`; the device picker's labels are built from it in
     * the same order, so a dialog position indexes it directly.
     */
    private List<StayBandDeviceBeanList.DeviceListBean> mStayDeviceList = new ArrayList<>();
    private List<StayPointBeanList.PointListBean> mStayPointList = new ArrayList<>();
    /**
     * Use id of the device picked in the device dialog, sent with the device claim; it is only
     * overwritten by the next pick, never reset.
     */
    public int              useId;
    /**
     * `id` and `pointUseId` are both captured from the inspection point picked in the point dialog
     * and sent together with the point claim.
     */
    public int              id;
    public int            pointUseId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_property_use);
    }

    @Override
    protected PropertyUsePresenter createPresenter() {
        return new PropertyUsePresenter(this);
    }

    @Override
    protected void findViews() {
        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);

        llcheckpoint = findViewById(R.id.ll_check_point);

        rtcheckpointtime = findViewById(R.id.rt_check_point_time);
        // Prefilled with the current time text; submit sends this text unchanged as the binding
        // time.
        rtcheckpointtime.setText(TimeUtils.getNowString());

        tvcheckpointuser = findViewById(R.id.tv_check_point_user);

        tvcheckpointname = findViewById(R.id.tv_check_point_name);
        tvcheckpointname.setOnClickListener(this);


        lldevice = findViewById(R.id.ll_device);

        rtusetime = findViewById(R.id.rt_use_time);
        rtusetime.setText(TimeUtils.getNowString());


        tvpeople = findViewById(R.id.tv_people);
        tvprojectcode = findViewById(R.id.tv_project_code);

        rtchoosedevice = findViewById(R.id.rt_choose_device);
        rtchoosedevice.setOnClickListener(this);

        radiogroup = findViewById(R.id.radio_group);
        radiodevice = findViewById(R.id.radio_device);
        // Switching mode hides the other form and empties its list and text fields, so no stale
        // selection from the hidden form survives a switch back.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_check_point:
                        lldevice.setVisibility(View.GONE);
                        llcheckpoint.setVisibility(View.VISIBLE);
                        mStayDeviceList.clear();
                        // `useId` keeps its old value, but because the device name is cleared, the
                        // submit check refuses device mode until a new pick overwrites it.
                        rtchoosedevice.setText("");
                        tvprojectcode.setText("");
                        tvpeople.setText("");
                        rtusetime.setText(TimeUtils.getNowString());
                        // The point list is refetched on every switch to point mode; `init` only
                        // fetches the device list.
                        presenter.getStayPointRfid(UserInfoBean.getSpProjectId(), 1);
                        break;
                    case R.id.radio_device:
                        lldevice.setVisibility(View.VISIBLE);
                        llcheckpoint.setVisibility(View.GONE);
                        mStayPointList.clear();
                        tvcheckpointname.setText("");
                        tvcheckpointuser.setText("");
                        rtcheckpointtime.setText(TimeUtils.getNowString());
                        // The device list is refetched on every switch to device mode, replacing
                        // what `init` loaded.
                        presenter.getStayBandDevice(UserInfoBean.getSpProjectId(), 1);
                        break;
                    default:
                        break;
                }
            }
        });
        radiocheckpoint = findViewById(R.id.radio_check_point);
        radiodevice = findViewById(R.id.radio_device);

        tvtag = findViewById(R.id.tv_tag);
        headview = findViewById(R.id.head_view);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Builds the name labels in list order so that the position the dialog returns maps
            // back to `mStayDeviceList`; an empty list gives a dialog with no entries.
            case R.id.rt_choose_device:
                List<String> lists = new ArrayList<>();
                for (StayBandDeviceBeanList.DeviceListBean deviceListBean : mStayDeviceList) {
                    lists.add(deviceListBean.getName());
                }
                showStayBandDevices(lists);
                break;
            case R.id.tv_check_point_name:
                List<String> points = new ArrayList<>();
                for (StayPointBeanList.PointListBean pointListBean : mStayPointList) {
                    points.add(pointListBean.getName());
                }
                showPointDevices(points);
                break;
            case R.id.button_submit:
                // The mode is read from the device radio's checked state; any other state falls to
                // the inspection point branch.
                if (radiodevice.isChecked()) {
                    if (TextUtils.isEmpty(rtchoosedevice.getText().toString())) {
                        ToastUtils.showShort("请选择设备名称");
                        return;
                    }
                    if (TextUtils.isEmpty(tvprojectcode.getText().toString())) {
                        ToastUtils.showShort("设备编号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(tvpeople.getText().toString())) {
                        ToastUtils.showShort("领用人不能为空");
                        return;
                    }
                    // Fields are checked in order (name, code, user) and the first empty one stops
                    // the submit with a toast. The use time and `useId` are then passed to the
                    // presenter, which hands them back in `onGetBandPointInfo`.
                    String useTime = rtusetime.getText().toString();
                    presenter.getBandPointInfo(labelNo,useId, useTime);
                } else {
                    if (TextUtils.isEmpty(tvcheckpointname.getText().toString())) {
                        ToastUtils.showShort("请选择巡检点名称");
                        return;
                    }
                    if (TextUtils.isEmpty(tvcheckpointuser.getText().toString())) {
                        ToastUtils.showShort("申请绑定人不能为空");
                        return;
                    }
                    String pointTime = rtcheckpointtime.getText().toString();
                    // Point mode first asks whether the tag is already bound to a device; `id`,
                    // `pointUseId` and the time travel through the presenter to
                    // `onGetBandDeviceInfo`.
                    presenter.getBandDeviceInfo(labelNo, id, pointUseId, pointTime);
                }

                break;

        }
    }

    /**
     * A null point info means the tag is not yet bound to a point, so the device claim is
     * submitted with the values passed through; otherwise a "sorry, already bound to an inspection
     * point" toast ends the flow.
     */
    @Override
    public void onGetBandPointInfo(RfidPointInfo pointInfoList,int useId,String pointTime) {
        if (pointInfoList == null) {
            presenter.submitDeviceUse(UserInfoBean.getSpProjectId(), labelNo, useId, pointTime);
        } else {
            ToastUtils.showShort("抱歉，已绑定巡检点");
        }
    }

    /**
     * A null device info means the tag is free, so the point claim is submitted with a final
     * argument of 2; otherwise the message the presenter supplied is shown and nothing is
     * submitted.
     */
    @Override
    public void onGetBandDeviceInfo(String message,RfidDevicesInfo listBean,int id,int pointUseId,String usetime) {
        if (listBean == null) {
            presenter.submitPointUse(UserInfoBean.getSpProjectId(), labelNo,id,pointUseId,usetime,2);
        } else {
            ToastUtils.showShort(message);
        }
    }

    /**
     * On success, opens the choose screen and finishes, so Back does not return to this filled
     * form; `onSubmitPointUse` does the same for point mode.
     */
    @Override
    public void onSubmitDeviceUse(BaseBean baseBean) {
        ToastUtils.showShort(baseBean.getMessage());
        ARouter.getInstance()
                .build("/gov/route/rfid/choose")
                .navigation();
        finish();
    }

    @Override
    public void onSubmitPointUse(BaseBean baseBean) {
        ToastUtils.showShort(baseBean.getMessage());
        ARouter.getInstance()
                .build("/gov/route/rfid/choose")
                .navigation();
        finish();
    }

    /**
     * Reads the tag number into `tvtag`, which `findViews` must already have bound. A null intent
     * returns before any list is fetched, leaving both pickers empty until the radio mode changes.
     */
    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        labelNo = intent.getStringExtra(LABEL_NO);
        if (!TextUtils.isEmpty(labelNo)) {
            tvtag.setText(labelNo);
        }
        // Only the device list is loaded up front; the point list waits for the point radio to be
        // selected.
        presenter.getStayBandDevice(UserInfoBean.getSpProjectId(), 1);
    }

    /**
     * 设备待用信息
     *
     * @param stayBandDeviceBeanList
     */
    @Override
    public void onGetStayBandDevice(StayBandDeviceBeanList stayBandDeviceBeanList) {
        // A null result keeps the previous list. A non-null one replaces the contents in place,
        // because the click handlers and dialogs read this same list object.
        if (stayBandDeviceBeanList == null) {
            return;
        }
        mStayDeviceList.clear();
        mStayDeviceList.addAll(stayBandDeviceBeanList.getDeviceList());
    }

    /**
     *  巡检点待领用列表
     * @param stayPointBeanList
     */
    @Override
    public void onGetStayPointRfid(StayPointBeanList stayPointBeanList) {
        if (stayPointBeanList == null) {
            return;
        }
        mStayPointList.clear();
        mStayPointList.addAll(stayPointBeanList.getList());
    }

    /**
     * The dialog's position indexes `mStayDeviceList`. A pick fills the name, code and user fields
     * that submit validates, and stores the device's `useId`.
     */
    private void showStayBandDevices(final List<String> lists) {
        CommonSimpleBottomDialog commonSimpleBottomDialog = new CommonSimpleBottomDialog("选择设备",
                lists,
                new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        useId = mStayDeviceList.get(position).getUseId();
                        rtchoosedevice.setText(mStayDeviceList.get(position).getName());
                        tvprojectcode.setText(mStayDeviceList.get(position).getCode());
                        tvpeople.setText(mStayDeviceList.get(position).getUserName());
                    }
                });
        commonSimpleBottomDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * The position indexes `mStayPointList`. A pick fills the point name and user fields that
     * point-mode submit validates, and stores the point's `id` and `useId`.
     */
    private void showPointDevices(final List<String> lists) {
        CommonSimpleBottomDialog commonSimpleBottomDialog = new CommonSimpleBottomDialog("选择巡检点",
                lists,
                new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        id = mStayPointList.get(position).getId();
                        pointUseId = mStayPointList.get(position).getUseId();
                        tvcheckpointname.setText(mStayPointList.get(position).getName());
                        tvcheckpointuser.setText(mStayPointList.get(position).getUserName());
                    }
                });
        commonSimpleBottomDialog.show(getSupportFragmentManager(), "");
    }


    /**
     * Presenter errors are shown as a short toast; the progress hooks below do nothing.
     */
    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


}
