/*
 * Android screen that records an RFID rectification: the user attaches up to nine photos, can hold
 * a button to dictate a note, and submits. Chosen photo paths live in mAlbumList, which the grid
 * adapter shares; album and camera results add to it, and preview deletions arrive over EventBus.
 * Holding the voice area starts a speech recognizer that saves a WAV file; on the final result the
 * file goes to presenter.uploadRadio, and onUploadRadio fills the text and duration. Submit
 * uploads each photo separately, and onUploadImage counts the callbacks until all have answered,
 * then calls addDetail with the joined paths and the audio data.
 */
package com.velravex.smartsitegov.activity;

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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MRefreshTopRfidNumDelete;
import com.velravex.smartsitegov.message.MRfidRefreshManagementDelete;
import com.velravex.smartsitegov.presenter.IQualityRfidReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.QualityRfidReviewPresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RFID 整改记录
 */
@Route(path = "/route/add/rfid/rectify")
public class AddRfidRectifyActivity extends BaseActivity<QualityRfidReviewPresenter> implements View.OnClickListener, IQualityRfidReviewPresenter.IRfidReviewView, View.OnTouchListener {
    private final static String TAG = AddRfidRectifyActivity.class.getSimpleName();
    //语音加文字
    private RTextView rtvoice;
    private EditText etcontent;
    private TextView tvtextnum;
    /**
     * Cap on the trimmed text length; afterTextChanged enforces it and the counter shows it as
     * "n/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    /**
     * Collects the recognizer's partial results for one dictation session; voice2Text clears it
     * and onUploadRadio copies it into the text box.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private Button buttonsubmit;
    /**
     * Grid capacity; the picker dialog is given only the free slots, e.g. 4 photos chosen leaves
     * 5.
     */
    private int MAX_ALBUM_SIZE = 9;
    private Switch mSwitch;
    private MyHeadView headview;
    private RecyclerView mChoosePhotoRecycle;
    /**
     * Local paths of the chosen photos; the adapter holds this same list, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<String> mAlbumList;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * WAV file of the current dictation; mLastRecordPath keeps the last accepted one so a rejected
     * recording can be reverted.
     */
    private String mRecordPath;
    private String mLastRecordPath;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    private AnimationDrawable mRecordAnimation;
    /**
     * Holds the start time from onBeginOfSpeech, then is overwritten with the elapsed milliseconds
     * when the final result arrives.
     */
    private long mRecordTime;
    /**
     * Counts upload callbacks for the current submit; mImageStringBuilder joins the returned paths
     * with commas.
     */
    private int mUploadImageIndex = 0;
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Path and seconds of the uploaded audio; they stay null until an upload succeeds and are
     * passed as they are to addRectifyRecord.
     */
    private String mRadioPath;
    private String mRadioLength;

