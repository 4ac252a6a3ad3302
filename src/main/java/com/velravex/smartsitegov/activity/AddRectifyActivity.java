/*
 * Screen for adding a rectification record, with photos, typed or dictated text, an optional voice
 * clip and a status switch. Photos come from the album, the camera plus an edit screen, or
 * deletions in the preview screen, and all of them live in mAlbumList. Holding the voice area
 * starts speech recognition, which saves a wav file and uploads it; the recognised text then goes
 * into the text field. On submit, each image is uploaded one by one and onUploadImage counts the
 * replies. When the last reply arrives, addDetail sends the record, and a successful response
 * refreshes the management list and closes the screen.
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
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.message.MRefreshManagementDelete;
import com.velravex.smartsitegov.presenter.IQualityMReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.QualityMReviewPresenter;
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
 * @description 添加整改
 */

@Route(path = "/gov/route/add/rectify")
public class AddRectifyActivity extends BaseActivity<QualityMReviewPresenter>
        implements View.OnClickListener, IQualityMReviewPresenter.IQualityMReviewView , View.OnTouchListener{
    private static final String TAG = AddRectifyActivity.class.getSimpleName();
    private EditText etcontent;
    private MyHeadView headview;
    private RecyclerView mChoosePhotoRecycle;
    private List<String> mAlbumList;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * Caps the number of images. The adapter gets this value, and the pick dialog gets only the
     * free slots.
     */
    private int MAX_ALBUM_SIZE = 9;
    //最大输入字数
    private int MAX_INPUT_TEXT_NUM=500;
    private TextView tvtextnum;
    private RTextView rtvoice;
    private Button buttonsubmit;

    // 语音转文字
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Gathers the text pieces from every onResult call of one dictation. It is cleared when
     * dictation starts and is copied into the text field once the audio upload returns.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Path of the wav file for the current dictation. Playback uses it, and it is reset to
     * mLastRecordPath when a clip is rejected.
     */
    private String mRecordPath;
    private String mLastRecordPath;
    /**
     * Holds the start timestamp from onBeginOfSpeech, then is overwritten with the elapsed
     * milliseconds at the final result.
     */
    private long mRecordTime;
    private String mRadioLength;
    private ImageView reviewvoiceicon;
    private RelativeLayout reviewvoicerl;
    private AnimationDrawable mRecordAnimation;

    /**
     * Number of upload callbacks received since the last submit. It is compared with
     * mAlbumList.size() to tell when every image has replied.
     */
    private int mUploadImageIndex = 0;
    private Switch mSwitch;
    /**
     * Server result of the audio upload. It stays null when no clip was uploaded, and is passed to
     * addRectifyRecord as it is.
     */
    private String mRadioPath;
    /**
     * Comma-joined upload results of the current submit, for example "a,b,c".
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onPreviewImageDeleteEvent receive delete events; onDestroy undoes it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_rectify_record);
    }

    @Override
    protected void findViews() {

        headview = findViewById(R.id.head_view);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);
        rtvoice=findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        // Press-to-talk area: pressing starts dictation, and lifting or cancelling stops it (see
        // onTouch).
        findViewById(R.id.ll_show_voice).setOnTouchListener(this);
        tvtextnum=findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/"+MAX_INPUT_TEXT_NUM);
        buttonsubmit=findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);
        mSwitch=findViewById(R.id.switch_check);
        reviewvoicerl=findViewById(R.id.review_voice_rl);
        reviewvoiceicon=findViewById(R.id.review_voice_icon);
        // The icon's drawable must be an AnimationDrawable. The recogniser callbacks start and
        // stop it.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();

    }

    @Override
    protected void init() {

        // Types 1 to 6 each pick a header title. Any other value leaves the title as the layout
        // set it.
        switch (UserInfoBean.getSpManagementType()){
            case 1:
                headview.setTitle("安全隐患整改");
                break;
            case 2:
                headview.setTitle("质量隐患整改");
                break;
            case 3:
                headview.setTitle("住建局安全隐患整改");
                break;
            case 4:
                headview.setTitle("住建局质量隐患整改");
                break;
            case 5:
                headview.setTitle("监理安全隐患整改");
                break;
            case 6:
                headview.setTitle("监理质量隐患整改");
                break;
        }

        // Creates mAlbumList. Submit and onActivityResult read that list, so it must exist before
        // they run.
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
                // The limit is checked against the trimmed text. With 520 characters, delete(500,
                // 520) cuts the tail, the edit calls this watcher again, and the counter then
                // reads "500/500".
                if (s.toString().trim().length()>MAX_INPUT_TEXT_NUM){
                    s.delete(MAX_INPUT_TEXT_NUM,s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length()+"/"+MAX_INPUT_TEXT_NUM);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rt_voice) {
            // Playback only happens when the last recorded wav file exists on disk.
            if (FileUtils.isFile(mRecordPath)){
                playRecord(mRecordPath);
            }
        } else if (id == R.id.button_submit) {
            // Submitting needs at least one image and the status switch turned on. Otherwise a
            // toast is shown and nothing is uploaded.
            if (mAlbumList.size()==0){
                ToastUtils.showShort("请选择图片");
                return;
            }
            if (!mSwitch.isChecked()) {
                ToastUtils.showShort("请选择整改状态");
                return;
            }
            // The counter and joined string are reset before the uploads start, so that only this
            // round's callbacks reach the comparison in onUploadImage.
            mUploadImageIndex = 0;
            mImageStringBuilder.setLength(0);
            showProgress();
            for (int i = 0; i < mAlbumList.size(); i++) {
                presenter.uploadImage(mAlbumList.get(i));
            }
        }
    }

    @Override
    public void onAddRectifyRecord(BaseBean baseBean) {
        // Only a non-null, successful response leads to anything. Otherwise the screen stays as it
        // is.
        if (baseBean==null){
            return;
        }
        if (baseBean.isSuccess()){
            ToastUtils.showShort(baseBean.getMessage());
            // Tells subscribers to refresh the management list, then opens the management route
            // and closes this screen.
            EventBusUtils.post(new MRefreshManagementDelete(true));
            ARouter.getInstance().build("/gov/route/management").navigation();
            finish();
        }
    }

    @Override
    public void onAddReviewRecord(BaseBean baseBean) {


    }




    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        // Three-column grid. The adapter shows the chosen images and, within MAX_ALBUM_SIZE, a
        // pick tile.
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {

            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the preview with deleting allowed. A deletion comes back as an
                // MPreviewImageDelete event carrying the position.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // The dialog only allows the free slots, for example 9 - 4 = 5 when four images
                // are already chosen.
                new CameraOrChooseDialog(AddRectifyActivity.this, MAX_ALBUM_SIZE - mAlbumList.size()).show(getSupportFragmentManager(), "");

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Removes the image by the position the preview screen reported, then redraws the whole
        // grid.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Album picks come back as Uris and are turned into file paths before being added.
                case 0:
                    // 相册
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (int i = 0; i < uriList.size(); i++) {
                        mAlbumList.add(FileUtils.getRealPath(uriList.get(i)));
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                // The camera photo is read from CameraUtil's cache file and sent to the edit
                // screen. The edited result comes back under EDIT_PHOTO_REQUEST_CODE.
                case 3:
                    // 拍照
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;

                // The edited photo path arrives in the PHOTO_DATA extra and is added only when it
                // is not empty.
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    // 图片编辑后保存
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String path = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(path)) {
                            mAlbumList.add(path);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();

                default:
                    break;
            }
        }
    }

    @Override
    public void onUploadImage(String result) {
        // An empty result is left out of the joined string but still counted. With three images
        // and an empty second reply, the string becomes "a,c" and addDetail still runs after the
        // third callback.
        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(result);
        }
        mUploadImageIndex++;
        // The record is sent only when the count matches the current list size exactly.
        if (mUploadImageIndex == mAlbumList.size()) {
            addDetail();
        }
    }
    private void addDetail() {
        String userId = UserInfoBean.getSpUserId();
        // Sends project, user and item ids, the fixed value 2, the joined image results, and the
        // audio path and length. The audio values stay null when no clip was uploaded.
        presenter.addRectifyRecord(UserInfoBean.getSpProjectId(),userId,UserInfoBean.getSpSecurityOrQualityId(),2,mImageStringBuilder.toString(),mRadioPath,mRadioLength);
    }

    @Override
    public void onUploadRadio(String result, int time) {
        // The recognised text replaces the text field's contents rather than being added to them.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }

        // The clip is kept only when the server returned a result and the length is not zero; the
        // play button then shows, for example, "12s".
        if (!TextUtils.isEmpty(result) && time != 0) {
            mRadioPath = result;
            mRadioLength = String.valueOf(time);
            rtvoice.setText(time + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showProgress() {
        // mLoadingDialog belongs to the base class. It is shown only when it exists and is not
        // already showing.
        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }

    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Any error shows a toast and hides the progress dialog, which also ends the submit wait.
        ToastUtils.showShort(errorMsg);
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
        // The recogniser is cancelled and destroyed so it stops recording once the screen is gone.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //重新按下
                startVoice();
                break;
            case MotionEvent.ACTION_UP:
                //停止语音识别
                stopVoice();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopVoice();
                break;
        }
        // Returning false does not consume the touch.
        return false;
    }

    private void startVoice() {
        // Storage and recording permissions are asked for at runtime. Granting them leads to
        // dsAudio; refusing shows a toast.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //判断是否有SD卡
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
    //语音转成文字
    private void dsAudio() {
        // Recording needs external storage because the wav file is written under AUDIO_PATH.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    public void voice2Text() {
        // Each press starts with an empty text buffer, and any earlier recogniser is destroyed
        // before a new one is created.
        mStringBuilder.setLength(0);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == ErrorCode.SUCCESS) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });

        // Passing null for PARAMS clears earlier settings before the ones below are applied.
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置语言
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置听写引擎
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语言区域
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置后端点超时时间
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // A timestamp-based file name gives every dictation its own wav file.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mRecordPath);

        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if (recognizerResult != null) {
                    // MscUtil turns the JSON result into text. Partial results pile up in the
                    // buffer until isLast.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();

                        // Elapsed time is the current time minus the start recorded in
                        // onBeginOfSpeech. For example, 13500 - 1000 = 12500 ms, which becomes 12
                        // s below.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;

                        int time = (int) (mRecordTime / 1000);

                        // A clip longer than 30 s is not uploaded, and mRecordPath goes back to
                        // the last accepted clip, so the play button keeps playing that one.
                        if (time > 30) {

                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        if (FileUtils.isFile(mRecordPath)) {

                            // Remembering the accepted path lets a later clip that is too long
                            // fall back to this one.
                            mLastRecordPath = mRecordPath;

                            presenter.uploadRadio(mRecordPath, time);
                        }

                    }
                } else {
                    Log.d(TAG, "recognizer result : null");

                }
            }

            @Override
            public void onEndOfSpeech() {
                // When speech ends, the recording indicator is hidden and its animation stopped.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }

            }

            @Override
            public void onBeginOfSpeech() {
                // Start time for the length check in onResult, and the point where the recording
                // indicator appears.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // On a recognition error, the indicator is hidden. Nothing is uploaded and the
                // text buffer is left as it is.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }

            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                if (SpeechEvent.EVENT_SESSION_ID == i) {
                    // The session id is only logged.
                    String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    /**
     * 播放录音
     *
     * @param path
     */
    private void playRecord(String path) {
        // A new player is made for every tap. It is released when playback completes, or at once
        // if setting the source throws.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // Preparing happens in the background, and onPrepared starts playback when it is
            // ready.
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
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    private void stopVoice() {
        if(mSpeechRecognizer != null) {
            // Stopping ends audio capture. The final text then arrives through onResult with
            // isLast set, and that step handles the length check and the upload.
            mSpeechRecognizer.stopListening();
        }
    }
}
