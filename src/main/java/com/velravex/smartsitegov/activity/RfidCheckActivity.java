/*
 * Reads NFC tags while this screen is in the foreground and routes each tag's id according to the
 * mode passed in the CHOOSE_TYPE extra. onResume checks NFC support and state, then enables
 * foreground dispatch so that tag intents come back to this activity through onNewIntent; onPause
 * disables dispatch again. The tag id is converted to a hex string, the phone vibrates, and the
 * presenter looks the label up for the current project. The presenter's reply in
 * onGetRfidInfoByProjectId either opens a route with the label number or, in return mode, starts a
 * second lookup whose result opens the return screen with device or point details.
 */
package com.velravex.smartsitegov.activity;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.ConfirmDialogFragment;
import com.base.util.baseui.listener.OnPositiveClickListener;
import com.base.util.util.NfcUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.RfidDevicesAndPointInfo;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRfidCheckPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidCheckPresenter;

/**
 * rfid巡检打卡
 */
@Route(path = "/gov/route/rfid/check")
public class RfidCheckActivity extends BaseActivity<RfidCheckPresenter> implements View.OnClickListener, IRfidCheckPresenter.IRfidCheckView {

    /**
     * Mode values read from CHOOSE_TYPE; the presenter passes the mode back so
     * onGetRfidInfoByProjectId can choose the next screen.
     */
    public static final int ChooseTypeUse = 1;		//点击使用列表
    public static final int ChooseTypeBack = 2;	    //点击归还列表
    public  static final int ChooseTypeCheck = 3;	//点击rfid巡检
    public  static final int ChooseTypeSecurity = 4; 	//点击添加考核、安全检查
     public  static final int ChooseTypeAnBao = 5; 	//点击添加按保

