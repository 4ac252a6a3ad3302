/*
 * Shows a live video preview of one camera through the VMSNetSDK on a surface view. The user can
 * capture stills, record, listen, talk back, zoom and drive pan/tilt/zoom commands. onCreate reads
 * the chosen camera and a camera list from the Intent and wires the views. It then starts the
 * preview on a worker thread, whose SDK callbacks post codes to a main-thread Handler that updates
 * toasts, the progress dialog and the talk state. Every SDK call targets play window 1, and
 * tapping a row in the camera list stops the current preview and starts one for that camera.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.util.util.LogUtils;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.FileUtils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.util.IVMSUtil.CustomSurfaceView;
import com.velravex.smartsitegov.util.IVMSUtil.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, radio-group and surface listener, so onClick and onCheckedChanged
 * dispatch on the view or group id; the buttons, the layout tiles built in initView and the
 * dialogs all share the fields below.
 */
public class HKLiveActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SurfaceHolder.Callback{

    /**
     * Message codes posted to mHandler from SDK callbacks and click handlers and read by MyHandler
     * on the main thread; handleMessage switches on msg.what, so the values must stay distinct.
     */
    private static final int GET_CAMERA_INFO_SUCCESS = 1;
    private static final int GET_CAMERA_INFO_FAILURE = 2;
    private static final int OPEN_TALK_FAILURE = 3;
    private static final int OPEN_TALK_SUCCESS = 4;
    private static final int CLOSE_TALK_SUCCESS = 5;

    /**
     * The SDK renders the preview into this view, which also reports pinch-zoom rectangle pairs
     * while the zoom box is checked.
     */
    private CustomSurfaceView mSurfaceView = null;
    // 实时预览码流类型，默认主码流
    private int mStreamType = 1;

    // 监控点信息对象
    private SubResourceNodeBean mCamera = null;

    /**
     * Created in initData on the main thread, so it is bound to the main Looper; worker threads
     * and SDK callbacks post to it to reach the UI.
     */
    private Handler mHandler = null;

    // 播放窗口索引号，当前固定为1
    private int PLAY_WINDOW_ONE = 1;

    /**
     * Labels on these buttons mirror mIsRecord, mIsAudioOpen and mIsTalkOpen; the layout tiles
     * fire the same toggles and update these labels too.
     */
    private Button mRecordBtn;
    private Button mAudioBtn;
    private Button mTalkBtn;

    /**
     * The preview panel and the PTZ panel are shown one at a time by optControlLayout.
     */
    private LinearLayout mPreviewLayout;
    private LinearLayout mPtzLayout;
    /**
     * Four groups that together act as one PTZ command choice: checking a button in any group
     * clears the other three.
     */
    private RadioGroup mPtzRadioGroup;
    private RadioGroup mPtzTwoRadioGroup;
    private RadioGroup mPtzThreeRadioGroup;
    private RadioGroup mPtzFourRadioGroup;
    private CheckBox mZoom;
    private Button mPtzBtn;
    private EditText mPresetEdit;
    /**
     * Numeric command passed to sendPTZCtrlCommand, taken from the PTZ radio button chosen last;
     * for example rb_up gives 21 and rb_preset_get gives 39.
     */
    private int mPtzCommand;

    /**
     * Tiles that repeat the capture, record, audio and talk actions of the buttons, wired with
     * anonymous listeners in initView.
     */
    private LinearLayout mCameraLayout;
    private LinearLayout mRadioLayout;
    private LinearLayout mVoiceLayout;
    private LinearLayout mSpickLayout;

    /**
     * Toggle state: mIsRecord and mIsAudioOpen change from SDK return values in the click
     * handlers, mIsTalkOpen only through MyHandler messages, and mIsPtzStart on every PTZ tap that
     * gets past validation.
     */
    private boolean mIsRecord;
    private boolean mIsAudioOpen;
    private boolean mIsTalkOpen;
    private boolean mIsPtzStart;

    /**
     * Talk channel count last reported by getTalkChannelsOpt; showChannelSelectDialog builds one
     * radio button per channel from it.
     */
    private int talkChannels;
    /**
     * Channel passed to openLiveTalkOpt: 1 when only one channel exists, otherwise parsed from
     * channelNoTemp on confirm.
     */
    private int channelNo;
    /**
     * Tag of the radio button last checked in the channel dialog, as a string; null until the
     * first pick, and not reset when a new dialog opens.
     */
    private String channelNoTemp;
    /**
     * Cameras offered in the side list, filled once from the camera_list extra.
     */
    private List<SubResourceNodeBean> mCameraList = new ArrayList<>();

