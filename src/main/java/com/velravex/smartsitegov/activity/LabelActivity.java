/*
 * Lists a project's measured components, lets the user tick them, and prints one label per ticked
 * component on a paired Bluetooth printer. The rows come either from an intent extra, which turns
 * off refresh, paging and search, or from the presenter, which fills them through setList and
 * appendList when the user refreshes, loads more or changes the search text. Voice input writes
 * into the search box, and every text change asks for page one again. Printing needs Bluetooth on,
 * then a bound print service, then an open port. The connection broadcast sets isConnect, and only
 * then does the print button show the print dialog. Confirmed labels are sent one by one at fixed
 * intervals, and each sent id is reported back to the presenter.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.ConfirmDialogFragment;
import com.base.util.baseui.listener.OnNegativeClickListener;
import com.base.util.baseui.listener.OnPositiveClickListener;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.FileUtils;
import com.base.util.util.LogUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.msc.MscUtil;
import com.common.util.scan.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.service.GpPrintService;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.PrintBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ILabelPresenter;
import com.velravex.smartsitegov.presenterimpl.LabelPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.dialog.PrintConnectDialog;
import com.velravex.smartsitegov.view.dialog.PrintDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Description：标签
 */
public class LabelActivity extends BaseActivity<LabelPresenter> implements ILabelPresenter.ILabelView {
    /**
     * Request code for the system Bluetooth-enable screen; onActivityResult matches it before
     * binding the print service.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

    /**
     * Project id from the intent, sent with every list request.
     */
    private String mProjectIdSz;
    /**
     * List handed in by the caller; when it is non-null the screen shows only these rows and never
     * asks the presenter.
     */
    private ArrayList<PrintBean> mComeList;
    /**
     * Backing list of the adapter. setList and appendList change it in place so the adapter keeps
     * the same reference, and the selection flags are stored on the beans themselves.
     */
    private List<PrintBean> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    private ImageView mBackImg;
    private TextView mSelectTxt;
    private TextView mPrintTxt;
    private RelativeLayout mSearchLayout;
    private EditText mSearchEdit;
    private ImageView mVoiceImg;

    private RelativeLayout mDialogLayout;
    private ImageView mDialogImg;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Path of the recording in progress; it is reset to mLastRecordPath when a recording runs over
     * the time limit.
     */
    private String mRecordPath;
    /**
     * Path of the last recording whose text was accepted into the search box.
     */
    private String mLastRecordPath;
    /**
     * Collects the partial recognition results of one session; voice2Text clears it before each
     * new session.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private AnimationDrawable mRecordAnimation;
    /**
     * First holds the start timestamp from onBeginOfSpeech, then is overwritten with the elapsed
     * milliseconds when the final result arrives.
     */
    private long mRecordTime;

    /**
     * Last device that reached the connected state. It is static, so it outlives this activity and
     * lets a later instance reconnect as soon as the service binds, without the device dialog.
     */
    private static BluetoothDevice mBlueDevice;
    /**
     * Device of the connection attempt in progress; it becomes mBlueDevice only after the success
     * broadcast.
     */
    private static BluetoothDevice mTempDevice;

    /**
     * Binder to the print service, set in onServiceConnected and cleared on disconnect; while it
     * is null, connect and print calls do nothing.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Runs the delayed print jobs; onDestroy removes its callbacks so queued labels are not sent
     * after the screen closes.
     */
    private final Handler mPrintHandler = new Handler();

    /**
     * Intent extra key for the project id.
     */
    public static final String KEY_PROJECT_ID = "key_project_id";
    /**
     * Intent extra key for a serializable ArrayList of PrintBean.
     */
    public static final String KEY_PRINT_LIST = "key_print_bean";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        mProjectIdSz = getIntent().getStringExtra(KEY_PROJECT_ID);
        initRefreshLayout();
        initRecyclerView();