    public static final String CHOOSE_TYPE = "CHOOSE_TYPE";
    /**
     * Set once in init; it is -1 when the launching intent has no extra, and then no switch branch
     * matches, so a scanned tag leads nowhere.
     */
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_check);
    }

    @Override
    protected RfidCheckPresenter createPresenter() {
        return new RfidCheckPresenter(this);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.ll_check).setOnClickListener(this);
    }

    @Override
    protected void init() {
        mType = getIntent().getIntExtra(CHOOSE_TYPE, -1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Dispatch is enabled again on every resume and dropped on every pause, because foreground
        // dispatch only applies while this activity is in the foreground.
        dsNfc();
        initNfc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopNfc();
    }

    //nfc功能判断
    private void dsNfc() {
        // An unsupported device only gets a toast; a device that has NFC turned off gets a dialog
        // whose confirm button opens the system NFC settings. In both cases initNfc still runs
        // afterwards.
        if (!NfcUtils.getInstance().isSupportNfc()) {
            ToastUtils.showShort("该设备不支持NFC！");
        } else if (!NfcUtils.getInstance().isNfcEnabled()) {
            new ConfirmDialogFragment().setTitle("请打开手机NFC功能").setCancelClick("取消", null).setConfirmClick("确定", new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(View view, String content) {
                    //转到系统的NFC设置界面
                    Intent setNfc = new Intent(Settings.ACTION_NFC_SETTINGS);
                    startActivity(setNfc);
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    //nfc初始化
    private void initNfc() {
        // 当前app正在前端界面运行，这个activity就会获得最高的优先权。
        if (NfcUtils.getInstance().getNfcAdapter() != null) {
            // The pending intent targets this same activity class, so a scanned tag is routed back
            // here rather than to another app.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()), 0);
            // Each inner array is a separate alternative, so a tag with any one of NfcA, NfcF,
            // NfcB or NfcV matches; the null filter argument leaves matching to this tech list.
            String[][] mTechList = new String[][]{{NfcA.class.getName()}, {NfcF.class.getName()}, {NfcB.class.getName()}, {NfcV.class.getName()}};
            NfcUtils.getInstance().getNfcAdapter().enableForegroundDispatch(this, mPendingIntent, null, mTechList);
        }
    }

    //停止nfc
    private void stopNfc() {
        if (NfcUtils.getInstance().getNfcAdapter() != null) {
            NfcUtils.getInstance().getNfcAdapter().disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        getNfcIntent(intent);
    }


    //获取nfc通讯中的数据
    private void getNfcIntent(Intent intent) {
        if (NfcUtils.getInstance().isHasNfcIntent(intent)) {
            Parcelable parcelable = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Tag tag = (Tag) parcelable;
            // The tag's id bytes become the hex label number used in every lookup; an empty result
            // skips both the vibration and the lookup.
            String labelNo = NfcUtils.bytesToHexString(tag.getId());
            if (!TextUtils.isEmpty(labelNo)) {
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                // A 500 ms vibration confirms the scan before the network lookup starts.
                vibrator.vibrate(500);
                presenter.getRfidInfoByProjectId(UserInfoBean.getSpProjectId(), labelNo, mType);
            }
        }
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public void onGetRfidInfoByProjectId(BaseBean baseBean, final String labelNo, int type) {
        // The type passed back by the presenter picks the route; each route receives the label as
        // LABEL_NO, except return mode, which first needs device details from a second presenter
        // call.
        switch (type) {
            case RfidCheckActivity.ChooseTypeCheck:
                ARouter.getInstance().build("/gov/route/rfid/record/detail")
                        .withString("LABEL_NO", labelNo)
                        .navigation();
                break;
            case RfidCheckActivity.ChooseTypeSecurity:
                ARouter.getInstance().build("/route/rfid/add/management")
                        .withString("LABEL_NO", labelNo)
                        .navigation();
                break;
            case RfidCheckActivity.ChooseTypeUse:
                ARouter.getInstance().build("/gov/route/property/use")
                        .withString("LABEL_NO", labelNo)
                        .navigation();
                break;
            case RfidCheckActivity.ChooseTypeBack:
                //走另外一个接口，根据标签查询设备信息
                presenter.getRfidBackDeviceInfo(labelNo, mType);
                break;
            case RfidCheckActivity.ChooseTypeAnBao:
                ARouter.getInstance().build("/gov/route/security/check/detail/add")
                        .withString("LABEL_NO", labelNo)
                        .navigation();
                break;

        }
    }

    //归还查询
    @Override
    public void onGetRfidBackDeviceInfo(String msg, RfidDevicesAndPointInfo rdapif, int type, String labelNo) {
        // With no result, only the presenter's message is shown.
        if (rdapif == null) {
            ToastUtils.showShort(msg);
            return;
        }
        // Flag 1 builds a device object and flag 2 builds a point object; each is sent to the same
        // return route under a different key, and any other flag does nothing.
        if (rdapif.getFlag() == 1) {
            RfidDevicesInfo rfidDevicesInfo = new RfidDevicesInfo(rdapif.getCreateUserName(), rdapif.getName(), rdapif.getCode(),
                    rdapif.getDeviceType(), rdapif.getLabelNo(), rdapif.getUserName(), rdapif.getDeviceTypeName(),
                    rdapif.getUseTime(), rdapif.getUseId(), rdapif.getProjectName(), rdapif.getProjectId(), rdapif.getBindTime());

            ARouter.getInstance().build("/gov/route/property/back")
                    .withSerializable("DEVICE_INO", rfidDevicesInfo)
                    .navigation();
        } else if (rdapif.getFlag() == 2) {
            RfidPointInfo rfidPointInfo = new RfidPointInfo(rdapif.getId(), rdapif.getName(), rdapif.getProjectName(),
                    rdapif.getUserName(), rdapif.getUseId(), rdapif.getBindingTime(),
                    rdapif.getProjectId(), rdapif.getLabelNo());

            ARouter.getInstance().build("/gov/route/property/back")
                    .withSerializable("POINT_INFO", rfidPointInfo)
                    .navigation();

        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorStr) {
        // Unlike the empty progress methods, errors are shown to the user as a short toast.
        ToastUtils.showShort(errorStr);
    }
}
