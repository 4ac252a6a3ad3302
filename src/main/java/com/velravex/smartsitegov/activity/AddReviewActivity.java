/*
 * A form for entering a review of a rectification: the user picks a review state, types or
 * dictates text, attaches up to nine photos and may record a voice clip, then submits. On submit
 * the form is validated. Each photo is uploaded through the presenter, and onUploadImage gathers
 * the returned URLs until every upload has answered, then addDetail sends the record along with
 * the voice path and length. Holding the voice area starts a speech recognizer that writes a
 * timestamped wav file. The final result uploads that file, and onUploadRadio fills in the text
 * and the clip length. A successful save posts a refresh event, opens the management route and
 * closes this screen.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.app.Activity;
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
import com.velravex.smartsitegov.message.MRefreshManagementDelete;
import com.velravex.smartsitegov.presenter.IQualityMReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.QualityMReviewPresenter;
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
 * Registered under this router path, and launched with the RECTIFY_ID extra.
 */
@Route(path = "/gov/route/add/review")
public class AddReviewActivity extends BaseActivity<QualityMReviewPresenter> implements View.OnClickListener,
        IQualityMReviewPresenter.IQualityMReviewView, View.OnTouchListener {
    /**
     * Intent extra key for the rectification id, which init reads and addDetail sends unchanged.
     */
    public static final String RECTIFY_ID = "RECTIFY_ID";
    private static final String TAG = AddReviewActivity.class.getSimpleName();

    private MyHeadView mMyHeadView;
    private RecyclerView mChoosePhotoRecycle;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    private List<String> mAlbumList;
    /**
     * Photo limit, passed to the adapter and used to work out how many more may be picked; for
     * example, with four chosen the pick dialog allows 9 - 4 = 5.
     */
    private int MAX_ALBUM_SIZE = 9;
    private TextView tvtextnum;
    /**
     * Character cap enforced in afterTextChanged and shown in the counter as "n/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    private EditText etcontent;
    private RTextView rtstate;
    private CommonSimpleBottomDialog mCheckDialog;
    /**
     * Review state code sent to the server: 0 until a state is chosen, then 3 for the first dialog
     * entry and 4 for any other.
     */
    private int mCheckState;
    private Button buttonsubmit;
    private Switch mSwitch;
    /**
     * 1 while the switch is checked and 0 otherwise; it starts at 0, so an untouched switch sends
     * 0.
     */
    private int mIsPublish;
    private RTextView rtvoice;
    private RelativeLayout reviewvoicerl;
    private LinearLayout llshowvoice;
    private ImageView reviewvoiceicon;
    private SpeechRecognizer mSpeechRecognizer;
    private AnimationDrawable mRecordAnimation;
    /**
     * Holds the start timestamp while recording, then is overwritten with the elapsed milliseconds
     * when the final result arrives.
     */
    private long mRecordTime;
    private String mRecordPath;
    /**
     * Path of the last clip that was accepted and uploaded; it is restored into mRecordPath when a
     * clip is rejected as too long, so the play button still plays the accepted one.
     */
    private String mLastRecordPath;
    /**
     * Recognized text, appended across partial results and cleared at the start of each dictation;
     * it is copied into the text field only in onUploadRadio.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private int mRectifyId;
    /**
     * Counts upload callbacks, successful or not, and is compared against the photo count to know
     * when all uploads have answered.
     */
    private int mUploadImageIndex = 0;
    /**
     * Comma-joined URLs of the uploaded photos; it is reset on every submit so that a retry does
     * not keep URLs from an earlier attempt.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Server path and length in seconds, kept as a string, of the uploaded voice clip; both stay
     * null until an upload reports a non-empty path and a nonzero length.
     */
    private String mRadioPath;
    private String mRadioLength;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that delete events from the preview screen reach
        // onPreviewImageDeleteEvent; it is unregistered in onDestroy.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_review_record);
    }

    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        llshowvoice = findViewById(R.id.ll_show_voice);
        // The touch listener turns this layout into a press-and-hold recorder, handled in onTouch.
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
        // The cast requires the icon's drawable to be an AnimationDrawable; it is started and
        // stopped from the recognizer callbacks.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
    }


    @Override
    protected void init() {
        // Picks the title from the stored management type 1 to 6; any other value leaves the
        // layout's default title.
        int spManagementType = UserInfoBean.getSpManagementType();
        switch (spManagementType) {
            case 1:
                mMyHeadView.setTitle("安全隐患复查");
                break;
            case 2:
                mMyHeadView.setTitle("质量隐患复查");
                break;
            case 3:
                mMyHeadView.setTitle("住建局安全隐患复查");
                break;
            case 4:
                mMyHeadView.setTitle("住建局质量隐患复查");
                break;
            case 5:
                mMyHeadView.setTitle("监理安全隐患复查");
                break;
            case 6:
                mMyHeadView.setTitle("监理质量隐患复查");
                break;
            default:
                break;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to -1 when the extra is absent.
            mRectifyId = intent.getIntExtra(RECTIFY_ID, -1);
        }
        // Creates mAlbumList, which submit, the activity results and the delete events all use
        // afterwards.
        initChooseAlbum();
        etcontent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Measures the trimmed text and, when it is over the cap, deletes everything from
                // index 500 on; for example, 510 characters with no surrounding spaces lose
                // indices 500 to 510, and the re-triggered callback then shows 500/500.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {

                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);

            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsPublish = 1;
                } else {
                    mIsPublish = 0;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_state:
                // The dialog is built once and reused on later taps, so the state list is read a
                // single time.
                if (mCheckDialog == null) {
                    final List<String> checkState = Arrays.asList(getResources().getStringArray(R.array.check_state));
                    mCheckDialog = new CommonSimpleBottomDialog("复查状态", checkState, new CommonSimpleBottomDialog.OnCommonClick() {
                        @Override
                        public void onCommonClickPosition(int position) {
                            rtstate.setText(checkState.get(position));
                            // Only the position matters: 0 maps to code 3 and every other entry to
                            // 4, while the label goes on the button for display and for the submit
                            // check.
                            mCheckState = position == 0 ? 3 : 4;
                        }
                    });
                }
                mCheckDialog.show(fragmentManager, "");
                break;
            case R.id.rt_voice:
                // Plays the recorded clip only when a file exists at the current path.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;
            case R.id.button_submit:
                // A review state is always required; when the chosen label is "不合格", at least one
                // photo and non-empty text are also required.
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
                // Without photos, the record is sent at once with an empty image string. Otherwise
                // the counter and URL builder are reset, the progress dialog is shown, and one
                // upload per photo is started; the answers arrive in onUploadImage.
                if (mAlbumList == null || mAlbumList.size() == 0) {
                    addDetail();
                } else {
                    mUploadImageIndex = 0;
                    mImageStringBuilder.setLength(0);
                    showProgress();
                    for (int i = 0; i < mAlbumList.size(); i++) {
                        presenter.uploadImage(mAlbumList.get(i));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddReviewRecord(BaseBean baseBean) {
        // A null response is ignored. On success the server message is shown, listeners are told
        // to refresh through EventBus, the management screen is opened and this one is finished.
        if (baseBean == null) {
            return;
        }
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            EventBusUtils.post(new MRefreshManagementDelete(true));
            ARouter.getInstance().build("/gov/route/management").navigation();
            finish();
        }
    }


    /**
     * Left empty because this screen never adds a rectification record, but the view interface
     * requires the method.
     */
    @Override
    public void onAddRectifyRecord(BaseBean baseBean) {

    }


    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        // Shows the photos in a three-column grid.
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(
                new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));

        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {

            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the preview at the tapped position with deletion enabled; the cast holds
                // because mAlbumList is created as an ArrayList.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // Passes the remaining capacity so the camera or album choice cannot go past the
                // limit.
                new CameraOrChooseDialog(AddReviewActivity.this, MAX_ALBUM_SIZE - mAlbumList.size())
                       .show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete event) {
        // The preview received this same list in the same order, so the position it reports
        // indexes the same photo here.
        mAlbumList.remove(event.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera
                case 3:
                    ARouter.getInstance()
                            .build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                // edited photo
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    // The edited photo's path is added only when it is non-empty.
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String photoData = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(photoData)) {
                            mAlbumList.add(photoData);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                // album
                case 0:
                    List<Uri> uris = Matisse.obtainResult(data);
                    for (Uri uri : uris) {
                        mAlbumList.add(FileUtils.getRealPath(uri));
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUploadImage(String url) {
        // An empty URL is left out of the string but still counted, so the submit still completes;
        // for example, with three photos where the second returns empty, the string becomes
        // "u1,u3" and the third callback calls addDetail.
        if (!TextUtils.isEmpty(url)) {
            // A comma is added only before the second and later URLs, so the list has no leading
            // separator.
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(url);
        }
        mUploadImageIndex++;
        // Fires once, when the callback count reaches the photo count.
        if (mUploadImageIndex == mAlbumList.size()) {
            addDetail();
        }
    }

    private void addDetail() {
        // Project, hazard and user ids come from the stored user info, and the voice fields may
        // still be null if nothing was recorded.
        String userId = UserInfoBean.getSpUserId();
        String trim = etcontent.getText().toString().trim();
        presenter.addReviewRecord(
                UserInfoBean.getSpProjectId(),
                UserInfoBean.getSpSecurityOrQualityId(),
                userId,
                mCheckState,
                mIsPublish,
                trim,
                mImageStringBuilder.toString(),
                mRectifyId,
                mRadioPath,
                mRadioLength);
    }


    @Override
    public void onUploadRadio(String path, int length) {
        // Replaces the typed text with the dictated text only when something was recognized.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // Stores the clip only when both a path and a nonzero length were returned, and shows its
        // length in seconds on the play button.
        if (!TextUtils.isEmpty(path) && length != 0) {
            mRadioPath = path;
            mRadioLength = String.valueOf(length);
            rtvoice.setText(length + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showProgress() {
        // Both progress methods check the dialog's current state, so repeated calls do not show or
        // dismiss it twice.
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
        // Shows the message and hides the progress, so a failed upload or save does not leave the
        // dialog on screen.
        ToastUtils.showShort(msg);
        hideProgress();
    }

    @Override
    protected QualityMReviewPresenter createPresenter() {
        return new QualityMReviewPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancels any dictation still running and destroys the recognizer, so it does not outlive
        // the screen.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press starts dictation, and lift or cancel stops it. It returns false, so the event is
        // not consumed.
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
        // Storage and microphone permissions are needed because the recognizer writes its audio to
        // a file; if they are denied, a toast is shown and nothing starts.
        String[] permissions =
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO};
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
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
        // Stops with a toast when external storage is unavailable, since the wav path is on it.
        boolean sdCardIsOk = SDCardUtils.isSDCardEnableByEnvironment();
        if (!sdCardIsOk) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        // 1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        voice2Text();

    }

    public void voice2Text() {

        // Clears the text from any earlier dictation, and a new recognizer is created for each
        // press.
        mStringBuilder.setLength(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
                    @Override
                    public void onInit(int i) {
                        if (i == 0) {
                            Log.d(TAG, "语音转文字初始化成功！ ");
                        }
                    }
                }
        );

        // 2.设置听写参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("language", "zh_cn"); // 中文
        // Uses the cloud dictation engine with Mandarin, 5000 ms of trailing silence to end input,
        // JSON results and wav audio saved to mRecordPath.
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        // 设置语言区域
        // 普通话
        mSpeechRecognizer.setParameter("accent", "mandarin");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        //设置听写结果格式为json
        mSpeechRecognizer.setParameter("result_type", "json");
        //设置音频保存格式及路径
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // A millisecond timestamp in the name gives each dictation its own file.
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
                // Timing starts when speech is detected, not when the finger goes down, and the
                // recording indicator is shown.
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
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                if (recognizerResult != null) {
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    // The flag marks the final result. Elapsed time is truncated to whole seconds;
                    // for example, 12,800 ms becomes 12.
                    if (b) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int length = (int) (mRecordTime / 1000);
                        // A clip over 30 s is rejected without an upload, and the path goes back
                        // to the last accepted clip.
                        if (length > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Only an existing file is uploaded; it then becomes the last accepted
                        // clip, and onUploadRadio receives the answer.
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
                // On any recognizer error the indicator is hidden and the animation stopped, and
                // nothing is uploaded.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // 获取与云端的会话id
                if (20001 == i) {
                    String sid = bundle.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }

            }

        });
    }


    private void playRecord(String path) {
        // A new player is made for each playback. It starts once the async prepare finishes and is
        // released on completion or error; if setting the source fails, it is released at once.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    private void stopVoice() {
        // Ends audio capture; the recognizer then delivers its final result through onResult.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

}