    @Override
    protected QualityRfidReviewPresenter createPresenter() {
        return new QualityRfidReviewPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout so preview deletions can be received; onDestroy
        // unregisters.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_rfid_rectify_record);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        // Touches on this area drive press-to-talk through onTouch.
        findViewById(R.id.ll_show_voice).setOnTouchListener(this);
        tvtextnum = findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);
        mSwitch = findViewById(R.id.switch_check);
        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // The cast requires the icon's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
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
                // Deletes everything past 500 characters, e.g. pasting 520 characters removes the
                // last 20 and the counter reads 500/500; the edit triggers this watcher again, but
                // then the length is within the cap.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Submitting needs at least one photo and the switch turned on.
                if (mAlbumList.size() == 0) {
                    ToastUtils.showShort("请选择图片");
                    return;
                }
                if (!mSwitch.isChecked()) {
                    ToastUtils.showShort("请选择整改状态");
                    return;
                }
                // Counter and joined paths are reset before one upload is issued per photo, so a
                // second submit does not mix in old results.
                mUploadImageIndex = 0;
                mImageStringBuilder.setLength(0);
                showProgress();
                for (int i = 0; i < mAlbumList.size(); i++) {
                    presenter.uploadImage(mAlbumList.get(i));
                }
                break;
            case R.id.rt_voice:
                // Playback happens only if the recorded file exists.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddRectifyRecord(BaseBean bean) {
        // On success both listeners are told to refresh, the inspection screen is opened and this
        // one closes; an unsuccessful bean does nothing here.
        if (bean == null) {
            return;
        }
        if (bean.isSuccess()) {
            ToastUtils.showShort(bean.getMessage());
            EventBusUtils.post(new MRfidRefreshManagementDelete(true));
            EventBusUtils.post(new MRefreshTopRfidNumDelete(true));
            ARouter.getInstance().build("/gov/route/rfid/inspection").navigation();
            finish();
        }
    }

    /**
     * This screen only adds rectification records, so the review callback has no work.
     */
    @Override
    public void onAddReviewRecord(BaseBean bean) {
    }

    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                // Preview opens with deletion enabled; a deletion comes back as
                // MPreviewImageDelete with the position in this same list.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // The dialog is limited to the free slots so the list cannot grow past
                // MAX_ALBUM_SIZE.
                new CameraOrChooseDialog(AddRfidRectifyActivity.this, MAX_ALBUM_SIZE - mAlbumList.size())
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Removes by the index the preview reports, which matches because the preview was given
        // this list.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers add nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Album picker result: each returned Uri is turned into a file path.
            case 0:
                //相册选择
                for (Uri uri : Matisse.obtainResult(data)) {
                    mAlbumList.add(FileUtils.getRealPath(uri));
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            // Camera result: the cached capture is sent to the photo editor, whose result returns
            // under EDIT_PHOTO_REQUEST_CODE.
            case 3:
                ARouter.getInstance().build("/gov/route/edit/photo")
                        .withBoolean("IS_SAVE", false)
                        .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                        .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                break;
            case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                //照相回来
                if (data.getStringExtra("PHOTO_DATA") != null) {
                    String path = data.getStringExtra("PHOTO_DATA");
                    if (!TextUtils.isEmpty(path)) {
                        mAlbumList.add(path);
                    }
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    public void onUploadImage(String path) {
        // An empty path is not joined but still advances the counter, e.g. three photos answering
        // "a", "" and "c" give "a,c" and addDetail runs after the third; paths join in callback
        // order.
        if (!TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(path);
        }
        mUploadImageIndex++;
        if (mUploadImageIndex == mAlbumList.size()) {
            addDetail();
        }
    }

    private void addDetail() {
        String inspectorId = UserInfoBean.getSpUserId();
        int tichackUnitId = UserInfoBean.getSpSecurityOrQualityId();
        // The check result sent is always 2, together with the current user id and unit id from
        // UserInfoBean.
        int checkResult = 2;
        presenter.addRectifyRecord(inspectorId, tichackUnitId, checkResult, mImageStringBuilder.toString(), mRadioPath, mRadioLength);
    }

    @Override
    public void onUploadRadio(String path, int length) {
        // setText replaces whatever the user typed with the transcript.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // Audio is kept only when both a path and a non-zero length come back; the button then
        // shows the duration, e.g. "12s".
        if (!TextUtils.isEmpty(path) && length != 0) {
            mRadioPath = path;
            mRadioLength = String.valueOf(length);
            rtvoice.setText(length + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // The checks stop the dialog being shown twice or dismissed when hidden.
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
        // Errors from any presenter call toast the message and drop the progress dialog.
        ToastUtils.showShort(msg);
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancel stops any running session before destroy frees the recognizer.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down starts dictation; up or cancel stops it, so sliding off the view also ends
        // recording. Returning false leaves the event unconsumed.
        int action = event.getAction();
        switch (action) {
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
        // Storage and microphone permissions are requested on every press; only a grant reaches
        // dsAudio.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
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
        // Dictation is refused with a toast when external storage is not mounted.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    public void voice2Text() {
        // Each press starts a fresh transcript and creates a new recognizer.
        mStringBuilder.setLength(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
        // Parameters are cleared first, then set for Mandarin cloud dictation ending after 5000 ms
        // of silence, with JSON results and the audio saved as WAV.
        mSpeechRecognizer.setParameter("params", null);
        mSpeechRecognizer.setParameter("language", "zh_cn");
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("accent", "mandarin");
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        mSpeechRecognizer.setParameter("result_type", "json");
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // File name uses the current millisecond time, so each recording gets its own file.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                if (null != result) {
                    // Each result is parsed and appended; only the last one finishes the session.
                    String speakText = MscUtil.parseVoice(result.getResultString());//解析讯飞返回的数据.
                    mStringBuilder.append(speakText);
                    if (isLast == true) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed time runs from onBeginOfSpeech, e.g. start 1000 and end 13500
                        // give 12500 ms, which becomes 12 s; integer division lets 30.9 s pass as
                        // 30.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int second = (int) (mRecordTime / 1000);
                        // Over 30 seconds the recording is not uploaded and mRecordPath reverts to
                        // the last accepted file, so playback keeps the earlier clip.
                        if (second > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Only an existing file is remembered and uploaded with its length in
                        // seconds.
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, second);
                        }
                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }
            }

            @Override
            public void onEndOfSpeech() {
                // Hides the recording indicator when speech ends; onResult hides it again on the
                // last result.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onBeginOfSpeech() {
                // Timing starts when speech begins, not when the finger goes down.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onError(SpeechError e) {
                // Errors only hide the indicator and stop the animation; the transcript and
                // previous audio stay as they were.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 20001: session id event
                if (20001 == eventType) {
                    String sid = obj.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    private void playRecord(String path) {
        // A new player per tap; it is released on completion, on error or when setting the source
        // fails.
        MediaPlayer recordPlayer = new MediaPlayer();
        try {
            recordPlayer.setDataSource(path); //播放文件
            recordPlayer.prepareAsync();
            recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            recordPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            recordPlayer.release();
        }
    }

    private void stopVoice() {
        if (mSpeechRecognizer != null) {
            // Stops capturing audio; the final result still arrives later through onResult.
            mSpeechRecognizer.stopListening();
        }
    }
}
