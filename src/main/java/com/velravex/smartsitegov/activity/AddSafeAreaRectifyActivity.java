/*
 * Collects a rectification review: a check state chosen from a bottom dialog, up to 500 characters
 * of text (typed or dictated by holding a button), up to 9 photos and an optional voice clip. On
 * submit, every photo is uploaded through the presenter, and only after the last upload callback
 * is the record sent, to either the quality or the safety endpoint. If the server answers with a
 * non-empty list, a PDF title list is fetched, one title is picked, and a PDF activity is launched
 * with request code 6. Its result is uploaded, and the PDF URL is attached to the rectification
 * before the screen closes or moves on. State shared between these asynchronous callbacks lives in
 * fields, so the callback order matters.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.FileUtils;
import com.base.util.util.ResourceUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.ToastUtils;
import com.base.util.util.Utils;
import com.common.util.msc.MscUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.AreaRectifyBean;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.base.BaseKVBean;
import com.velravex.smartsitegov.presenter.IAddSafeAreaMReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.AddSafeAreaRectifyMReviewPresenter;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.dialog.RadioDialog;
import com.velravex.smartsitegov.view.dialog.interfaces.OnPositiveClickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also the presenter's view: onUploadImage, onUploadRadio, onAddRectifyRecord, setPdfList,
 * onUploadPdf and addAddress each move the submit chain one step forward.
 */
