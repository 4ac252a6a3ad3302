/*
 * Shows measured components as a selectable list and prints one label per selected item on a
 * Bluetooth label printer; the list can be searched by typing or by voice. Items come either from
 * a serializable list passed in the starting intent, which turns off refresh, paging and search,
 * or from the presenter, which answers refresh and load-more requests through setList, appendList,
 * finishRefresh and finishLoadMore. On creation it checks Bluetooth and reconnects to the device
 * saved after the last successful connection, and a broadcast receiver keeps isConnect and the
 * title in step with the connection state. Printing needs both a selection and isConnect set to
 * true; each label is built as a command buffer and sent through slot 0 of the printer connection
 * managers. Holding the microphone image runs a speech session, and its final text is written into
 * the search box, whose text watcher reloads the list.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.ConfirmDialogFragment;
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
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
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
import com.velravex.smartsitegov.util.printer.DeviceConnFactoryManager;
import com.velravex.smartsitegov.util.printer.ThreadPool;
import com.velravex.smartsitegov.view.dialog.PrintConnectDialog;
import com.velravex.smartsitegov.view.dialog.PrintDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class LabelActivity3 extends BaseActivity<LabelPresenter> implements ILabelPresenter.ILabelView {

    // 这里是走哪个页面要传项目id
    public static final String KEY_PROJECT_ID = "key_project_id";
    /**
     * Intent extra holding an ArrayList of PrintBean; when it is present the screen shows only
     * that list and hides the search bar.
     */
    public static final String KEY_PRINT_LIST = "key_print_bean";
    private ImageView mBackImg;
    private TextView mTitleTxt;
    private TextView mSelectTxt;
    private TextView mPrintTxt;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private EditText mSearchEdit;
    /**
     * Backing list given to the adapter at construction, so setList and appendList change it in
     * place instead of replacing it; the selection flag of each row lives in its bean.
     */
    private List<PrintBean> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;

    // 这里是走哪个页面要传项目id
    private String mProjectIdSz;
    /**
     * Non-null only when the caller passed KEY_PRINT_LIST, which decides whether the presenter is
     * ever asked for data from onCreate.
     */
    private ArrayList<PrintBean> mComeList;
    private RelativeLayout mSearchLayout;
    private ImageView mVoiceImg;
    private RelativeLayout mDialogLayout;
    private ImageView mDialogImg;
    /**
     * Taken from the drawable of mDialogImg in findViews; started and stopped by the recognizer
     * callbacks while speech is being captured.
     */
    private AnimationDrawable mRecordAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initRefreshLayout and initRecyclerView dereference view fields, so those must already be
        // bound by findViews when they run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        // May be null if the extra is missing; it is passed as is to every presenter request.
        mProjectIdSz = getIntent().getStringExtra(KEY_PROJECT_ID);
        initRefreshLayout();
        initRecyclerView();

        // Unchecked cast; null when the screen was opened without a list.
        mComeList = (ArrayList<PrintBean>) getIntent().getSerializableExtra(KEY_PRINT_LIST);
        if (mComeList != null) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            mSearchLayout.setVisibility(View.GONE);
            setList(mComeList);
        } else {
            // autoRefresh fires the OnRefreshListener after a 500 ms delay, which resets paging
            // and requests the first page.
            mRefreshLayout.autoRefresh(500);
        }
        // 监听蓝牙连接状态
        IntentFilter filter = new IntentFilter();
        // Only this custom action is registered, and the receiver reads its int extra named state.
        filter.addAction("action_connect_state");
        registerReceiver(mReceiver, filter);
        // May finish the activity when the device has no Bluetooth adapter, or launch the system
        // enable request whose answer arrives in onActivityResult.
        checkBluetooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the remaining cleanup stops discovery and
        // closes any open printer port.
        unregisterReceiver(mReceiver);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        closeSearchBluetoothDevices();
        disConnectPrinter();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page index is reset before a refresh so the request starts from the first
                // page; load-more below skips the reset so the presenter keeps counting from where
                // it stopped.
                presenter.resetPageIndex();
                presenter.requestList(mProjectIdSz, UserInfoBean.getSpUserId(),mSearchEdit.getText().toString());
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the current search text, so extra pages stay filtered by the same query.
                presenter.requestList(mProjectIdSz, UserInfoBean.getSpUserId(),mSearchEdit.getText().toString());
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 这里设置分隔线高度
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        // The adapter renders mList directly; notifyDataSetChanged after each change to mList
        // keeps the rows in step.
        mAdapter = new BaseQuickAdapter<PrintBean, BaseViewHolder>(R.layout.recycler_view_label, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final PrintBean item) {
                helper.setText(R.id.name_txt, StringUtil.formatRealMeasure(item.getComponentCode()))
                        .setText(R.id.project_txt, item.getProjectName())
                        .setText(R.id.person_txt, "测量员：" + item.getCheckUserName())
                        .setText(R.id.group_txt, "劳务班组：" + item.getTeamName())
                        .setText(R.id.time_txt, item.getCheckTime());

                TextView hasPrintTxt = helper.getView(R.id.has_print_txt);
                // Any non-zero print status counts as printed; only 0 shows the red not-printed
                // text.
                if (item.getPrintStatus() != 0) {
                    hasPrintTxt.setText("已打印");
                    hasPrintTxt.setTextColor(Color.parseColor("#9F9F9F"));
                } else {
                    hasPrintTxt.setText("未打印");
                    hasPrintTxt.setTextColor(Color.parseColor("#ff0000"));
                }
                // 选择点的
                final ImageView selectImg = helper.getView(R.id.select_img);
                if (item.isSelect()) {
                    selectImg.setImageResource(R.mipmap.icon_checkbox2);
                } else {
                    selectImg.setImageResource(R.mipmap.icon_checkbox1);
                }
                // A fresh listener is set on each bind so it captures the row's current bean; the
                // icon is swapped from the old flag before the flag flips, keeping icon and flag
                // matched without rebinding the row.
                selectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImg.setImageResource(item.isSelect() ? R.mipmap.icon_checkbox1 : R.mipmap.icon_checkbox2);
                        item.setSelect(!item.isSelect());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter while mList is empty, for example when a search matches nothing.
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);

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
        mTitleTxt = findViewById(R.id.title_txt);
        mSelectTxt = findViewById(R.id.select_txt);
        mPrintTxt = findViewById(R.id.print_txt);
        mSearchLayout = findViewById(R.id.search_layout);
        mSearchEdit = findViewById(R.id.search_edit);
        mVoiceImg = findViewById(R.id.voice_img);
        mDialogLayout = findViewById(R.id.review_voice_rl);
        mDialogImg = findViewById(R.id.review_voice_icon);
        // The image in the layout must hold an AnimationDrawable, or this cast throws while the
        // views are being bound.
        mRecordAnimation = (AnimationDrawable) mDialogImg.getDrawable();
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {
        mBackImg.setOnClickListener(v -> finish());

        mTitleTxt.setText("请连接打印机");
        mTitleTxt.setOnClickListener(v -> {
            // getDevice returns null when Bluetooth is off and an empty list when nothing is
            // paired; both cases show the pairing hint and open no dialog.
            List<BluetoothDevice> devices = getDevice();
            if (devices == null || devices.size() == 0) {
                ToastUtils.showShort("请先与打印机蓝牙配对");
                return;
            }
            PrintConnectDialog dialog = new PrintConnectDialog(this, devices);
            dialog.setListener(device -> {
                // Reconnecting is skipped only when the chosen device has the same address as
                // mLocalDevice and is already connected; otherwise mLocalDevice is replaced and
                // connectPrinter drops any existing port first.
                if (!(mLocalDevice != null && mLocalDevice.getAddress().equals(device.getAddress()) && isConnect)) {
                    mLocalDevice = new BluetoothBean(device.getName(), device.getAddress());
                    connectPrinter();
                }
            });
            dialog.show();
        });

        // 全选事件
        mSelectTxt.setOnClickListener(v -> {
            // The button label doubles as the select-all state: with the select-all label every
            // bean is selected and the label switches to cancel, and pressing again clears every
            // bean.
            if (mSelectTxt.getText().toString().equals("全选")) {
                for (PrintBean bean : mList) {
                    bean.setSelect(true);
                }
                mSelectTxt.setText("取消");
            } else {
                for (PrintBean bean : mList) {
                    bean.setSelect(false);
                }
                mSelectTxt.setText("全选");
            }
            mAdapter.notifyDataSetChanged();
        });

        // 这里是打印事件
        mPrintTxt.setOnClickListener(v -> {
            // 选择的构件
            if (getSelectBean().size() == 0) {
                // The selection is read again from mList here and once more when the dialog is
                // built.
                ToastUtils.showShort("请选择构件");
                return;
            }

            // isConnect turns true only when the receiver gets the connected state, so a
            // connection still in progress also blocks printing.
            if (!isConnect) {
                ToastUtils.showShort("请先连接打印机");
                return;
            }
            final PrintDialog printDialog = new PrintDialog(this, getSelectBean());
            printDialog.setListener(printList -> {
                ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                confirmDialogFragment.setTitle("是否打印")
                        .setCancelClick("否", (v2, o) -> {
                        })
                        .setConfirmClick("是", (v3, o) -> {
                            // At confirm time the selection is read again from mList and handed to
                            // printList, which staggers the labels.
                            printList(getSelectBean());
                        })
                        .show(getSupportFragmentManager(), "");
            });
            printDialog.show();
        });

        mVoiceImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down starts a speech session; up and cancel both stop it, so a finger sliding
                // off the image also ends recording. Returning false leaves the event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startVoice();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        stopVoice();
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        stopVoice();
                        break;
                    }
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
                // Every text change, including text written by voice input, resets paging and
                // sends a new filtered request, so typing sends one request per edit.
                presenter.resetPageIndex();
                presenter.requestList(mProjectIdSz, UserInfoBean.getSpUserId(), mSearchEdit.getText().toString());
            }
        });

        mVoiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Builds a new list on each call, keeping mList order; empty when nothing is selected.
     */
    private List<PrintBean> getSelectBean() {
        List<PrintBean> selectList = new ArrayList<>();
        for (PrintBean bean : mList) {
            if (bean.isSelect()) {
                selectList.add(bean);
            }
        }
        return selectList;
    }

    @Override
    public void showProgress() {
        // mLoadingDialog comes from the base class and may be null; the isShowing checks keep
        // repeated state broadcasts from showing or dismissing it twice.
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
        // Errors also close the loading dialog so a failed request does not leave it on screen.
        hideProgress();
    }

    @SuppressLint("CheckResult")
    private void startVoice() {
        // RxPermissions emits a single boolean for request, true only when all three permissions
        // are granted; the recognizer is started only in that case.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        ).subscribe(new Consumer<Boolean>() {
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
        // Recording needs external storage because the session audio is written to a file under
        // the app's audio path.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    /**
     * 语音转文字
     */
    public void voice2Text() {
        // Clears text left from an earlier session so partial results of this one are not appended
        // to it.
        mStringBuilder.setLength(0);
        if (mSpeechRecognizer != null) {
            // Only one recognizer lives at a time; the old one is destroyed before a new one is
            // created and stored.
            mSpeechRecognizer.destroy();
        }
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(LabelActivity3.this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i == ErrorCode.SUCCESS) {
                    LogUtils.d("语音转文字初始化成功！ ");
                }
            }
        });
        // Clearing all parameters first keeps settings from a previous recognizer out of this
        // session.
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // A session ends by itself after 5000 ms of silence following speech, even while the
        // finger is still down.
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // A timestamped file name gives each session its own recording; it is checked after the
        // final result.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mRecordPath);

        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                LogUtils.d("返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // Holds a start timestamp here and is turned into a duration in onResult.
                mRecordTime = System.currentTimeMillis();
                mDialogLayout.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                mDialogLayout.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                if (recognizerResult != null) {
                    // Each partial result is parsed and appended; the boolean marks the last one,
                    // and only then is the text used.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (b) {
                        mDialogLayout.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Example: start at 1000 ms and final result at 32500 ms give 31500 ms,
                        // which truncates to 31 s; that is over 30, so the search text stays
                        // unchanged and the path reverts to the last good one. A 30999 ms session
                        // truncates to 30 and is accepted.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        if ((int) (mRecordTime / 1000) > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Text is applied only when the recording file exists; full-width periods
                        // and commas are removed, and setText then fires the search text watcher,
                        // which reloads the list.
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            String text2 = mStringBuilder.toString().replace("。", "");
                            String text3 = text2.replace("，", "");
                            if (mStringBuilder.toString() != null) {
                                mSearchEdit.setText(text3);
                                // Puts the cursor after the inserted text.
                                mSearchEdit.setSelection(text3.length());
                            }
                        }
                    }
                } else {
                    LogUtils.d("recognizer result : null");
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                mDialogLayout.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // Only the session-id event is logged; other events are ignored.
                if (SpeechEvent.EVENT_SESSION_ID == i) {
                    LogUtils.d("session id =" + bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID));
                }
            }
        });
    }

    private void stopVoice() {
        if (mSpeechRecognizer != null) {
            // Stops audio capture; recognition results can still arrive later through the
            // listener.
            mSpeechRecognizer.stopListening();
        }
    }

    @Override
    public void setList(List<PrintBean> list) {
        // Clears and refills the same list object the adapter was built with, so the adapter keeps
        // seeing current data.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<PrintBean> list) {
        // Adds a page after the existing rows; selections already made on earlier rows stay.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    // 以下为打印机打印代码定义
    public static class BluetoothBean {
        private String name;
        private String address;

        public BluetoothBean() {
        }

        /**
         * This is the type passed to UserInfoBean.setBluetooth and read back by getBluetooth for
         * automatic reconnection.
         */
        public BluetoothBean(String name, String address) {
            this.name = name;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    private String mRecordPath;
    private long mRecordTime;
    private String mLastRecordPath;

    private SpeechRecognizer mSpeechRecognizer;
    private boolean isReadyToCancelBlueToothDevices = false;

    /**
     * Collects the partial texts of one speech session in order; cleared at the start of
     * voice2Text.
     */
    private StringBuilder mStringBuilder = new StringBuilder();


    /**
     * The printer that connectPrinter targets; set from the connect dialog or from the saved
     * device, and saved again on every successful connection.
     */
    private BluetoothBean mLocalDevice;
    /**
     * Identifies the system Bluetooth enable request when it returns in onActivityResult.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Set only by the receiver: true for the connected state and false for the other three handled
     * states.
     */
    private boolean isConnect = false;


    // 监听蓝牙连接状态
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action so the receiver ignores anything but the connection-state
            // broadcast.
            if (intent.getAction().equals("action_connect_state")) {
                // A missing extra gives -1, which matches no case and changes nothing.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    // 连接断开
                    case 144:
                        // After a disconnect the title goes back to the connect prompt so the user
                        // can pick a printer again.
                        isConnect = false;
                        hideProgress();
                        ToastUtils.showShort("连接已断开");
                        mTitleTxt.setText("请连接打印机");
                        break;
                    // 连接中
                    case 288:
                        isConnect = false;
                        showProgress();
                        ToastUtils.showShort("连接中...");
                        break;
                    // 已连接
                    case 1152:
                        isConnect = true;
                        hideProgress();
                        Log.d("TAG", "打印机连接成功");
                        ToastUtils.showShort("打印机连接成功");
                        // The title shows a fixed model label for two known name substrings and
                        // otherwise the raw device name; a null name falls through to the raw
                        // name.
                        if (mLocalDevice != null) {
                            if (mLocalDevice.getName() != null && mLocalDevice.getName().contains("QR380A")) {
                                mTitleTxt.setText("打印机（GP-Q80）");
                            } else if (mLocalDevice.getName() != null && mLocalDevice.getName().contains("Printer_5C1F")) {
                                mTitleTxt.setText("打印机（GP-M332）");
                            } else {
                                mTitleTxt.setText(mLocalDevice.getName());
                            }
                        }
                        // The device is stored only after a successful connection, so
                        // connectAutoBlueTooth reuses the last printer that actually connected.
                        UserInfoBean.setBluetooth(mLocalDevice);
                        break;
                    // 连接失败
                    case 576:
                        Log.d("TAG", "打印机连接成功");
                        // A failed attempt clears isConnect and the loading dialog but leaves the
                        // title as connectPrinter set it, the connect prompt.
                        isConnect = false;
                        hideProgress();
                        ToastUtils.showShort("打印机连接失败");
                        break;
                }
            }
        }
    };

    // 检查手机是否支持蓝牙
    private void checkBluetooth() {
        // 1.确保 Android设备包含蓝牙功能
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            // Without an adapter nothing on this screen can print, so the activity closes.
            ToastUtils.showShort("您的手机不支持蓝牙");
            finish();
            return;
        }
        // 2.确保当前使用的手机启用蓝牙功能
        if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // With Bluetooth already on, the saved printer, if any, is connected right away.
            connectAutoBlueTooth();
            // 查看是否有默认的蓝牙，如果有则连接
        } else {
            // 否则则先去开启蓝牙
            Intent intentBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's choice comes back in onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
            startActivityForResult(intentBluetooth, REQUEST_CODE_BLUETOOTH_ON);
        }
    }

    // 连接自动上次绑过的蓝牙
    private void connectAutoBlueTooth() {
        Log.d("TAG", "开始自动连接上一次连接的蓝牙");
        // 连接本地存储的蓝牙
        mLocalDevice = UserInfoBean.getBluetooth();
        if (mLocalDevice != null) {
            connectPrinter();
        }
    }

    // 蓝牙开启回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            Log.d("TAG", "蓝牙开启时返回的内容为：" + resultCode);
            switch (resultCode) {
                // When the user turns Bluetooth on, the same automatic reconnection runs as in
                // checkBluetooth.
                case RESULT_OK:
                    // 跳转去连接蓝牙
                    connectAutoBlueTooth();
                    Log.d("TAG", "蓝牙启动成功");
                    break;
                // If the user refuses, no connection is tried and the title keeps the connect
                // prompt.
                case RESULT_CANCELED:
                    Log.d("TAG", "蓝牙启动失败");
                    break;
            }
        }
    }

    // 查询已配对的蓝牙
    private List<BluetoothDevice> getDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            // Only already paired devices are listed; unpaired printers never appear in the
            // connect dialog.
            Set<BluetoothDevice> pairedDevies = adapter.getBondedDevices();
            List<BluetoothDevice> devices = new ArrayList<>();
            for (BluetoothDevice bt : pairedDevies) {
                LogUtils.e("name == " + bt.getName());
                LogUtils.e("addr == " + bt.getAddress());
                devices.add(bt);
            }
            return devices;
        }
        // Null marks a missing or disabled adapter, unlike an empty list, which means no paired
        // devices.
        return null;
    }

    /**
     * 搜索蓝牙设备,默认打开即可以查询已配对设备,可主动搜索未配对设备然后进行配对
     */
    private void openSearchBluetoothDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.d("TAG", "您的设备不支持蓝牙");
            finish();
        } else {
            if (!adapter.isEnabled()) {
                Log.d("TAG", "蓝牙未打开");
            } else {
                if (!adapter.isDiscovering()) {
                    // Discovery is started only when none is running, so repeated calls do not
                    // restart it.
                    adapter.startDiscovery();
                } else {
                    Log.d("TAG", "蓝牙还在搜索进行中");
                }
            }
        }
    }

    /**
     * 关闭搜索蓝牙设备
     */
    private void closeSearchBluetoothDevices() {
        // Sets the flag, then cancels any running discovery; called from onDestroy.
        isReadyToCancelBlueToothDevices = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.d("TAG", "您的设备不支持蓝牙");
            finish();
        } else {
            if (!adapter.isEnabled()) {
                Log.d("TAG", "蓝牙未打开");
            } else {
                if (adapter.isDiscovering()) {
                    // Cancelling only while discovering; otherwise the call just logs.
                    adapter.cancelDiscovery();
                } else {
                    Log.d("TAG", "蓝牙未在进行搜索");
                }
            }
        }
    }

    /**
     * 连接打印机
     */
    private void connectPrinter() {
        if (mLocalDevice != null) {
            // Any existing port is closed first so slot 0 holds at most one connection, and the
            // title shows the prompt until the receiver reports success.
            disConnectPrinter();
            mTitleTxt.setText("请连接打印机");
            String mac = mLocalDevice.getAddress();
            // The manager is built with id 0; the worker task below, disConnectPrinter and
            // printLabel all address element 0 of the managers array.
            new DeviceConnFactoryManager
                    .Build()
                    .setId(0)
                    //设置连接方式
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                    //设置连接的蓝牙mac地址
                    .setMacAddress(mac)
                    .build();
            // openPort runs on the thread pool, not the main thread; its outcome is not returned
            // here and reaches this screen only through the connection-state broadcast.
            ThreadPool.getInstantiation().addTask(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
                }
            });
        }
    }

    /**
     * 断开连接
     */
    private void disConnectPrinter() {
        // Returns early when there is no manager array, no manager in slot 0 or no open port, so
        // it can run before any connection has been made.
        if (null == DeviceConnFactoryManager.getDeviceConnFactoryManagers() || null == DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0]
                || null == DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort) {
            return;
        }
        // The reader is cancelled before the port closes, and mPort is set to null so later calls
        // take the early return.
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].reader.cancel();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort.closePort();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort = null;
    }

    private void printList(final List<PrintBean> list) {
        if (list != null && list.size() > 0) {
            // Each label is posted on the main thread with a delay of i * 5000 / 2 ms, so three
            // labels go out at 0, 2500 and 5000 ms; after each send the presenter is asked to
            // record that bean's id as printed.
            for (int i = 0; i < list.size(); i++) {
                final PrintBean bean = list.get(i);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printLabel(bean);
                        // 更改打印状态
                        presenter.hasPrint(bean.getId());
                    }
                }, i * 5000 / 2);
            }
        }
    }

    private void printLabel(PrintBean bean) {
        // Builds one label as a command buffer: page setup, clearing the buffer, the text lines
        // and QR bitmap, then the print command.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(70, 60); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(5); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        // Clears the printer buffer before drawing so content from an earlier label is not printed
        // again.
        tsc.addCls();// 清除打印缓冲区
        // 绘制简体中文
        tsc.addText(2, 70, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                bean.getProjectName());
        // The five text lines sit at x 2 with y from 70 to 310 in steps of 60.
        tsc.addText(2, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "实测实量记录：" + bean.getCheckTimes());
        tsc.addText(2, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "构件编号：" + StringUtil.formatRealMeasure(bean.getComponentCode()));
        tsc.addText(2, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "施工班组：" + bean.getTeamName());
        tsc.addText(2, 310, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "检测日期：" + bean.getCheckTime());
        try {
            // The QR code encodes a fixed link with the component code appended and is generated
            // at size 230.
            Bitmap bitmap = EncodingHandler.createQRCode("http://203.0.113.10/dist/#/example/inspection/detail?componentCode=" + bean.getComponentCode(), 230);
            // The bitmap is placed at x 350, y 125, beside the text lines; if encoding throws
            // WriterException the label is still printed without it.
            tsc.addBitmap(350, 125, LabelCommand.BITMAP_MODE.OVERWRITE, bitmap.getWidth(), bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Prints one set with one copy.
        tsc.addPrint(1, 1); // 打印标签

        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        // When slot 0 has no manager, nothing is sent and no result is set.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] == null) {
            return;
        }
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].sendDataImmediately(datas);
        // Marks the screen's result as OK for whatever activity started it.
        setResult(RESULT_OK);
    }

}
