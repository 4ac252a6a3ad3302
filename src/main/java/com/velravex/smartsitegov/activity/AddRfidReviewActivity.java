/*
 * Android screen for adding a review record to a rectification item identified by an intent extra.
 * The user supplies up to nine images, text of up to 500 characters (typed, or dictated by holding
 * a voice area), a review state chosen from a bottom dialog, and a publish switch. Submitting
 * uploads every image through the presenter, joins the returned URLs, and only after the last
 * upload callback sends the full record. A dictated clip is saved as a WAV file and uploaded; the
 * upload callback copies the recognized text into the input box and stores the clip's URL and
 * length for the record. mAlbumList is shared by the grid adapter, the preview-delete event,
 * activity results and the upload counter, so it must not change while uploads are in flight.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velravex.smartsitegov.presenter.IRfidMReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidMReviewPresenter;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.MyHeadView;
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
 * Registered under this ARouter path so other screens can open it by route and pass RECTIFY_ID.
 */
@Route(path = "/route/add/rfid/review")
public class AddRfidReviewActivity extends BaseActivity<RfidMReviewPresenter> implements View.OnClickListener, IRfidMReviewPresenter.IRfidMReviewView, View.OnTouchListener {

    /**
     * Holds the recognizer created by the latest voice2Text call; onDestroy cancels and destroys
     * it.
     */
    private SpeechRecognizer mSpeechRecognizer;
    private MyHeadView mMyHeadView;
    //选择图片的列表
    private RecyclerView mChoosePhotoRecycle;
    //选择图片的adapter
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * The same list instance is handed to the grid adapter and to the preview route, so adding or
     * removing here is what the grid shows after notifyDataSetChanged.
     */
    private List<String> mAlbumList;

    /**
     * Caps the grid and limits each pick; the pick dialog is given the remaining capacity, for
     * example 9 - 4 = 5 when four images are already chosen.
     */
    private int MAX_ALBUM_SIZE = 9;
    private int MAX_INPUT_TEXT_NUM = 500;

    private Switch mSwitch;

    private TextView tvtextnum;
    private EditText etcontent;

    private static final String TAG = "AddRfidReviewActivity";
    /**
     * Collects the recognized text across partial speech results; it is cleared at the start of
     * each dictation and copied into the input box when the audio upload returns.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Holds the start timestamp from onBeginOfSpeech until the last result, then is overwritten
     * with the elapsed milliseconds.
     */
    private long mRecordTime;
    private ImageView reviewvoiceicon;
    private RelativeLayout reviewvoicerl;
    private AnimationDrawable mRecordAnimation;
    /**
     * Local WAV path the recognizer writes for the current dictation; the voice label plays this
     * file, not the uploaded URL.
     */
    private String mRecordPath;
    private RTextView rtvoice;

    private RTextView rtstate;

    /**
     * URL returned by the audio upload, sent with the record; stays null when no clip was
     * uploaded.
     */
    private String mRadioPath;
    private String mRadioLength;

    //检查状态
    private int mCheckState;

    //已返回的上传图片数量
    private int mUploadImageIndex = 0;

    /**
     * Comma-joined image URLs built up by onUploadImage and passed to addDetail.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();

    private CommonSimpleBottomDialog mCheckDialog;


    private LinearLayout llshowvoice;

    public static final String RECTIFY_ID = "RECTIFY_ID";

    /**
     * Set from the RECTIFY_ID extra; -1 when the extra is absent.
     */
    private int mRectifyId;
    //是否发表 0 未发表 1 已发表
    private int mIsPublish;
    /**
     * Path of the last clip that passed the 30 second check, restored into mRecordPath when a
     * newer recording is rejected.
     */
    private String mLastRecordPath;
    private Button buttonsubmit;