    /**
     * Holds one inflated row per entry of mCameraList.
     */
    private LinearLayout mCameraListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_live);

        // initData must run before initView, because initView builds rows from mCameraList and
        // start uses mHandler. initView must run before start, which hands mSurfaceView to the
        // SDK.
        initData();

        initView();

        start();
    }

    /**
     * Reads the initially selected camera and the camera list from the launching Intent. The
     * camera may be null, which start reports as a failure. The camera_list extra must be present,
     * since addAll with a null list throws NullPointerException.
     */
    private void initData() {
        mCamera = (SubResourceNodeBean) getIntent().getSerializableExtra("Camera");
        mHandler = new MyHandler(this);
        List<SubResourceNodeBean> subResourceNodeBeans = (List<SubResourceNodeBean>) getIntent().getSerializableExtra("camera_list");
        mCameraList.addAll(subResourceNodeBeans);
        LogUtils.e("mCameraList.size == " + mCameraList.size());
    }
    /**
     * Finds every control and gives the toggle buttons their start labels. It sets defaults that
     * match the radio groups (stream type 1, PTZ command 21) and builds one row per camera.
     */
    private void initView() {

        mPreviewLayout = (LinearLayout) findViewById(R.id.ll_preview_control);
        mSurfaceView = (CustomSurfaceView) findViewById(R.id.surfaceView);
        mSurfaceView.getHolder().addCallback(this);

        findViewById(R.id.live_start).setOnClickListener(this);
        findViewById(R.id.live_stop).setOnClickListener(this);
        findViewById(R.id.live_capture).setOnClickListener(this);

        mRecordBtn = (Button) findViewById(R.id.liveRecordBtn);
        mRecordBtn.setOnClickListener(this);
        mRecordBtn.setText(R.string.start_record);
        mAudioBtn = (Button) findViewById(R.id.liveAudioBtn);
        mAudioBtn.setOnClickListener(this);
        mAudioBtn.setText(R.string.start_Audio);
        mTalkBtn = (Button) findViewById(R.id.liveTalkBtn);
        mTalkBtn.setOnClickListener(this);
        mTalkBtn.setText(R.string.start_Talk);

        // 初始化码流类型
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        // 1 is the value getStreamType assigns for main_hing_Radio; the stream type only takes
        // effect at the next start().
        mStreamType = 1;

        mPtzLayout = (LinearLayout) findViewById(R.id.ll_ptz_control);
        findViewById(R.id.show_ptz).setOnClickListener(this);
        findViewById(R.id.hide_ptz).setOnClickListener(this);

        mPtzBtn =  (Button) findViewById(R.id.ptz_start);
        mPtzBtn.setOnClickListener(this);

        mPtzRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_ptz);
        mPtzRadioGroup.setOnCheckedChangeListener(this);

        mPtzTwoRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_ptz_two);
        mPtzTwoRadioGroup.setOnCheckedChangeListener(this);

        mPtzThreeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_ptz_three);
        mPtzThreeRadioGroup.setOnCheckedChangeListener(this);

        mPtzFourRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_ptz_four);
        mPtzFourRadioGroup.setOnCheckedChangeListener(this);

        mPresetEdit = (EditText) findViewById(R.id.et_preset);

        // 21 is what getPtzCommand assigns for rb_up, so PTZ uses that command before any radio
        // choice is made.
        mPtzCommand = 21;
        // Leaves the other three groups unchecked so only the first group's choice is active.
        mPtzTwoRadioGroup.clearCheck();
        mPtzThreeRadioGroup.clearCheck();
        mPtzFourRadioGroup.clearCheck();

        mZoom =  (CheckBox) findViewById(R.id.zoom);
        mZoom.setOnClickListener(this);

        mCameraLayout = (LinearLayout) findViewById(R.id.camera_layout);
        // This tile saves the snapshot under the SDK FileUtils picture directory and, unlike the
        // live_capture button, sends no media-scan broadcast.
        mCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设备抓拍
                int ret = VMSNetSDK.getInstance().captureLiveOpt(PLAY_WINDOW_ONE, FileUtils.getPictureDirPath().getAbsolutePath(),
                        "Picture" + System.currentTimeMillis() + ".jpg");
                // The SDK return code picks the toast: 1004, 1005, 1006 and 1007 map to
                // sd_card_fail, sd_card_not_enough, capture_fail and capture_success. Any other
                // code is ignored silently.
                switch (ret) {
                    case 1004:
                        UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_fail);
                        break;
                    case 1005:
                        UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_not_enough);
                        break;
                    case 1006:
                        UIUtils.showToast(HKLiveActivity.this, R.string.capture_fail);
                        break;
                    case 1007:
                        UIUtils.showToast(HKLiveActivity.this, R.string.capture_success);
                        break;
                    default:
                        break;
                }
            }
        });

        mRadioLayout = (LinearLayout) findViewById(R.id.radio_layout);
        mRadioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting writes a new timestamped .mp4 file in the SDK video directory. Only
                // code 1009 sets mIsRecord and flips the label, so after 1004, 1005 or 1008 the
                // next tap tries to start again.
                if (!mIsRecord) {
                    // 实时预览录像
                    int ret = VMSNetSDK.getInstance().startLiveRecordOpt(PLAY_WINDOW_ONE, FileUtils.getVideoDirPath().getAbsolutePath(),
                            "Video" + System.currentTimeMillis() + ".mp4");
                    switch (ret) {
                        case 1004:
                            UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_fail);
                            break;
                        case 1005:
                            UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_not_enough);
                            break;
                        case 1009:
                            mIsRecord = true;
                            UIUtils.showToast(HKLiveActivity.this, R.string.start_record_success);
                            mRecordBtn.setText(R.string.stop_record);
                            break;
                        case 1008:
                            mIsRecord = false;
                            UIUtils.showToast(HKLiveActivity.this, R.string.start_record_fail);
                            break;
                        default:
                            break;
                    }
                } else {
                    // 关闭实时预览录像
                    VMSNetSDK.getInstance().stopLiveRecordOpt(PLAY_WINDOW_ONE);
                    // The flag and label reset without checking what stopLiveRecordOpt did.
                    mIsRecord = false;
                    UIUtils.showToast(HKLiveActivity.this, R.string.stop_record_success);
                    mRecordBtn.setText(R.string.start_record);
                }
            }
        });

        mVoiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        mVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio changes state only on a true result: if stopping returns false,
                // mIsAudioOpen stays true and no toast is shown.
                if (mIsAudioOpen) {
                    boolean isOpen = VMSNetSDK.getInstance().stopLiveAudioOpt(PLAY_WINDOW_ONE);
                    if (isOpen) {
                        mIsAudioOpen = false;
                        UIUtils.showToast(HKLiveActivity.this, R.string.stop_Audio);
                        mAudioBtn.setText(R.string.start_Audio);
                    }
                } else {
                    boolean isOpen = VMSNetSDK.getInstance().startLiveAudioOpt(PLAY_WINDOW_ONE);
                    if (isOpen) {
                        mIsAudioOpen = true;
                        UIUtils.showToast(HKLiveActivity.this, R.string.start_Audio_success);
                        mAudioBtn.setText(R.string.stop_Audio);
                    } else {
                        // A failed start keeps the state closed and restores the start label.
                        mIsAudioOpen = false;
                        UIUtils.showToast(HKLiveActivity.this, R.string.start_Audio_fail);
                        mAudioBtn.setText(R.string.start_Audio);
                    }
                }
            }
        });

        mSpickLayout = (LinearLayout) findViewById(R.id.say_layout);
        mSpickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing posts CLOSE_TALK_SUCCESS right after closeLiveTalkOpt, whatever it did.
                // Opening first asks how many talk channels the preview offers.
                if (mIsTalkOpen) {
                    VMSNetSDK.getInstance().closeLiveTalkOpt(PLAY_WINDOW_ONE);
                    mHandler.sendEmptyMessage(CLOSE_TALK_SUCCESS);
                } else {
                    talkChannels = VMSNetSDK.getInstance().getTalkChannelsOpt(PLAY_WINDOW_ONE);
                    // Example: 0 channels shows no_Talk_channels, 1 channel talks on channel 1
                    // directly, and 3 channels opens a dialog listing channels 1 to 3.
                    if (talkChannels <= 0) {
                        UIUtils.showToast(HKLiveActivity.this, R.string.no_Talk_channels);
                    } else if (talkChannels > 1) {
                        showChannelSelectDialog();
                    } else {
                        channelNo = 1;
                        startTalk();
                    }
                }
            }
        });

        mCameraListLayout = (LinearLayout) findViewById(R.id.camera_list_layout);
        // Clears any existing rows so the list reflects only mCameraList.
        mCameraListLayout.removeAllViews();
        for (SubResourceNodeBean bean:mCameraList) {
            // Inflated without a parent; addView below attaches it.
            View view = LayoutInflater.from(this).inflate(R.layout.view_ivms_camera, null);
            TextView textView = (TextView) view.findViewById(R.id.txt);
            textView.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the camera already in mCamera does nothing. Otherwise the preview in
                    // window 1 is stopped, mCamera is replaced by this row's bean and a new
                    // preview starts.
                    if (mCamera == null || mCamera.getId() != bean.getId()) {
                        stop();
                        mCamera = bean;
                        start();
                    }
                }
            });
            mCameraListLayout.addView(view);
        }
    }

    /**
     * Starts the live preview of mCamera in window 1 with the current mStreamType. The progress
     * dialog shown here is dismissed only when MyHandler handles GET_CAMERA_INFO_SUCCESS or
     * GET_CAMERA_INFO_FAILURE.
     */
    private void start() {
        // With no camera chosen, the failure message is posted at once and no thread starts.
        if (mCamera == null) {
            mHandler.sendEmptyMessage(GET_CAMERA_INFO_FAILURE);
            return;
        }

        UIUtils.showLoadingProgressDialog(this, R.string.loading_process_tip);

        // startLiveOpt runs off the main thread, and its results reach the UI only through
        // mHandler.
        new Thread() {
            @Override
            public void run() {
                // Looper.prepare gives this worker thread a message queue, so any Handler created
                // on it during startLiveOpt attaches here. loop() then serves that queue until the
                // SDK has answered, when the looper is quit and the thread ends.
                Looper.prepare();
                // Captured so the callbacks can end this thread's loop; until one of them runs,
                // Looper.loop keeps the thread alive.
                final Looper looper = Looper.myLooper();
                // 开启实时预览
                VMSNetSDK.getInstance().startLiveOpt(PLAY_WINDOW_ONE, mCamera.getSysCode(),
                        mSurfaceView, mStreamType, new OnVMSNetSDKBusiness() {
                            @Override
                            public void onFailure() {
                                mHandler.sendEmptyMessage(GET_CAMERA_INFO_FAILURE);
                                // Quitting lets run() return once the failure has been reported.
                                looper.quit();
                            }
                            @Override
                            public void onSuccess(Object obj) {
                                mHandler.sendEmptyMessage(GET_CAMERA_INFO_SUCCESS);
                                // Logs the camera details the SDK now holds for window 1.
                                CNetSDKLog.info("获取监控点详情成功： " + VMSNetSDK.getInstance().getLiveCameraInfo(PLAY_WINDOW_ONE).toString());
                                looper.quit();
                            }
                        });
                // Blocks here, serving the queue, until a callback calls quit.
                Looper.loop();
            }
        }.start();
    }

    /**
     * Stops the preview in window 1 (the literal 1 equals PLAY_WINDOW_ONE) and shows a toast only
     * when the SDK reports success. The talk, audio and record flags are left unchanged.
     */
    private void stop() {
        boolean isStopSuccess = VMSNetSDK.getInstance().stopLiveOpt(1);
        if (isStopSuccess) {
            UIUtils.showToast(this, R.string.live_stop_success);
        }
    }

    /**
     * Dispatches the activity's own clicks by view id. The record, audio and talk cases repeat the
     * tile handlers in initView and share the same flags and labels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_start:
                start();
                break;
            case R.id.live_stop:
                stop();
                break;
            case R.id.live_capture:
                // 设备抓拍
                String fileName = "Picture" + System.currentTimeMillis() + ".jpg";
                int ret = VMSNetSDK.getInstance().captureLiveOpt(PLAY_WINDOW_ONE,
                        Const.ConstantPath.HIKVISION_PATH, fileName);
                switch (ret) {
                    case 1004:
                        UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_fail);
                        break;
                    case 1005:
                        UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_not_enough);
                        break;
                    case 1006:
                        UIUtils.showToast(HKLiveActivity.this, R.string.capture_fail);
                        break;
                    case 1007:
                        UIUtils.showToast(HKLiveActivity.this, R.string.capture_success);
                        // On success, a media-scanner broadcast for the new file makes it visible
                        // to other apps. The path is HIKVISION_PATH joined directly with the name,
                        // so that constant must end with a separator.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(Const.ConstantPath.HIKVISION_PATH + fileName));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.liveRecordBtn:
                // Same start/stop logic and return-code handling as the record tile in initView.
                if (!mIsRecord) {
                    // 实时预览录像
                    int ret2 = VMSNetSDK.getInstance().startLiveRecordOpt(PLAY_WINDOW_ONE,
                            FileUtils.getVideoDirPath().getAbsolutePath(),
                            "Video" + System.currentTimeMillis() + ".mp4");
                    switch (ret2) {
                        case 1004:
                            UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_fail);
                            break;
                        case 1005:
                            UIUtils.showToast(HKLiveActivity.this, R.string.sd_card_not_enough);
                            break;
                        case 1009:
                            mIsRecord = true;
                            UIUtils.showToast(HKLiveActivity.this, R.string.start_record_success);
                            mRecordBtn.setText(R.string.stop_record);
                            break;
                        case 1008:
                            mIsRecord = false;
                            UIUtils.showToast(HKLiveActivity.this, R.string.start_record_fail);
                            break;
                        default:
                            break;
                    }
                } else {
                    // 关闭实时预览录像
                    VMSNetSDK.getInstance().stopLiveRecordOpt(PLAY_WINDOW_ONE);
                    mIsRecord = false;
                    UIUtils.showToast(HKLiveActivity.this, R.string.stop_record_success);
                    mRecordBtn.setText(R.string.start_record);
                }
                break;
            case R.id.liveAudioBtn:
                if (mIsAudioOpen) {
                    boolean isOpen = VMSNetSDK.getInstance().stopLiveAudioOpt(PLAY_WINDOW_ONE);
                    if (isOpen) {
                        mIsAudioOpen = false;
                        UIUtils.showToast(HKLiveActivity.this, R.string.stop_Audio);
                        mAudioBtn.setText(R.string.start_Audio);
                    }
                } else {
                    boolean isOpen = VMSNetSDK.getInstance().startLiveAudioOpt(PLAY_WINDOW_ONE);
                    if (isOpen) {
                        mIsAudioOpen = true;
                        UIUtils.showToast(HKLiveActivity.this, R.string.start_Audio_success);
                        mAudioBtn.setText(R.string.stop_Audio);
                    } else {
                        mIsAudioOpen = false;
                        UIUtils.showToast(HKLiveActivity.this, R.string.start_Audio_fail);
                        mAudioBtn.setText(R.string.start_Audio);
                    }
                }
                break;
            case R.id.liveTalkBtn:
                if (mIsTalkOpen) {
                    VMSNetSDK.getInstance().closeLiveTalkOpt(PLAY_WINDOW_ONE);
                    mHandler.sendEmptyMessage(CLOSE_TALK_SUCCESS);
                } else {
                    // Same channel-count branching as the talk tile: no channels, a dialog for
                    // several, or channel 1 directly.
                    talkChannels = VMSNetSDK.getInstance().getTalkChannelsOpt(PLAY_WINDOW_ONE);
                    if (talkChannels <= 0) {
                        UIUtils.showToast(HKLiveActivity.this, R.string.no_Talk_channels);
                    } else if (talkChannels > 1) {
                        showChannelSelectDialog();
                    } else {
                        channelNo = 1;
                        startTalk();
                    }
                }
                break;
            // show_ptz and hide_ptz swap the preview panel for the PTZ panel and back.
            case R.id.show_ptz:
                optControlLayout(true);
                break;
            case R.id.hide_ptz:
                optControlLayout(false);
                break;
            case R.id.ptz_start:
                ptzBtnOnClick();
                break;
            // While zoom is checked, each rectangle pair from the surface view is forwarded to
            // zoomLiveOpt with true. Unchecking detaches the listener and sends a zoom-off call
            // with null rectangles.
            case R.id.zoom:
                if (mZoom.isChecked()) {
                    mSurfaceView.setOnZoomListener(new CustomSurfaceView.OnZoomListener() {
                        @Override
                        public void onZoomChange(CustomRect oldRect, CustomRect currentRect) {
                            VMSNetSDK.getInstance().zoomLiveOpt(PLAY_WINDOW_ONE, true, oldRect, currentRect);
                        }
                    });
                } else {
                    mSurfaceView.setOnZoomListener(null);
                    VMSNetSDK.getInstance().zoomLiveOpt(PLAY_WINDOW_ONE, false, null, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Alternates between sending START and STOP for mPtzCommand, after checking permission for
     * mCamera. The preset commands 39, 8 and 9 need the number typed in mPresetEdit and are sent
     * on a new thread, with false and that number. Other commands are sent from the calling thread
     * with true and 256. mIsPtzStart and the label flip once the call or thread is issued, not
     * when the callback reports.
     */
    private void ptzBtnOnClick() {
        // 先验证是否有云台控制的权限
        boolean ptzPermission = VMSNetSDK.getInstance().checkPtzPermission(mCamera);
        // Without permission nothing is sent and the start/stop state stays as it was.
        if (!ptzPermission) {
            Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIsPtzStart) {
            // 预置点命令（调用、设置、清除）需要预置点编号
            if (mPtzCommand == 39 || mPtzCommand == 8 || mPtzCommand == 9) {
                String str = mPresetEdit.getText().toString().trim();
                // Empty input returns here with mIsPtzStart still true, so the next tap retries
                // the STOP.
                if (str.length() <= 0) {
                    Toast.makeText(this, R.string.set_preset, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-numeric entry makes Integer.valueOf throw NumberFormatException. The check
                // below limits the number to 1..256: 0 or 300 shows preset_range, while 12 is
                // sent.
                final Integer pointNum = Integer.valueOf(str);
                if (pointNum <= 0 || pointNum > 256) {
                    Toast.makeText(this, R.string.preset_range, Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VMSNetSDK.getInstance().sendPTZCtrlCommand(PLAY_WINDOW_ONE, false, "STOP", mPtzCommand, pointNum, new OnVMSNetSDKBusiness() {
                            @Override
                            public void onFailure() {
                                Toast.makeText(HKLiveActivity.this, R.string.ptz_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                Toast.makeText(HKLiveActivity.this, R.string.ptz_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            } else {
                // 停止 云台操作
                VMSNetSDK.getInstance().sendPTZCtrlCommand(PLAY_WINDOW_ONE, true, "STOP", mPtzCommand, 256, new OnVMSNetSDKBusiness() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(HKLiveActivity.this, R.string.ptz_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        Toast.makeText(HKLiveActivity.this, R.string.ptz_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Reached from both branches, so the toggle does not wait for onSuccess or onFailure.
            mIsPtzStart = false;
            mPtzBtn.setText(R.string.start_ptz);
        } else {
            // Same validation as the STOP branch; a failed check leaves mIsPtzStart false.
            if (mPtzCommand == 39 || mPtzCommand == 8 || mPtzCommand == 9) {
                String str = mPresetEdit.getText().toString().trim();
                if (str.length() <= 0) {
                    Toast.makeText(HKLiveActivity.this, R.string.set_preset, Toast.LENGTH_SHORT).show();
                    return;
                }
                final Integer pointNum = Integer.valueOf(str);
                if (pointNum <= 0 || pointNum > 256) {
                    Toast.makeText(HKLiveActivity.this, R.string.preset_range, Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VMSNetSDK.getInstance().sendPTZCtrlCommand(PLAY_WINDOW_ONE, false, "START", mPtzCommand, pointNum, new OnVMSNetSDKBusiness() {
                            @Override
                            public void onFailure() {
                                Toast.makeText(HKLiveActivity.this, R.string.ptz_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                Toast.makeText(HKLiveActivity.this, R.string.ptz_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            } else {
                // 开始 云台操作
                VMSNetSDK.getInstance().sendPTZCtrlCommand(PLAY_WINDOW_ONE, true, "START", mPtzCommand, 256, new OnVMSNetSDKBusiness() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(HKLiveActivity.this, R.string.ptz_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        Toast.makeText(HKLiveActivity.this, R.string.ptz_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The next tap sends STOP with whatever mPtzCommand holds then, so changing the radio
            // choice in between stops with the new command.
            mIsPtzStart = true;
            mPtzBtn.setText(R.string.stop_ptz);
        }
    }
    /**
     * After each call exactly one of the preview and PTZ panels is visible.
     */
    private void optControlLayout(boolean isShow) {
        if (isShow) {
            mPreviewLayout.setVisibility(View.GONE);
            mPtzLayout.setVisibility(View.VISIBLE);
        } else {
            mPreviewLayout.setVisibility(View.VISIBLE);
            mPtzLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog with one radio button per talk channel, numbered 1 to talkChannels, and
     * starts talk on the chosen channel when confirmed.
     */
    private void showChannelSelectDialog() {
        final AlertDialog mChannelSelectDialog = new AlertDialog.Builder(HKLiveActivity.this).create();
        mChannelSelectDialog.show();
        // Touching outside does not dismiss it; only the cancel and confirm buttons close it.
        mChannelSelectDialog.setCanceledOnTouchOutside(false);
        final Window window = mChannelSelectDialog.getWindow();
        window.setContentView(R.layout.dialog_channle_select);

        RadioGroup radioGroup = (RadioGroup) window.findViewById(R.id.rg_channels);
        for (int i = 1; i <= talkChannels; i++) {
            RadioButton radioButton = new RadioButton(window.getContext());
            // The tag carries the channel number, which the listener reads back instead of relying
            // on the button id.
            radioButton.setTag(i);
            // 设置按钮选择图片
            radioButton.setButtonDrawable(R.drawable.selector_radiobtn);
            // Label comes from the analog_channel string formatted with the channel number.
            radioButton.setText(getResources().getString(R.string.analog_channel, i));
            radioButton.setPadding(0, 10, 10, 10);
            radioGroup.addView(radioButton);
        }

        // 监听选择按钮
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by id to read its tag; picking the second button
                // stores "2".
                int selectedId = group.getCheckedRadioButtonId();
                // 通过选中的RadioButton的id得到对应的RadioButton对象
                RadioButton selectedButton = (RadioButton) window.findViewById(selectedId);
                channelNoTemp = selectedButton.getTag().toString();
            }
        });

        Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChannelSelectDialog.cancel();
            }
        });
        Button confirmBtn = (Button) window.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until a channel has been picked, and the dialog stays open.
                if (channelNoTemp == null) {
                    return;
                }
                // Parses the stored tag, starts talk, then closes the dialog; the talk result
                // arrives later through mHandler.
                channelNo = Integer.valueOf(channelNoTemp);
                startTalk();
                mChannelSelectDialog.cancel();
            }
        });
    }

    /**
     * Asks the SDK to open talk on channelNo for window 1. mIsTalkOpen and the talk label change
     * only when MyHandler receives OPEN_TALK_SUCCESS or OPEN_TALK_FAILURE.
     */
    private void startTalk() {
        // 开始对讲
        VMSNetSDK.getInstance().openLiveTalkOpt(PLAY_WINDOW_ONE, channelNo, new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                Log.e("onFailure","onFailure  aaaaaaaaassssssssssssss");
                mHandler.sendEmptyMessage(OPEN_TALK_FAILURE);
            }
            @Override
            public void onSuccess(Object obj) {
                mHandler.sendEmptyMessage(OPEN_TALK_SUCCESS);
            }
        });
    }

    /**
     * When the surface goes away, the preview in window 1 is stopped, with the same call and toast
     * as stop().
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean isStopSuccess = VMSNetSDK.getInstance().stopLiveOpt(1);
        if (isStopSuccess) {
            UIUtils.showToast(this, R.string.live_stop_success);
        }
    }

    /**
     * Routes changes from the stream-type group and the four PTZ groups; the channel dialog's
     * group has its own listener.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radioGroup:
                getStreamType(group);
                break;
            case R.id.radioGroup_ptz:
                getPtzCommand(group);
                break;
            case R.id.radioGroup_ptz_two:
                getPtzTwoCommand(group);
                break;
            case R.id.radioGroup_ptz_three:
                getPtzThreeCommand(group);
                break;
            case R.id.radioGroup_ptz_four:
                getPtzFourCommand(group);
                break;
        }
    }

    /**
     * Runs when the direction group changes. Each other group's listener is removed before
     * clearCheck, because clearing would otherwise fire onCheckedChanged and run that group's
     * handler, which clears this group in turn. If this group itself is cleared, no case matches
     * and mPtzCommand keeps its value.
     */
    private void getPtzCommand(RadioGroup group) {
        mPtzTwoRadioGroup.setOnCheckedChangeListener(null);
        mPtzTwoRadioGroup.clearCheck();
        mPtzTwoRadioGroup.setOnCheckedChangeListener(this);
        mPtzThreeRadioGroup.setOnCheckedChangeListener(null);
        mPtzThreeRadioGroup.clearCheck();
        mPtzThreeRadioGroup.setOnCheckedChangeListener(this);
        mPtzFourRadioGroup.setOnCheckedChangeListener(null);
        mPtzFourRadioGroup.clearCheck();
        mPtzFourRadioGroup.setOnCheckedChangeListener(this);
        // Up, down, left and right map to 21 to 24 in that order, and rb_auto maps to 29.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_up:
                mPtzCommand = 21;
                break;
            case R.id.rb_down:
                mPtzCommand = 22;
                break;
            case R.id.rb_left:
                mPtzCommand = 23;
                break;
            case R.id.rb_right:
                mPtzCommand = 24;
                break;
            case R.id.rb_auto:
                mPtzCommand = 29;
                break;
        }
    }

    /**
     * Same exclusive-selection pattern for the focal length and focus group, which maps to 11 to
     * 14.
     */
    private void getPtzTwoCommand(RadioGroup group) {
        mPtzRadioGroup.setOnCheckedChangeListener(null);
        mPtzRadioGroup.clearCheck();
        mPtzRadioGroup.setOnCheckedChangeListener(this);
        mPtzThreeRadioGroup.setOnCheckedChangeListener(null);
        mPtzThreeRadioGroup.clearCheck();
        mPtzThreeRadioGroup.setOnCheckedChangeListener(this);
        mPtzFourRadioGroup.setOnCheckedChangeListener(null);
        mPtzFourRadioGroup.clearCheck();
        mPtzFourRadioGroup.setOnCheckedChangeListener(this);
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_focal_length_add:
                mPtzCommand = 11;
                break;
            case R.id.rb_focal_length_subtract:
                mPtzCommand = 12;
                break;
            case R.id.rb_focus_add:
                mPtzCommand = 13;
                break;
            case R.id.rb_focus_subtract:
                mPtzCommand = 14;
                break;
        }
    }

    /**
     * Aperture group, which maps to 15 and 16 after clearing the other groups.
     */
    private void getPtzThreeCommand(RadioGroup group) {
        mPtzRadioGroup.setOnCheckedChangeListener(null);
        mPtzRadioGroup.clearCheck();
        mPtzRadioGroup.setOnCheckedChangeListener(this);
        mPtzTwoRadioGroup.setOnCheckedChangeListener(null);
        mPtzTwoRadioGroup.clearCheck();
        mPtzTwoRadioGroup.setOnCheckedChangeListener(this);
        mPtzFourRadioGroup.setOnCheckedChangeListener(null);
        mPtzFourRadioGroup.clearCheck();
        mPtzFourRadioGroup.setOnCheckedChangeListener(this);
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_aperture_add:
                mPtzCommand = 15;
                break;
            case R.id.rb_aperture_subtract:
                mPtzCommand = 16;
                break;
        }
    }

    /**
     * Preset group; its values 8, 39 and 9 are the ones ptzBtnOnClick treats as needing a preset
     * number.
     */
    private void getPtzFourCommand(RadioGroup group) {
        mPtzRadioGroup.setOnCheckedChangeListener(null);
        mPtzRadioGroup.clearCheck();
        mPtzRadioGroup.setOnCheckedChangeListener(this);
        mPtzTwoRadioGroup.setOnCheckedChangeListener(null);
        mPtzTwoRadioGroup.clearCheck();
        mPtzTwoRadioGroup.setOnCheckedChangeListener(this);
        mPtzThreeRadioGroup.setOnCheckedChangeListener(null);
        mPtzThreeRadioGroup.clearCheck();
        mPtzThreeRadioGroup.setOnCheckedChangeListener(this);
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_preset_set:
                mPtzCommand = 8;
                break;
            case R.id.rb_preset_get:
                mPtzCommand = 39;
                break;
            case R.id.rb_preset_del:
                mPtzCommand = 9;
                break;
        }
    }

    /**
     * Maps the stream radio buttons to 1, 2 and 3; a change takes effect only at the next start().
     */
    private void getStreamType(RadioGroup group) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.main_hing_Radio:
                mStreamType = 1;
                break;
            case R.id.main_standard_Radio:
                mStreamType = 2;
                break;
            case R.id.sub_Radio:
                mStreamType = 3;
                break;
        }
    }

    /**
     * Nothing is done here; the preview is started from onCreate, the live_start button and the
     * camera list.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<HKLiveActivity> mActivityReference;

        MyHandler(HKLiveActivity fragment) {
            mActivityReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HKLiveActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Both preview results dismiss the progress dialog shown by start().
                    case GET_CAMERA_INFO_SUCCESS:
                        UIUtils.cancelProgressDialog();
                        UIUtils.showToast(activity, R.string.rtsp_success);
                        break;
                    case GET_CAMERA_INFO_FAILURE:
                        UIUtils.cancelProgressDialog();
                        UIUtils.showToast(activity, R.string.rtsp_fail);
                        break;
                    // The talk messages are the only place mIsTalkOpen changes, which keeps the
                    // flag and the talk label in step.
                    case OPEN_TALK_FAILURE:
                        activity.mIsTalkOpen = false;
                        UIUtils.showToast(activity, R.string.start_Talk_fail);
                        activity.mTalkBtn.setText(R.string.start_Talk);
                        break;
                    case OPEN_TALK_SUCCESS:
                        activity.mIsTalkOpen = true;
                        UIUtils.showToast(activity, R.string.start_Talk_success);
                        activity.mTalkBtn.setText(R.string.stop_Talk);
                        break;
                    case CLOSE_TALK_SUCCESS:
                        activity.mIsTalkOpen = false;
                        UIUtils.showToast(activity, R.string.stop_Talk);
                        activity.mTalkBtn.setText(R.string.start_Talk);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
