/*
 * Screen for filing a rectification record against a hazard. The record holds up to nine photos, a
 * description of up to 500 characters, a required status switch and an optional press-to-talk
 * voice note. While the user holds the voice area, the speech recognizer writes a wav file and
 * builds up transcribed text; the final result uploads the file through the presenter, and
 * onUploadRadio then fills the description and shows the playable duration. On submit every photo
 * is uploaded; onUploadImage counts the callbacks and joins the URLs, and after the last one
 * addDetail sends the record to the quality or safety endpoint.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.FileUtils;
import com.base.util.util.ResourceUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.ToastUtils;
import com.common.util.msc.MscUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IAddSafeAreaMReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.AddSafeAreaRectifyMReviewPresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSafeAreaDangerRectifyActivity extends BaseActivity<AddSafeAreaRectifyMReviewPresenter> implements View.OnClickListener, IAddSafeAreaMReviewPresenter.IAddSafeAreaMReviewView, View.OnTouchListener {
    private  static final  String TAG = AddSafeAreaDangerRectifyActivity.class.getSimpleName();

    private MyHeadView headview;
    private RecyclerView mChoosePhotoRecycle;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * Photo cap passed to the adapter; the picker dialog is offered the remaining slots, e.g. 4
     * photos chosen leaves 9 - 4 = 5.
     */
    private int MAX_ALBUM_SIZE = 9;
    private List<String> mAlbumList;
    /**
     * Description limit enforced in afterTextChanged and shown in the tv_text_num counter as
     * "n/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    private RTextView rtvoice;
    private EditText etcontent;
    private TextView tvtextnum;
    private Button buttonsubmit;
    private Switch mSwitch;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    private AnimationDrawable mRecordAnimation;
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Collects the text of every onResult call in one recognition session; it is cleared at the
     * start of voice2Text and copied into the description in onUploadRadio.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Path of the wav file for the latest session; rt_voice plays it, and it is restored from
     * mLastRecordPath when a recording is rejected as too long.
     */
    private String mRecordPath;
    /**
     * Server path and duration in seconds of the uploaded voice note, set only by onUploadRadio;
     * both stay null when no voice was recorded and are sent as-is in addDetail.
     */
    private String mRadioPath;
    private String mRadioLength;
    /**
     * Number of image upload callbacks received for the current submit, empty URLs included; it is
     * compared with mAlbumList.size() to detect the last one.
     */
    private int mUploadImageIndex = 0;
    /**
     * Comma-separated URLs of the uploaded photos, passed as the image field of the record.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    private String mLastRecordPath;
    private LinearLayout llshowvoice;
    /**
     * Holds the start timestamp in milliseconds while recording, then is overwritten with the
     * elapsed time when the last result arrives.
     */
    private long mRecordTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_safe_area_rectify);
        // Type 2 selects the quality-hazard title; any other value gives the safety-hazard title,
        // matching the endpoint choice in addDetail.
        if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE ==2){
            headview.setTitle("质量隐患整改");
        } else {
            headview.setTitle("安全隐患整改");
        }
    }

    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        mChoosePhotoRecycle = (RecyclerView) findViewById(R.id.recycle_choose_photo);
        etcontent = (EditText) findViewById(R.id.et_content);

        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);

        tvtextnum = (TextView) findViewById(R.id.tv_text_num);
        tvtextnum.setText("0" + "/" + MAX_INPUT_TEXT_NUM);
        buttonsubmit = (Button) findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);

        mSwitch = (Switch) findViewById(R.id.switch_check);

        reviewvoicerl = (RelativeLayout) findViewById(R.id.review_voice_rl);
        reviewvoiceicon = (ImageView) findViewById(R.id.review_voice_icon);
        // The icon's drawable must be an AnimationDrawable for this cast; the animation runs while
        // the recognizer reports speech.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
        llshowvoice = (LinearLayout) findViewById(R.id.ll_show_voice);
        // Press and release on this area drive recording through onTouch.
        llshowvoice.setOnTouchListener(this);
    }

    @Override
    protected void init() {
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
                // Text longer than the limit is cut back, e.g. 503 characters with no surrounding
                // whitespace loses indices 500 to 503, leaving 500.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted.
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_voice:
                // Plays only when the recorded wav file exists on disk.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;

            case R.id.button_submit:
                // Checks run in order: at least one photo, a non-empty description, then the
                // status switch must be on; the first failure shows a toast and stops the submit.
                if(mAlbumList.size()==0){
                    ToastUtils.showShort("请选择图片");
                    return;
                }
                if(etcontent.getText().toString()==null||etcontent.getText().toString().equals("")){
                    ToastUtils.showShort("请填写描述");
                    return;
                }
                if(!mSwitch.isChecked()) {
                    ToastUtils.showShort("请选择整改状态");
                    return;
                }
                // Both the counter and the URL list are reset so a repeated submit, e.g. after an
                // error, does not reuse results from the previous attempt.
                mUploadImageIndex = 0;
                mImageStringBuilder.setLength(0);
                showProgress();
                // All uploads are requested at once; the record is sent only from onUploadImage
                // once the callback count matches the photo count, so URLs are joined in the order
                // their callbacks arrive.
                for (int i=0; i<mAlbumList.size(); i++) {
                    presenter.uploadImage(mAlbumList.get(i));
                }
                break;
        }
    }

    @Override
    public void onAddRectifyRecord(BaseBean baseBean) {
        if(baseBean==null) {
            return;
        }
        // On success the server message is shown and the safe-area management screen is opened.
        if(baseBean.isSuccess()){
            ToastUtils.showShort(baseBean.getMessage());
            startActivity(new Intent(this,ManagementSafeAreaActivity.class));
        }
    }


    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        // Three-column grid of chosen photos followed by the adapter's pick tile.
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the shared preview with deletion allowed; a deletion returns as an
                // MPreviewImageDelete event handled by onPreviewImageDeleteEvent.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                CameraOrChooseDialog dialog = new CameraOrChooseDialog(AddSafeAreaDangerRectifyActivity.this, MAX_ALBUM_SIZE - mAlbumList.size());
                dialog.show(getSupportFragmentManager(), "");

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Removes by the position reported from the preview; ThreadMode.MAIN keeps the list and
        // adapter changes on the UI thread.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 carries gallery picks read through Matisse, 3 a camera capture, and
        // EDIT_PHOTO_REQUEST_CODE the result of the photo editor.
        switch (requestCode) {
            case 0: //选择照片
                if (resultCode == RESULT_OK) {
                    List<Uri> mUris = Matisse.obtainResult(data);
                    List<String> photoList = new ArrayList<>();
                    for (Uri uri : mUris) {
                        // Each selected Uri is turned into a file path because uploads and
                        // previews work on path strings.
                        photoList.add(FileUtils.getRealPath(uri));
                    }
                    mAlbumList.addAll(photoList);
                    mGridImageChooseAdapter.notifyDataSetChanged();
                }
                break;
            case 3: //调用相机拍摄照片
                if (resultCode == RESULT_OK) {
                    // The captured image is not added directly; its cache file is sent to the
                    // edit-photo route, and the edited path returns under EDIT_PHOTO_REQUEST_CODE.
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE",false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                }
                break;
            case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE: //重拍或者编辑完成添加照片
                if (resultCode == RESULT_OK) {
                    // Only a non-empty returned path is added, but the grid is refreshed either
                    // way.
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String path = data.getStringExtra("PHOTO_DATA");
                        if (!android.text.TextUtils.isEmpty(path)) {
                            mAlbumList.add(path);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onUploadImage(String url) {
        // An empty URL is skipped but still counted, so the record is sent with fewer images
        // instead of waiting; e.g. three photos whose second upload returns "" produce "u1,u3".
        if (!android.text.TextUtils.isEmpty(url)) {
            // A comma is written only before the second and later URLs, so the string never starts
            // with one.
            if (!android.text.TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(url);
        }
        mUploadImageIndex++;
        // The record is sent exactly when the count equals the number of photos in the list.
        if (mUploadImageIndex == mAlbumList.size()) {
            addDetail();
        }
    }

    private void addDetail() {
        // Type 2 sends a quality-hazard rectification, any other value a safety one; the hazard id
        // comes from the launching intent's "id" extra, defaulting to 0.
        if(Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2){
            presenter.addQualityDangerRectifyRecord(UserInfoBean.getSpUserId(),getIntent().getIntExtra("id",0),mImageStringBuilder.toString(),mRadioPath,mRadioLength,etcontent.getText().toString());
        }else {
            presenter.addDangerRectifyRecord(UserInfoBean.getSpUserId(),getIntent().getIntExtra("id",0),mImageStringBuilder.toString(),mRadioPath,mRadioLength,etcontent.getText().toString());
        }
    }

    @Override
    public void onUploadRadio(String radioPath, int duration) {
        // Recognized text replaces the whole description, not appended to it; nothing changes if
        // recognition produced no text.
        if(!TextUtils.isEmpty(mStringBuilder)){
            etcontent.setText(mStringBuilder);
        }

        // The voice button is shown and its data stored only for a non-empty server path and a
        // non-zero duration.
        if (!TextUtils.isEmpty(radioPath) && duration != 0) {
            mRadioPath = radioPath;
            mRadioLength = String.valueOf(duration);
            rtvoice.setText(duration + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUploadPdf(String pdfPath) {

    }

    @Override
    public void addAddress(SafeAreaAddPdfBean bean) {

    }

    @Override
    public void setPdfList(List<String> mlist) {

    }
    @Override
    public void showProgress() {
        // Showing and hiding check the dialog's state so repeated calls do not show or dismiss it
        // twice.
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
    public void showError(String error) {
        // Any presenter error shows the message and closes the progress dialog opened on submit.
        ToastUtils.showShort(error);
        hideProgress();
    }

    @Override
    protected AddSafeAreaRectifyMReviewPresenter createPresenter() {
        return new AddSafeAreaRectifyMReviewPresenter(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The recognizer is cancelled and destroyed so no session keeps running after the screen
        // closes.
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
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

        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    private void startVoice() {
        // Recording needs storage and microphone permissions; if they are granted, dsAudio starts
        // recognition, and if denied, a toast asks the user to enable them.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        dsAudio();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showShort("请开启相关录音权限！");
                    }
                })
                .start();
    }

    private void dsAudio() {
        // Recording stops here with a toast when external storage is unavailable, because the wav
        // file is written under AUDIO_PATH.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    /***
     * 语音转文字
     */
    public void voice2Text() {
        // Text from any earlier session is dropped before a new recognizer is created for this
        // press.
        mStringBuilder.setLength(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == ErrorCode.SUCCESS) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });

        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // Mandarin Chinese dictation on the cloud engine, JSON results, and a wav copy of the
        // audio; VAD_EOS ends the session after 5000 ms of silence.
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");

        // Each session writes a new file named by the current time in milliseconds.
        mRecordPath = Const.ConstantPath.AUDIO_PATH
                + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onBeginOfSpeech() {
                //开始录音
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                //停止录音
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if (null != recognizerResult) {
                    // Partial results are parsed and appended; upload happens only on the result
                    // flagged as last.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed milliseconds are truncated to whole seconds, e.g. 12,400 ms
                        // gives 12.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int duration = (int) (mRecordTime / 1000);
                        // Over 30 seconds, e.g. 31,000 ms giving 31, the recording is rejected:
                        // the path reverts to the last accepted file, nothing is uploaded and the
                        // text is not applied.
                        if (duration > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // A recording that made it to disk becomes the new fallback path, and it
                        // is uploaded with its duration; the presenter answers through
                        // onUploadRadio.
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, duration);
                        }
                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // On a recognition error the indicator is hidden and its animation stopped; no
                // upload is attempted.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                if (SpeechEvent.EVENT_SESSION_ID == i) {
                    String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    /***
     * 播放录音文件
     *
     * @param filePath
     */
    private void playRecord(String filePath) {
        // A new player is created for each playback, prepared asynchronously, and released when
        // playback completes or when the data source cannot be set.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    /***
     * 松开语音录制按钮时停止识别
     */
    private void stopVoice() {
        // Stopping ends audio capture; the remaining results, including the last one that triggers
        // the upload, still arrive through onResult.
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.stopListening();
        }
    }
}