        // The caller must put an ArrayList of PrintBean under this key, otherwise the cast fails.
        mComeList = (ArrayList<PrintBean>) getIntent().getSerializableExtra(KEY_PRINT_LIST);
        // Fixed-list mode: refresh, load-more and the search bar are disabled, and the given rows
        // are shown directly.
        if (mComeList != null) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            mSearchLayout.setVisibility(View.GONE);
            setList(mComeList);
        } else {
            // Otherwise an automatic refresh fires after 500 ms, which runs the refresh listener
            // and asks for the first page.
            mRefreshLayout.autoRefresh(500);
        }

        //动态注册广播 打印机连接状态
        IntentFilter intentFilter = new IntentFilter();
        // The print service broadcasts printer connection status under this action; mReceiver
        // handles it, and onDestroy unregisters it.
        intentFilter.addAction("action.connect.status");
        registerReceiver(mReceiver, intentFilter);
        // Depending on the adapter state this closes the screen, asks the user to enable
        // Bluetooth, or binds the print service.
        checkBluetooth();
    }


    @Override
    protected void onDestroy() {
        // Teardown order: stop listening for status, drop queued prints, close the port while the
        // service is still bound, then unbind.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        mPrintHandler.removeCallbacksAndMessages(null);
        disConnectPrinter();
        endService();
        // The recognizer exists only after a voice search has been started at least once.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service is bound only if the user turned Bluetooth on; if they declined, mGpService
        // stays null and connectPrinter does nothing.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON && resultCode == RESULT_OK) {
            startService();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the page index so the result replaces the list. Load-more keeps
                // the index so the next page is appended. Both use the current search text as a
                // filter.
                presenter.resetPageIndex();
                presenter.requestList(mProjectIdSz,UserInfoBean.getSpUserId(),mSearchEdit.getText().toString());
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.requestList(mProjectIdSz,UserInfoBean.getSpUserId(),mSearchEdit.getText().toString());
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        // Binds each PrintBean in mList to one row of the label list.
        mAdapter = new BaseQuickAdapter<PrintBean, BaseViewHolder>(R.layout.recycler_view_label, mList) {

            @Override
            protected void convert(BaseViewHolder helper, final PrintBean item) {
                // The component code is shown in the form given by StringUtil.formatRealMeasure,
                // the same form printed on the label.
                helper.setText(R.id.name_txt, StringUtil.formatRealMeasure(item.getComponentCode()))
                        .setText(R.id.project_txt, item.getProjectName())
                        .setText(R.id.person_txt, "测量员：" + item.getCheckUserName())
                        .setText(R.id.group_txt, "劳务班组：" + item.getTeamName())
                        .setText(R.id.time_txt, item.getCheckTime());
                TextView mHasPrintTxt=helper.getView(R.id.has_print_txt);
                // Any non-zero print status counts as printed, shown in grey; zero is shown in red
                // as not printed.
                if(item.getPrintStatus()!=0){
                    mHasPrintTxt.setText("已打印");
                    mHasPrintTxt.setTextColor(Color.parseColor("#9F9F9F"));
                }else{
                    mHasPrintTxt.setText("未打印");
                    mHasPrintTxt.setTextColor(Color.parseColor("#ff0000"));
                }
                final ImageView selectImg = helper.getView(R.id.select_img);
                // The checkbox icon is set from the bean's flag on every bind, because recycled
                // views may still show an earlier row's state.
                if (item.isSelect()) {
                    selectImg.setImageResource(R.mipmap.icon_checkbox2);
                } else {
                    selectImg.setImageResource(R.mipmap.icon_checkbox1);
                }
                // A tap flips the bean's flag and swaps the icon directly without notifying the
                // adapter, so getSelectBean sees the change at once.
                selectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isSelect()) {
                            selectImg.setImageResource(R.mipmap.icon_checkbox1);
                        } else {
                            selectImg.setImageResource(R.mipmap.icon_checkbox2);
                        }
                        item.setSelect(!item.isSelect());
                    }
                });

            }
        };

        mRecyclerView.setAdapter(mAdapter);
        // The empty view appears whenever mList has no rows.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        // A tap on a row does nothing; rows are selected only through their checkbox.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter(this);
    }

    @Override
    protected void findViews() {
        mBackImg = findViewById(R.id.back_img);
        mSelectTxt = findViewById(R.id.select_txt);
        mPrintTxt = findViewById(R.id.print_txt);
        mSearchLayout = findViewById(R.id.search_layout);
        mSearchEdit = findViewById(R.id.search_edit);
        mVoiceImg = findViewById(R.id.voice_img);
        mDialogLayout = findViewById(R.id.review_voice_rl);
        mDialogImg = findViewById(R.id.review_voice_icon);
        mRecordAnimation = (AnimationDrawable) mDialogImg.getDrawable();
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSelectTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text holds the state. "全选" selects every row and changes the
                // text to "取消"; any other text clears every row and changes it back. The branch
                // works only while the shown text matches this literal.
                if (mSelectTxt.getText().toString().equals("全选")) {
                    for (PrintBean bean : mList)
                        bean.setSelect(true);
                    mSelectTxt.setText("取消");
                } else {
                    for (PrintBean bean : mList)
                        bean.setSelect(false);
                    mSelectTxt.setText("全选");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mPrintTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With nothing selected, printing stops with a hint.
                if (getSelectBean().size() == 0) {
                    ToastUtils.showShort("请选择构件");
                    return;
                }
                // When connected, the dialog shows the selection, and confirming sends the labels.
                if (isConnect) {
                    PrintDialog printDialog = new PrintDialog(LabelActivity.this, getSelectBean());
                    printDialog.setListener(new PrintDialog.ClickListener() {
                        @Override
                        public void onPrintClick(List<PrintBean> list) {
                            new ConfirmDialogFragment()
                                    .setTitle("是否打印")
                                    .setCancelClick("否", new OnNegativeClickListener() {
                                        @Override
                                        public void onNegativeClick(View view, String content) {

                                        }
                                    })
                                    .setConfirmClick("是", new OnPositiveClickListener() {
                                        @Override
                                        public void onPositiveClick(View view, String content) {
                                            // Prints the beans that are selected when the user
                                            // confirms.
                                            printList(getSelectBean());
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "");

                        }
                    });
                    printDialog.show();

                } else {
                    // When not connected and a device was remembered, that device is reconnected
                    // straight away with no picker. The result arrives by broadcast, so the user
                    // taps print again once it succeeds.
                    if (mBlueDevice != null) {
                        mTempDevice = mBlueDevice;
                        connectPrinter(mBlueDevice);
                        return;
                    }

                    // Null means Bluetooth is missing or off; empty means no device is paired.
                    // Both cases stop here with a pairing hint.
                    List<BluetoothDevice> list = getDevice();
                    if (list == null || list.size() == 0) {
                        ToastUtils.showShort("请先与打印机蓝牙配对");
                        return;
                    }
                    PrintConnectDialog dialog = new PrintConnectDialog(LabelActivity.this, list);
                    dialog.setListener(new PrintConnectDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(BluetoothDevice device) {
                            // Kept as the pending device so the success broadcast can promote it
                            // to mBlueDevice.
                            mTempDevice = device;
                            connectPrinter(device);
                        }
                    });
                    dialog.show();
                }

            }
        });
        // Press and hold to talk: pressing starts recognition, and lifting or a cancelled gesture
        // stops listening. It returns false so the touch is not consumed.
        mVoiceImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopVoice();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopVoice();
                        break;
                }
                return false;
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including text written by voice recognition, resets paging and
                // requests page one with the new filter.
                presenter.resetPageIndex();
                presenter.requestList(mProjectIdSz,UserInfoBean.getSpUserId(),mSearchEdit.getText().toString());
            }
        });
        mVoiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Builds a new list of the selected beans on each call, in display order; it is empty when
     * nothing is ticked.
     */
    private List<PrintBean> getSelectBean() {
        List<PrintBean> list = new ArrayList<>();
        for (PrintBean bean : mList) {
            if (bean.isSelect())
                list.add(bean);
        }
        return list;
    }
    

    @Override
    public void showProgress() {
        // Shows the loading dialog only when it exists and is not already on screen, so repeated
        // calls are harmless.
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that is showing.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the error and makes sure any loading dialog is closed.
        ToastUtils.showShort(msg);
        hideProgress();
    }

    /**
     * 开始录音
     */
    @SuppressLint("CheckResult")
    private void startVoice() {

        RxPermissions rxPermission = new RxPermissions(this);
        // The three permissions are asked for on each press, and recording starts only when all of
        // them are granted.
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            dsAudio();
                        } else {
                            ToastUtils.showShort("请开启相关录音权限！");
                        }
                    }
                });

    }

    private void dsAudio() {

        // Recording saves audio to a file under the app's audio path, so a usable SD card is
        // required first.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();

    }

    public void voice2Text() {

        // Clears text left from the previous session so results do not run together.
        mStringBuilder.setLength(0);

        //1.创建SpeechRecognizer对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int errorCode) {
                if (errorCode == 0) {
                    LogUtils.d("语音转文字初始化成功！ ");
                }
            }
        });

        //2.设置听写参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置语言（中文）
        mSpeechRecognizer.setParameter("language", "zh_cn");
        //设置引擎类型 在线引擎
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");

        mSpeechRecognizer.setParameter("accent", "mandarin");
        //设置静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        mSpeechRecognizer.setParameter("result_type", "json");

        mSpeechRecognizer.setParameter("audio_format", "wav");

        // File name from the current millisecond time, so each recording gets its own wav file.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        // 设置听写结果音频保存路径
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        //3.开始听写并监听识别结果
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                LogUtils.d("返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {

                // Start time for the length check done in onResult.
                mRecordTime = System.currentTimeMillis();

                // Shows the recording overlay and starts its animation while speech is heard.
                mDialogLayout.setVisibility(View.VISIBLE);

                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                // Hides the overlay once the recognizer detects the end of speech.
                mDialogLayout.setVisibility(View.GONE);
                if (mRecordAnimation != null)
                    mRecordAnimation.stop();

            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if (null != recognizerResult) {
                    // Each result chunk is parsed and appended; text is used only when the chunk
                    // flagged as last arrives.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {//是否说话结束
                        mDialogLayout.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed length check: for example 31500 ms gives 31 s, which is over 30,
                        // so the text is discarded and the path is reset; 30999 ms gives 30 s and
                        // is accepted.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        if ((int) (mRecordTime / 1000) > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }

                        // Text is accepted only when the audio file exists at the recorded path.
                        if (FileUtils.isFile(mRecordPath)) {

                            mLastRecordPath = mRecordPath;
                            // Removes full-width periods and commas, so "三号楼，一层。" becomes "三号楼一层".
                            String replace = mStringBuilder.toString().replace("。", "");
                            String searchContent = replace.replace("，", "");
                            if (mStringBuilder.toString() != null) {
                                // Setting the text fires the text watcher, which starts a new
                                // search; the cursor is moved to the end.
                                mSearchEdit.setText(searchContent);
                                mSearchEdit.setSelection(searchContent.length());
                            }
                        }
                    }
                } else {
                    LogUtils.d("recognizer result : null");
                }
            }

            @Override
            public void onError(SpeechError speechError) {

                // Hides the overlay and stops the animation on a recognition error; no text is
                // applied.
                mDialogLayout.setVisibility(View.GONE);
                if (mRecordAnimation != null)
                    mRecordAnimation.stop();

            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                if (20001 == i) {
                    LogUtils.d("session id =" + bundle.getString("session_id"));

                }
            }
        });

    }

    private void stopVoice() {
        // Ends audio capture; results for what was already said still arrive through onResult.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

    @Override
    public void setList(List<PrintBean> data) {
        // Replaces the rows in place, used for page one and for fixed-list mode.
        mList.clear();
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<PrintBean> data) {
        // Adds the next page after the existing rows.
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the refresh spinner.
     */
    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Ends the load-more spinner.
     */
    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 打印相关逻辑处理-----------------------------------
     */


    /**
     * 得到配对设备
     */
    private List<BluetoothDevice> getDevice() {

        // Lists only devices already bonded, with no discovery. Returns null when there is no
        // adapter or it is off.
        BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
        if (btAdapt != null && btAdapt.isEnabled()) {
            Set<BluetoothDevice> devices = btAdapt.getBondedDevices();
            List<BluetoothDevice> data = new ArrayList<BluetoothDevice>();
            for (BluetoothDevice device : devices) {
                LogUtils.e("name == " + device.getName());
                LogUtils.e("addr == " + device.getAddress());
                data.add(device);

            }
            return data;
        }
        return null;
    }

    /**
     * 打开蓝牙，并且连接打印机
     */
    private void checkBluetooth() {
        // With no Bluetooth adapter the screen closes. Otherwise Bluetooth must be on before the
        // service is bound, either now or after onActivityResult.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtils.showShort("您的手机不支持蓝牙");
            finish();
        } else {
            if (BluetoothAdapter.getDefaultAdapter() == null
                    || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_BLUETOOTH_ON);
            } else {
                startService();
            }
        }
    }

    /**
     * 启动服务
     */
    private void startService() {
        // Binding with auto-create starts the service if needed; the binder arrives later in
        // onServiceConnected.
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);


    }

    /**
     * 结束服务
     */
    private void endService() {
        // Unbinds only if a bind was attempted, since conn is created in startService.
        if (conn != null) {
            unbindService(conn);
        }

    }

    /**
     * 连接打印机
     */
    private void connectPrinter(BluetoothDevice device) {
        // If a remembered device is connected, its port is closed first because every call here
        // uses printer id 0.
        if (mBlueDevice != null) {
            if (isConnect) {
                disConnectPrinter();
            }
        }
        if (mGpService != null) {
            try {
                // The result is not returned here; the service reports progress and success or
                // failure through the status broadcast.
                mGpService.openPort(0, 4, device.getAddress(), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 断开连接
     */
    private void disConnectPrinter() {
        // Closes printer id 0; it does nothing when the service is not bound.
        try {
            if (mGpService != null) {
                mGpService.closePort(0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the print service binder and reconnects the remembered printer as soon as it is
     * available.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("onServiceDisconnected() called");
            // Losing the service clears the binder and the connected flag, so the print button
            // goes back to the connect path.
            mGpService = null;
            isConnect = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("onServiceConnected() called");
            mGpService = GpService.Stub.asInterface(service);
            // Reconnects automatically to the device kept from an earlier session, which works
            // because mBlueDevice is static.
            if (mBlueDevice != null) {
                mTempDevice = mBlueDevice;
                connectPrinter(mBlueDevice);
            }

        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.connect.status".equals(intent.getAction())) {
                // Status codes as commented below: 0 failed or disconnected, 2 connecting, 3
                // connected; other values are ignored.
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);
                LogUtils.e("BroadcastReceiver ********* type == " + type);
                switch (type) {
                    case 0://断开连接
                        // Failure clears the flag, tells the user, and closes the loading dialog
                        // that was opened by status 2.
                        isConnect = false;
                        ToastUtils.showShort("打印机连接失败");
                        hideProgress();
                        break;
                    case 2://连接正在连接中
                        showProgress();
                        break;
                    case 3://连接成功
                        // Success is applied after 2000 ms. Until then isConnect stays false, so a
                        // print tap in that window still takes the connect path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort("打印机连接成功");

                                isConnect = true;
                                hideProgress();
                                if (mTempDevice != null) {
                                    // Only a successful connection turns the pending device into
                                    // the remembered one.
                                    mBlueDevice = mTempDevice;
                                }
                            }
                        }, 2000);
                        break;
                }
            }
        }
    };
    /**
     * Read by the print button to choose between printing and connecting; written by the status
     * receiver and the service callbacks.
     */
    private boolean isConnect = false;

    /**
     * 打印相关
     */
    private void printList(List<PrintBean> list) {
        // One job per bean, posted i * 2500 ms later; for 3 beans the jobs run at 0, 2500 and 5000
        // ms, so labels are sent 2.5 s apart.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final PrintBean bean = list.get(i);
                mPrintHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs when the job fires, because the service may have
                        // disconnected since the job was posted.
                        if (mGpService == null) return;
                        printLabel(bean);
                        // The presenter is told the bean is printed once the command has been
                        // sent, whatever error code the service returned.
                        presenter.hasPrint(bean.getId());

                    }
                }, i * 2500);

            }
        }
    }

    /**
     * 打印标签
     */
    private void printLabel(PrintBean bean) {
        // Builds one label: page setup (size and gap per the comments, direction, origin, tear
        // mode, status query), then a cleared buffer, five text lines, a QR code and the print
        // command.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(70, 60); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(5); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);

        Vector<Byte> datas; // 发送数据

        // Clears the image buffer so nothing from a previous label is drawn again.
        tsc.addCls();
        // Text lines sit at x = 2, with y going 120, 180, 240, 300, 360, one line every 60 dots.
        tsc.addText(2, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bean.getProjectName());
        tsc.addText(2, 180, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "实测实量记录：" + bean.getCheckTimes());
        tsc.addText(2, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "构件编号："+StringUtil.formatRealMeasure(bean.getComponentCode()) );
        tsc.addText(2, 300, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "施工班组：" + bean.getTeamName());
        tsc.addText(2, 360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "检测日期：" + bean.getCheckTime());
        try {
            // The QR content is a detail-page URL that ends with the raw component code as a query
            // parameter.
            String url="http://203.0.113.10/dist/#/example/inspection/detail?componentCode="+bean.getComponentCode();

            // A 230-pixel QR bitmap is drawn at (350, 175), to the right of the text. If encoding
            // fails the label prints without it.
            Bitmap icon = EncodingHandler.createQRCode(url, 230);
            tsc.addBitmap(350, 175, LabelCommand.BITMAP_MODE.OVERWRITE, icon.getWidth(), icon);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        tsc.addPrint(1, 1);

        datas = tsc.getCommand(); // 发送数据
        // The command bytes are Base64-encoded because sendLabelCommand takes a string.
        byte[] bs = GpUtils.ByteTo_byte(datas);
        String sss = Base64.encodeToString(bs, Base64.DEFAULT);
        int rs;
        try {
            rs = mGpService.sendLabelCommand(0, sss);
            // The return code indexes GpCom.ERROR_CODE; any value other than SUCCESS is shown as
            // its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getApplicationContext(),
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // RESULT_OK is set after each label attempt, so the caller gets it once any label has been
        // tried.
        setResult(RESULT_OK);

    }


}