public class AddSafeAreaRectifyActivity extends BaseActivity<AddSafeAreaRectifyMReviewPresenter>
        implements View.OnClickListener, IAddSafeAreaMReviewPresenter.IAddSafeAreaMReviewView, View.OnTouchListener {

    private static final String TAG = AddReviewActivity.class.getSimpleName();
    public static final String RECTIFY_ID = "RECTIFY_ID";
    private LinearLayout llshowvoice;
    private TextView tvtextnum;
    private RTextView rtvoice;
    private EditText etcontent;
    private Button buttonsubmit;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    //录音动画
    private AnimationDrawable mRecordAnimation;
    // 最大输入长度
    private int MAX_INPUT_TEXT_NUM = 500;
    private CommonSimpleBottomDialog mCheckDialog;
    //复查状态
    private RTextView rtstate;

    /**
     * Read from the "rectifyId" extra, with -1 when it is missing; addDetail and onUploadPdf read
     * the same extra again, with 0 as their default.
     */
    private int mRectifyId;
    private RecyclerView mChoosePhotoRecycle;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * This same list instance is handed to the adapter and to the preview route, so adds and
     * removes here appear in the grid after notifyDataSetChanged.
     */
    private List<String> mAlbumList;
    // 复查状态
    private int mCheckState;
    // 最大选择相片张数
    private int MAX_ALBUM_SIZE = 9;
    private MyHeadView mMyHeadView;
    /**
     * Holds the start timestamp from onBeginOfSpeech, then is overwritten with the elapsed
     * milliseconds on the final result.
     */
    private long mRecordTime;
    /**
     * Server URL of the uploaded clip; null until an upload returns a URL, and sent with the
     * record either way.
     */
    private String mRadioPath;
    /**
     * Accumulates transcription pieces across onResult calls; cleared when each recording starts
     * and copied into the content field when the audio upload returns.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Counts finished image upload callbacks, including those with an empty URL, so the batch can
     * finish even when uploads fail.
     */
    private int mUploadImageIndex = 0;
    /**
     * Comma-joined image URLs, for example "u1,u2", sent as the record's image field.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Local wav path of the current recording; the voice button plays this file if it exists.
     */
    private String mRecordPath;
    private String mRadioLength;
    /**
     * Null until setPdfList runs; a null value makes producePdfFirst fetch the titles first.
     */
    private List<BaseKVBean<String>> mPdfTitleList;
    /**
     * Records kept while the title list is being fetched, so setPdfList can resume the PDF flow
     * with them.
     */
    private List<AreaRectifyBean> beans;
    /**
     * Path of the last recording that was uploaded, restored when a newer recording is rejected as
     * too long.
     */
    private String mLastRecordPath;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 closes the progress dialog and uploads the fixed PDF under PDF_PATH.
            if (msg.what == 0) {
                hideProgress();
                presenter.uploadPdf(Const.ConstantPath.PDF_PATH + "zgqkhfd.pdf");
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_safe_review_record);
    }


    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        llshowvoice = findViewById(R.id.ll_show_voice);
        // Press-to-talk area: ACTION_DOWN starts dictation, ACTION_UP or ACTION_CANCEL stops it,
        // via onTouch.
        llshowvoice.setOnTouchListener(this);

        tvtextnum = findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        rtstate = findViewById(R.id.rt_state);
        rtstate.setOnClickListener(this);

        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);

        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // The cast requires the icon's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if(null!=intent){
            mRectifyId = intent.getIntExtra("rectifyId",-1);
        }
        initChooseAlbum();

        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the trimmed length but deletes from the untrimmed Editable, for example
                // 505 characters with no outer spaces lose indices 500 to 505. The deletion calls
                // afterTextChanged again, which then finds 500 and only updates the counter.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_state:
                // Built once and reused on later taps, so the state list is read from resources a
                // single time.
                if (null == mCheckDialog) {
                    List<String> checkState = Arrays.asList(getResources().getStringArray(R.array.check_state));
                    mCheckDialog = new CommonSimpleBottomDialog("复查状态", checkState,
                            new CommonSimpleBottomDialog.OnCommonClick() {
                                @Override
                                public void onCommonClickPosition(int position) {
                                    rtstate.setText(checkState.get(position));
                                    // Position 0 gives state 3 and any other position gives 4; for
                                    // example, the second option yields 4.
                                    mCheckState = position == 0 ? 3 : 4;
                                }
                            });
                }
                mCheckDialog.show(fragmentManager, "");
                break;
            case R.id.button_submit:
                // A check state is always required; photos and text are also required only when
                // the label reads 不合格.
                if (TextUtils.isEmpty(rtstate.getText().toString())) {
                    ToastUtils.showShort("请选择复查状态");
                    return;
                }
                if (rtstate.getText().toString().equals("不合格")) {
                    if (mAlbumList.size() == 0) {
                        ToastUtils.showShort("请选择图片");
                        return;
                    }
                    if (TextUtils.isEmpty(etcontent.getText().toString().trim())) {
                        ToastUtils.showShort("请输入内容");
                        return;
                    }
                }
                // Uploads start together, so URLs join in the order their callbacks arrive, not
                // the list order; the record is sent from onUploadImage, not here.
                if (null != mAlbumList && mAlbumList.size() != 0) {
                    // Reset before each batch so a repeated submit does not count or join results
                    // from an earlier one.
                    mUploadImageIndex = 0;
                    mImageStringBuilder.setLength(0);
                    for (int i = 0; i < mAlbumList.size(); i++) {
                        presenter.uploadImage(mAlbumList.get(i));
                    }
                } else {
                    // Without photos the record goes out at once with an empty image string.
                    addDetail();
                }
                break;
            case R.id.rt_voice:
                // Plays only when the local wav exists, so nothing happens before the first
                // recording.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;
            default:
                break;
        }
    }

    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mChoosePhotoRecycle.setLayoutManager(gridLayoutManager);
        mChoosePhotoRecycle.addItemDecoration
                (new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));

        mGridImageChooseAdapter = new SmartGridImageChooseAdapter
                (this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the preview with deletion allowed; a deletion comes back as an
                // MPreviewImageDelete event handled below.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // The picker is told how many slots remain, for example 9 minus 4 chosen photos
                // gives 5.
                CameraOrChooseDialog cameraOrChooseDialog = new CameraOrChooseDialog(AddSafeAreaRectifyActivity.this, MAX_ALBUM_SIZE - mAlbumList.size());
                cameraOrChooseDialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Removes by the position the preview reports, which matches the order of the list passed
        // to it.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 0:
                    // Gallery picks arrive as content Uris and are stored as real file paths so
                    // the same list can feed uploads.
                    for (Uri mUri : Matisse.obtainResult(data)) {
                        mAlbumList.add(FileUtils.getRealPath(mUri));
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                // An edited photo comes back as a path string; a null or empty path adds nothing,
                // but the grid is refreshed anyway.
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String resultPhotoData = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(resultPhotoData)) {
                            mAlbumList.add(resultPhotoData);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // A camera shot read from the camera cache file is sent to the edit screen,
                    // whose result returns under EDIT_PHOTO_REQUEST_CODE.
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case 6:
                    // Code 6 is the PDF activity started in producePdfSecond; the generated
                    // new_zghfd.pdf in the external cache is uploaded, and onUploadPdf continues
                    // the chain.
                    showProgress();
                    presenter.uploadPdf(Utils.getApp().getExternalCacheDir() + "/new_zghfd.pdf");
                default:

            }
    }

    /**
     * 上传图片
     */
    @Override
    public void onUploadImage(String url) {
        // An empty URL is skipped but still counted, for example 3 photos with one failure give
        // "a,b", and addDetail still runs on the third callback.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(url);
        }
        mUploadImageIndex++;
        // Uses equality, so the record is sent once, when the count first reaches the number of
        // photos.
        if (mUploadImageIndex == mAlbumList.size()) {
            addDetail();
        }
    }


    private void addDetail() {
        // The trimmed text becomes the remark; it may be empty when the state is not 不合格.
        String remark = etcontent.getText().toString().trim();
        // 判断安全或者质量
        if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
            presenter.addQualityRectifyRecord(getIntent().getIntExtra("checkId", 0), getIntent().getIntExtra("rectifyId", 0), UserInfoBean.getSpUserId(),
                    mCheckState, mImageStringBuilder.toString(), mRadioPath, mRadioLength, remark);
        }else {
            presenter.addRectifyRecord(getIntent().getIntExtra("checkId", 0), getIntent().getIntExtra("rectifyId", 0), UserInfoBean.getSpUserId(),
                    mCheckState, mImageStringBuilder.toString(), mRadioPath, mRadioLength, remark);
        }
    }

    @Override
    public void onUploadRadio(String url, int second) {
        // Only now does dictated text replace the content field, so the transcript appears after
        // the audio upload returns.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // A clip that rounds down to 0 seconds, for example 800 ms, is not attached, and the voice
        // button stays as it was.
        if (!TextUtils.isEmpty(url) && second != 0) {
            mRadioPath = url;
            mRadioLength = String.valueOf(second);
            rtvoice.setText(second + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // The null and isShowing checks make repeated calls harmless, since showProgress can run
        // twice in the PDF flow.
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String text) {
        ToastUtils.showShort(text);
        // Any presenter error also clears the progress dialog, so a failed upload does not leave
        // it spinning.
        hideProgress();
    }

    @Override
    protected AddSafeAreaRectifyMReviewPresenter createPresenter() {
        return new AddSafeAreaRectifyMReviewPresenter(this);
    }

    @Override
    public void onAddRectifyRecord(BaseBean<List<AreaRectifyBean>> data) {
        // A null response does nothing; an unsuccessful one also does nothing beyond skipping this
        // block, so the screen stays open.
        if (data == null) return;
        if (data.isSuccess()) {
            ToastUtils.showShort(data.getMessage());
            // 有返回数据时创建pdf
            if (null != data.getData() && data.getData().size() > 0) {
                createPdf(data.getData());
            } else {
                // With no rows, ISLAST opens the management screen and otherwise this screen
                // finishes; addAddress ends the PDF path the same way.
                if (Const.SafeOrQuality.ISLAST) {
                    startActivity(new Intent(this, ManagementSafeAreaActivity.class));
                }else {
                    finish();
                }

            }
        }
    }

    private void createPdf(List<AreaRectifyBean> data) {
        producePdfFirst(data);
    }

    private void producePdfFirst(final List<AreaRectifyBean> beans) {
        // Two passes: with no titles the records are stored and the list requested; setPdfList
        // then calls createPdf again, which reaches the dialog branch.
        if (mPdfTitleList == null) {
            presenter.getPdfList();
            this.beans = beans;
        } else if (mPdfTitleList != null) {


            new RadioDialog.Builder<BaseKVBean<String>>(this)
                    .setTitle("选择PDF标题头")
                    .setContent(mPdfTitleList)
                    .setConfirmClick("确定", new OnPositiveClickListener<BaseKVBean<String>>() {
                        @Override
                        public void onPositiveClick(View view, BaseKVBean<String> tBaseKVBean) {
                            // Confirming with no selection does nothing, so no PDF is produced and
                            // the screen stays open.
                            if (tBaseKVBean != null) {
                                producePdfSecond(beans, tBaseKVBean.getValue());
                            }
                        }
                    })
                    .setCancelClick("取消", null)
                    .create()
                    .show();
        }
    }

    private void producePdfSecond(List<AreaRectifyBean> beans, String value) {
        // Passes the chosen title and the records to ZghfdActivity; request code 6 routes its
        // result back to onActivityResult.
        Intent i = new Intent(this, ZghfdActivity.class);
        i.putExtra("key_title", value);
        i.putExtra("key_list", (ArrayList<AreaRectifyBean>) beans);
        startActivityForResult(i, 6);
    }

    @Override
    public void onUploadPdf(String url) {
        // 判断安全或者质量
        if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
            presenter.addQualityCheckAddress(getIntent().getIntExtra("rectifyId", 0), url);
        }else {
            presenter.addCheckAddress(getIntent().getIntExtra("rectifyId", 0), url);
        }
    }

    @Override
    public void addAddress(SafeAreaAddPdfBean pdfBean) {
        if (Const.SafeOrQuality.ISLAST) {
            startActivity(new Intent(this, ManagementSafeAreaActivity.class));
        }else {
            finish();
        }
    }

    @Override
    public void setPdfList(List<String> data) {
        // A null list leaves the titles null, so the selection dialog is never shown for this
        // submit.
        if (null != data) {
            mPdfTitleList = new ArrayList<>();
            for (String datum : data) {
                // Each title string serves as both key and value; the value later becomes the PDF
                // title.
                BaseKVBean baseKVBean = new BaseKVBean(datum, datum);
                mPdfTitleList.add(baseKVBean);
            }
            createPdf(beans);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels any session still running before destroy, then drops the reference, so a later
        // stopVoice finds null.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }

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
            default:
                break;
        }
        return false;
    }

    private void startVoice() {
        // Permissions are checked on every press; dictation starts only in the granted callback,
        // which may arrive after the finger is lifted.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        dsAudio();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showShort("请开启相关录音权限！");
                    }
                })
                .start();
    }

    private void dsAudio() {
        // Recording needs external storage because the audio is saved under AUDIO_PATH.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    /**
     * 语音转换为文字
     */
    public void voice2Text() {
        // Clearing here means each recording's transcript replaces the previous one rather than
        // appending to it.
        mStringBuilder.setLength(0);
        // 1. 创建SpeechRecognizer对象，第2个参数：本地听写时传InitListener
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
        // 2.设置听写参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // 设置听写引擎
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        // 设置听写领域
        mSpeechRecognizer.setParameter("domain", "iat");
        // 设置语言区域
        mSpeechRecognizer.setParameter("accent", "mandarin");
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置音频保存格式
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // 设置音频保存路径
        // 这里将音频保存在Const地址中
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        // 3.开始听写
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // The duration is measured from detected speech, not from the press, so leading
                // silence is not counted.
                mRecordTime = System.currentTimeMillis();
                // start animation
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                // 停止动画
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();

                }
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                if (recognizerResult != null) {
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    // The flag marks the final result; only then is the duration computed and the
                    // clip uploaded.
                    if (b) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        // Truncating division: 30 999 ms gives 30 and is accepted, while 31 000 ms
                        // gives 31 and is rejected.
                        int second = (int) (mRecordTime / 1000);
                        if (second > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            // The rejected take is dropped for playback by restoring the last
                            // accepted path; mRadioPath keeps the previously uploaded URL.
                            mRecordPath=mLastRecordPath;
                        } else {
                            if (FileUtils.isFile(mRecordPath)) {
                                mLastRecordPath = mRecordPath;
                                presenter.uploadRadio(mRecordPath, second);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // 20001: 会话ID事件
                if (20001 == i) {
                    String sid = bundle.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    private void playRecord(String recordPath) {
        // Each tap makes a fresh player; it is released when playback completes or when setting
        // the source throws.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordPath);
            // Preparation runs in the background, and onPrepared starts playback once it is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    private void stopVoice() {
        if (mSpeechRecognizer != null) {
            // Ends audio capture only; results still arrive through onResult, which triggers the
            // upload.
            mSpeechRecognizer.stopListening();
        }
    }

}