    @Override
    protected RfidMReviewPresenter createPresenter() {
        return new RfidMReviewPresenter(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed before the image preview can post MPreviewImageDelete, which
        // onPreviewImageDeleteEvent handles.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_rfid_review_record);
    }

    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);

        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);

        llshowvoice = findViewById(R.id.ll_show_voice);
        llshowvoice.setOnTouchListener(this);

        tvtextnum = findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);

        rtstate = findViewById(R.id.rt_state);
        rtstate.setOnClickListener(this);

        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);

        mSwitch = findViewById(R.id.switch_punish);

        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
    }

    @Override
    protected void init() {
        Intent data = getIntent();
        if (data != null) {
            mRectifyId = data.getIntExtra(RECTIFY_ID, -1);
        }

        initChooseAlbum();

        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Length is measured on the trimmed text; for text without leading spaces and 503
                // trimmed characters, indices 500 to 502 are deleted and the counter then reads
                // 500/500.
                if (editable.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    editable.delete(MAX_INPUT_TEXT_NUM, editable.toString().trim().length());
                }

                tvtextnum.setText(editable.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });


        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //发表
                    mIsPublish = 1;
                }else{
                    mIsPublish = 0;
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rt_state) {
            if (mCheckDialog == null) {
                List<String> checkStates = Arrays.asList(getResources().getStringArray(R.array.check_state));
                // The dialog is created once and reused, so the state list is read from resources
                // only on the first tap.
                mCheckDialog = new CommonSimpleBottomDialog("复查状态", checkStates, new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        rtstate.setText(checkStates.get(position));
                        // Position 0 in the check_state array is stored as state 3 and any other
                        // position as 4; this number is what addReviewRecord receives.
                        mCheckState = position == 0 ? 3 : 4;
                    }
                });
            }
            mCheckDialog.show(fragmentManager, "");
        } else if (v.getId() == R.id.rt_voice) {
            // Playback is offered only when the recorded WAV still exists on disk.
            if (FileUtils.isFile(mRecordPath)) {
                playRecord(mRecordPath);
            }
        } else if (v.getId() == R.id.button_submit) {
            // Checks run in order images, text, state; the first failure shows a toast and nothing
            // is uploaded.
            if (mAlbumList.size() == 0) {
                ToastUtils.showShort("请选择图片");
                return;
            }

            if (TextUtils.isEmpty(etcontent.getText().toString().trim())) {
                ToastUtils.showShort("请输入内容");
                return;
            }

            // The state label is filled only by the dialog callback, so an empty label means no
            // state was picked.
            if (TextUtils.isEmpty(rtstate.getText().toString())) {
                ToastUtils.showShort("请选择复查状态");
                return;
            }

            // The counter and URL buffer are reset so a second submit does not count or join
            // results from an earlier attempt.
            mUploadImageIndex = 0;
            mImageStringBuilder.setLength(0);
            showProgress();
            // One upload per image; each reply arrives through onUploadImage, which decides when
            // all have returned.
            for (int i = 0; i < mAlbumList.size(); i++) {
                presenter.uploadImage(mAlbumList.get(i));
            }
        }
    }


    /**
     * 添加复查记录成功
     *
     * @param baseBean
     */
    @Override
    public void onAddReviewRecord(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        // A non-success result leaves the screen open with its inputs unchanged.
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            //通知列表界面刷新界面
            EventBusUtils.post(new MRfidRefreshManagementDelete(true));
            //通知刷新顶部数量
            EventBusUtils.post(new MRefreshTopRfidNumDelete(true));
            ARouter.getInstance().build("/gov/route/rfid/inspection").navigation();
            finish();
        }
    }


    @Override
    public void onAddRectifyRecord(BaseBean baseBean) {
    }

    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        // The adapter receives MAX_ALBUM_SIZE together with the shared list.
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);

        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {

                // The preview is opened with deletion enabled; a deletion comes back as an
                // MPreviewImageDelete event carrying the position.
                ARouter.getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                new CameraOrChooseDialog(AddRfidReviewActivity.this, MAX_ALBUM_SIZE - mAlbumList.size()).show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Removes by the index the preview reports, which matches this list because the preview
        // was given this same list.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 is read with Matisse.obtainResult; each returned Uri is resolved
                // to a file path before it is added.
                case 0:
                    for (Uri uri : Matisse.obtainResult(intent)) {
                        mAlbumList.add(FileUtils.getRealPath(uri));
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    //相机拍照
                    ARouter.getInstance()
                            .build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    //编辑照片返回
                    if (intent.getStringExtra("PHOTO_DATA") != null) {
                        String path = intent.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(path)) {
                            mAlbumList.add(path);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onUploadImage(String url) {
        // Empty URLs are skipped but still counted below, so three replies with the second empty
        // produce "a,c".
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            // URLs are joined in the order the callbacks arrive.
            mImageStringBuilder.append(url);
        }

        //最后一步
        mUploadImageIndex++;
        // When the count of replies equals the list size, for example the third reply for three
        // images, the record is sent.
        if (mUploadImageIndex == mAlbumList.size()) {
            addDetail();
        }
    }

    private void addDetail() {
        String spUserId = UserInfoBean.getSpUserId();
        String content = etcontent.getText().toString().trim();
        // Project, security-or-quality and user ids come from stored user info; the remaining
        // values are the form state and the results of the uploads.
        presenter.addReviewRecord(UserInfoBean.getSpProjectId(), UserInfoBean.getSpSecurityOrQualityId(),
                spUserId, mCheckState, mIsPublish, content,
                mImageStringBuilder.toString(), mRectifyId, mRadioPath, mRadioLength);
    }

    @Override
    public void onUploadRadio(String radioUrl, int length) {
        // The text box is filled only when recognition produced text, replacing whatever was
        // typed.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }

        // Clip URL and length are kept only when both are present; the voice label then shows the
        // seconds, for example "12s".
        if (!TextUtils.isEmpty(radioUrl) && length != 0) {
            mRadioPath = radioUrl;
            mRadioLength = String.valueOf(length);
            rtvoice.setText(length + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // Both checks avoid showing an already visible dialog or touching a dialog that does not
        // exist.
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
        ToastUtils.showShort(error);
        // Any presenter error hides the progress dialog, so an upload failure also ends the
        // loading state.
        hideProgress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancelling before destroying stops a session that might still be running when the screen
        // closes.
        if (mSpeechRecognizer != null) {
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
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopVoice();
                break;
            default:
                break;
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    private void startVoice() {
        // Storage and microphone permissions are requested on every press; recording starts only
        // in the granted callback.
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
                }).start();
    }

    private void dsAudio() {
        // The recording is written to a file under AUDIO_PATH, so dictation is refused without
        // external storage.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }


        voice2Text();
    }

    public void voice2Text() {
        // Clearing here keeps text from an earlier dictation out of this one.
        mStringBuilder.setLength(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });

        // 清空参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");

        mSpeechRecognizer.setParameter("engine_type", "cloud");

        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("accent", "mandarin");

        mSpeechRecognizer.setParameter("vad_eos", "5000");

        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");


        // 设置音频保存格式和路径
        mSpeechRecognizer.setParameter("audio_format", "wav");

        // A timestamp in the file name gives each dictation its own WAV file.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);

        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // Timing and the recording animation start when speech is detected, not when the
                // touch began.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (null != results) {
                    String text = MscUtil.parseVoice(results.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        // The session is over once isLast is true, so the indicator is hidden and
                        // the animation stopped here as well.
                        mRecordAnimation.stop();
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        // Elapsed milliseconds are truncated to whole seconds, for example 12,400
                        // ms gives 12 and 31,000 ms gives 31.
                        int length = (int) (mRecordTime / 1000);
                        // Over 30 seconds the clip is not uploaded and mRecordPath reverts, so the
                        // voice label keeps playing the last accepted clip.
                        if (length > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Upload happens only when the recognizer actually wrote the file; the
                        // accepted path is remembered first.
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, length);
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
                // 获取与云端的会话id
                if (20001 == i) {
                    // The session id is only logged.
                    String sid = bundle.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    private void playRecord(String filePath) {
        // A new player is created for each playback and released when playback completes or
        // preparation fails.
        MediaPlayer mPlayer = new MediaPlayer();
        try {

            mPlayer.setDataSource(filePath);
            // Preparation is asynchronous, and playback starts from the onPrepared callback.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {

                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mp.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion frees the player since no field keeps a reference to
                    // it.
                    mp.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.release();
        }
    }

    private void stopVoice() {
        if (mSpeechRecognizer != null) {
            // Stopping ends audio capture, and the remaining results still arrive through onResult
            // with isLast set.
            mSpeechRecognizer.stopListening();
        }
    }

}
