/*
 * Runs a screen for checking or rechecking one measured component: it loads the component's
 * property list, lets the user fill one code input per property, attach up to nine photos and
 * dictate a note by voice, then submits everything through the presenter. Data flows from the
 * intent's detail bean to a property request, whose result fills the list and sizes an array of
 * input views that submit later reads by index. Submitting uploads each photo first; onUploadImage
 * counts the replies and calls submitInfo after the last one. Holding the voice bar starts iFlytek
 * dictation, which saves a wav file, uploads it and puts the recognized text into the note.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.FileUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.msc.MscUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructCodeInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.bean.realmeasurepost.PropertyBean;
import com.velravex.smartsitegov.message.MRefreshMeasureCheckDelete;
import com.velravex.smartsitegov.message.MRefreshMeasurePushDelete;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailReviewPresenter;
import com.velravex.smartsitegov.presenterimpl.RealMeasureDetailReviewPresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.codenumview.VerificationCodeView;
import com.velravex.smartsitegov.view.dialog.ImageDialogFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：实测实量检查界面
 */
@Route(path = "/route/real/measure/detail/review")
public class RealMeasureDetailReviewActivity extends BaseActivity<RealMeasureDetailReviewPresenter> implements IRealMeasureDetailReviewPresenter.IRealMeasureDetailReviewView, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = RealMeasureDetailReviewActivity.class.getSimpleName();
    /**
     * Intent key for the serialized MeasureInspectCheckDetailBean.ListBean; init reads it and
     * needs it present, because its component code is used right away.
     */
    public static final String CHECK_INFO = "CHECK_INFO";
    /**
     * Intent key for an int type; 5 picks the "检查" title, and any other value, including the
     * missing default -1, picks "复查".
     */
    public static final String CHECK_TYPE = "CHECK_TYPE";
    /**
     * 相册最多
     */
    private int MAX_ALBUM_SIZE = 9;

    /**
     * 最多输入语音字数
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    /**
     * 头部View
     */
    private MyHeadView headview;
    /**
     * 拍照图片
     */
    private ImageView mIvPhoto;

    /**
     * 相册图片显示
     */
    private ImageView mIvShow;
    /**
     * 构件属性参数列表
     */
    private RecyclerView recycleview;

    /**
     * 检查保存按钮
     */
    private Button buttonsubmit;

    /**
     * 检查详情内容
     */
    private EditText etcontent;

    /**
     * 输入字数提示
     */
    private TextView tvtextnum;

    /**
     * 底部语音输入
     */
    private LinearLayout llshowVoice;

    /**
     * Shows the length of the last uploaded recording in seconds, and tapping it plays the file at
     * mRecordPath.
     */
    private RTextView rtvoice;

    /**
     * Shows the component code of the detail being checked.
     */
    private TextView mTvCode;
    /**
     * 底部已选择图片
     */
    private List<String> mAlbumList;

    /**
     * 识别引擎
     */
    private SpeechRecognizer mSpeechRecognizer;

    /**
     * 输入框所有的内容
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    /**
     * Comma-joined paths returned by the image uploads, sent as the image field of the submit
     * bean.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();

    /**
     * 录音文件地址
     */
    private String mRecordPath;


    /**
     * 上次录音文件地址
     */
    private String mLastRecordPath;
    /**
     * 录音时间
     */
    private String mRadioTime;
    /**
     * 上传录音
     */
    private String mRadioPath;
    /**
     * 录音时间
     */
    private long mRecordTime;
    /**
     * 录音动画
     */
    private AnimationDrawable mRecordAnimation;
    /**
     * 录音显示布局
     */
    private RelativeLayout reviewvoicerl;
    /**
     * 录音动画
     */
    private ImageView reviewvoiceicon;

    /**
     * Binds mStringList rows; each row holds one VerificationCodeView and a sample-image button.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * Detail bean from the intent; supplies the component code and every id sent by submitInfo.
     */
    private MeasureInspectCheckDetailBean.ListBean mMeasureDetail;

    /**
     * Property rows shown by the adapter; submitInfo pairs entry i with the input view at index i,
     * so both must keep the same order.
     */
    private List<ConstructCodeInfoBean.PropertyListBean> mStringList;
    /**
     * Input views indexed by adapter position, sized to the property count; stays null until
     * properties arrive, and submit treats null as no properties.
     */
    private VerificationCodeView[] mVerificationCodeViewList;

    /**
     * Number of image-upload replies received in the current submit; reset to 0 on each submit
     * press.
     */
    private int mUploadImageIndex = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus registration lets onPreviewImageDeleteEvent receive deletions from the preview
        // screen; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_measure_review);
    }

    @Override
    protected RealMeasureDetailReviewPresenter createPresenter() {
        return new RealMeasureDetailReviewPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);

        mIvPhoto = findViewById(R.id.iv_photo);
        mIvPhoto.setOnClickListener(this);

        mIvShow = findViewById(R.id.iv_show);
        mIvShow.setOnClickListener(this);

        recycleview = findViewById(R.id.recycle_view);

        etcontent = findViewById(R.id.et_content);
        // Caps the note at MAX_INPUT_TEXT_NUM and keeps the counter in sync; this also runs when
        // recognized speech is set into the field.
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming, so leading and trailing spaces do not count
                // toward the limit.
                int length = s.toString().trim().length();
                if (length > MAX_INPUT_TEXT_NUM) {
                    // Removes everything from index 500 up to the trimmed length; for example, 520
                    // trimmed characters lose positions 500 to 519, and the counter then shows
                    // 500/500.
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
        llshowVoice = findViewById(R.id.ll_show_voice);
        // Pressing the voice bar starts dictation and releasing or cancelling stops it, see
        // onTouch.
        llshowVoice.setOnTouchListener(this);

        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);

        tvtextnum = findViewById(R.id.tv_text_num);
        // Starting counter before any text is typed.
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);

        buttonsubmit = findViewById(R.id.button_submit);

        reviewvoicerl = findViewById(R.id.review_voice_rl);

        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // The icon in the layout must be an AnimationDrawable, or this cast throws; the animation
        // runs while speech is being recorded.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();

        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);

        mTvCode = findViewById(R.id.tv_code);
    }

    @Override
    protected void init() {
        // Uses headview and mTvCode, so findViews must already have run.
        Intent intent = getIntent();
        if (intent != null) {
            mMeasureDetail = (MeasureInspectCheckDetailBean.ListBean) intent.getSerializableExtra(CHECK_INFO);
            int measureType = intent.getIntExtra(CHECK_TYPE, -1);
            if (measureType == 5) {
                headview.setTitle("检查");
            } else {
                headview.setTitle("复查");
            }
            mTvCode.setText(mMeasureDetail.getComponentCode());
        }
        initView();
        // Asks for the component's properties; the reply lands in onGetConstructDetailByCode,
        // which fills the list.
        presenter.getConstructDetailByCode(mMeasureDetail.getComponentCode());

    }

    @Override
    public void onGetConstructDetailByCode(ConstructCodeInfoBean constructCodeInfoBean) {
        // A null bean or property list leaves the list empty and the input array null, so submit
        // stays blocked.
        if (constructCodeInfoBean == null || constructCodeInfoBean.getPropertyList() == null) {
            return;
        }
        mStringList.clear();
        mStringList.addAll(constructCodeInfoBean.getPropertyList());
        // The array is recreated at the new size before notifying, so convert can store each bound
        // view at its position.
        mVerificationCodeViewList = new VerificationCodeView[mStringList.size()];
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        initConstruct();
        mAlbumList = new ArrayList<>();
    }

    private void initConstruct() {
        mStringList = new ArrayList<>();
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setFocusable(true);
        recycleview.setNestedScrollingEnabled(false);//不能滚动
        Drawable divider = getResources().getDrawable(R.drawable.divider_gray_1_margin_45);
        recycleview.addItemDecoration(new CommonItemDecoration(this, 1, divider));
        // Rows are bound from mStringList, which is the same list instance later cleared and
        // refilled in onGetConstructDetailByCode.
        mAdapter = new BaseQuickAdapter<ConstructCodeInfoBean.PropertyListBean, BaseViewHolder>(
                R.layout.item_construct_measure, mStringList) {
            @Override
            protected void convert(BaseViewHolder helper, ConstructCodeInfoBean.PropertyListBean bean) {
                VerificationCodeView codeViewLayout = (VerificationCodeView) helper.getView(R.id.code);
                // Each property sets how many cells its code input has.
                codeViewLayout.setEtNumber(bean.getCells());
                codeViewLayout.setInputCompleteNextListener(new VerificationCodeView.InputCompleteNextListener() {
                    @Override
                    public void inputComplete() {
                        // On completing a row, focus jumps to the next row's input if one exists;
                        // with 3 rows, finishing row 1 focuses row 2, and finishing row 2 does
                        // nothing since 3 > 2.
                        if ((helper.getAdapterPosition() + 1) <= mVerificationCodeViewList.length - 1) {
                            mVerificationCodeViewList[helper.getAdapterPosition() + 1].getVerificationCodeViewRequestFocus();
                        }
                    }
                });
                // Records the bound view by position so submit and focus chaining can reach it.
                mVerificationCodeViewList[helper.getAdapterPosition()] = codeViewLayout;
                helper.setText(R.id.tv_title, bean.getProperty());
                RTextView rEgg = helper.getView(R.id.rt_construct_egg);
                rEgg.setIconNormal(null);
                // Registers the sample button so the child-click listener below fires for it.
                helper.addOnClickListener(R.id.rt_construct_egg);
            }
        };

        recycleview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Requests the example for the clicked row's property id; onGetSimple shows it.
                presenter.getSimple(mStringList.get(position).getId());
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onGetSimple(ExampleBean exampleBean) {
        // A null reply shows nothing.
        if (exampleBean == null) {
            return;
        }
        ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
        // Opens a dialog showing the sample image URL from the reply.
        imageDialogFragment.setImageUrl(exampleBean.getSample()).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_voice:
                // Plays only when the last recording path still points at an existing file.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;
            case R.id.button_submit:
                // Blocks submit until the property list has loaded and sized the input array.
                if (mVerificationCodeViewList == null) {
                    ToastUtils.showShort("构件属性不能为空");
                    return;
                }
                // Every property input must be filled; the first empty one stops the submit with a
                // toast.
                for (VerificationCodeView codeView : mVerificationCodeViewList) {
                    if (TextUtils.isEmpty(codeView.getInputContent())) {
                        ToastUtils.showShort("构件属性不能为空");
                        return;
                    }
                }
                // Clears the counter and joined paths so a second submit press does not append to
                // the results of an earlier round.
                mUploadImageIndex = 0;
                mImageStringBuilder.delete(0, mImageStringBuilder.length());
                // With no photos the bean is sent at once; otherwise one upload per photo is
                // started, and onUploadImage sends the bean after the last reply.
                if (mAlbumList.size() == 0) {
                    submitInfo();
                } else {
                    for (int i = 0; i < mAlbumList.size(); i++) {
                        presenter.uploadImage(mAlbumList.get(i));
                    }
                }
                break;
            case R.id.iv_photo:
                // Only the remaining slots are offered; with 7 photos chosen, the dialog gets 2.
                int remainNumber = MAX_ALBUM_SIZE - mAlbumList.size();
                if (remainNumber > 0) {
                    CameraOrChooseDialog cameraOrChooseDialog = new CameraOrChooseDialog(this, remainNumber);
                    cameraOrChooseDialog.show(getSupportFragmentManager(), "");
                } else {
                    ToastUtils.showShort("图片不能超过" + MAX_ALBUM_SIZE + "张");
                }
                break;
            case R.id.iv_show:
                // Opens the preview at the newest photo with deletion allowed; deletions come back
                // as MPreviewImageDelete events.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", mAlbumList.size() - 1)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadImage(String imagePath) {
        // An empty path is not joined but still counts as a reply; with 3 photos whose second
        // reply is empty, the paths become "a,c" and submit runs after the third reply.
        if (!TextUtils.isEmpty(imagePath)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                // Paths are joined in the order the replies arrive.
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(imagePath);
        }
        mUploadImageIndex++;
        // Fires once the number of replies equals the number of photos.
        if (mUploadImageIndex == mAlbumList.size()) {
            submitInfo();
        }
    }

    private void submitInfo() {
        List<PropertyBean> propertyBeanList = new ArrayList<>();
        int index = 0;
        // Builds one PropertyBean per input view, taking the property id from mStringList at the
        // same index.
        for (VerificationCodeView codeView : mVerificationCodeViewList) {
            PropertyBean propertyBean = new PropertyBean(mStringList.get(index).getId(), codeView.getInputContent(), null, 0);
            index++;
            propertyBeanList.add(propertyBean);
        }
        // Sends the project id as a string, together with the current user id, the detail's ids
        // and code, the joined image paths, the uploaded audio path and seconds, and the trimmed
        // note.
        BeginMeasureBean beginMeasureBean = new BeginMeasureBean(String.valueOf(mMeasureDetail.getProjectId()), UserInfoBean.getSpUserId(), mMeasureDetail.getPositionId(), mMeasureDetail.getType(), mMeasureDetail.getId(), mMeasureDetail.getComponentId(), mMeasureDetail.getComponentCode(), null, mImageStringBuilder.toString(), mRadioPath, mRadioTime, etcontent.getText().toString().trim(), propertyBeanList, null, null, null);
        presenter.submitMeasureInfo(beginMeasureBean);
    }

    /**
     * 删除已选择图片消息事件
     *
     * @param mPreviewImageDelete
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Removes the photo at the position reported by the preview, then shows the newest
        // remaining photo as the thumbnail, or hides it if none are left.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        if (mAlbumList.size() == 0) {
            mIvShow.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageRoundCorner(this, mAlbumList.get(mAlbumList.size() - 1), mIvShow, 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:
                        // Request code 0 is read as a Matisse selection; each Uri is turned into a
                        // file path and added to the list.
                        List<Uri> selectList = Matisse.obtainResult(data);
                        for (Uri uri : selectList) {
                            mAlbumList.add(FileUtils.getRealPath(uri));
                        }
                        // The thumbnail always shows the most recently added photo.
                        GlideUtils.loadImageRoundCorner(this, mAlbumList.get(mAlbumList.size() - 1), mIvShow, 10);
                        mIvShow.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        //拍照回调
                        ARouter.getInstance().build("/gov/route/edit/photo")
                                .withBoolean("IS_SAVE", false)
                                .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                                .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                        break;
                    /**
                     * 确认拍摄的照片
                     */
                    case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                        // The edit screen returns the final photo path in PHOTO_DATA; a missing or
                        // empty value adds nothing.
                        if (data.getStringExtra("PHOTO_DATA") != null) {
                            String absolutePath = data.getStringExtra("PHOTO_DATA");
                            if (!TextUtils.isEmpty(absolutePath)) {
                                mAlbumList.add(absolutePath);
                            }
                        }
                        if (mAlbumList.size() > 0) {
                            GlideUtils.loadImageRoundCorner(this, mAlbumList.get(mAlbumList.size() - 1), mIvShow, 10);
                            mIvShow.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSubmitMeasureInfo(BaseBean bean) {
        // After a successful submit, posts refresh events for lists 1, 3 and 4 and the push list,
        // returns to the measure screen and closes this one.
        ToastUtils.showShort(bean.getMessage());
        EventBusUtils.post(new MRefreshMeasureCheckDelete(1, true));
        EventBusUtils.post(new MRefreshMeasureCheckDelete(3, true));
        EventBusUtils.post(new MRefreshMeasureCheckDelete(4, true));
        EventBusUtils.post(new MRefreshMeasurePushDelete(true));
        ARouter.getInstance().build("/route/real/measure").navigation();
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down starts dictation; up and cancel both stop it, so an interrupted gesture still ends
        // listening.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                stopVoice();
                break;
            case MotionEvent.ACTION_DOWN:
                startVoice();
                break;
            case MotionEvent.ACTION_UP:
                stopVoice();
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    /**
     * 开始录音
     */
    private void startVoice() {
        // Storage and audio-record permissions are requested on each press; only the granted path
        // starts dictation.
        String[] permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        AndPermission.with(RealMeasureDetailReviewActivity.this)
                .runtime()
                .permission(permissionArray)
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
        // The recording is saved under AUDIO_PATH, so dictation is refused when external storage
        // is unavailable.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    public void voice2Text() {
        // Clears text from any earlier dictation; a new recognizer is created on each press.
        mStringBuilder.setLength(0);
        // 1.创建SpeechRecognizer对象，第二个参数：本地识别时传InitListener
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");

                }
            }
        });
        // Setting "params" to null clears earlier settings before Mandarin cloud dictation is
        // configured.
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("language", "zh_cn");
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        // 设置语言区域
        mSpeechRecognizer.setParameter("accent", "mandarin");
        // Sets the back-end silence timeout to 5000 ms of trailing quiet.
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        // 设置结果返回格式
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置音频格式为.wav
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // Each recording gets a new file name built from the current time in milliseconds.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
                // Stores the start timestamp here; the final result turns the same field into
                // elapsed milliseconds.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onError(SpeechError error) {
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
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
            public void onResult(RecognizerResult results, boolean islast) {

                if (results != null) {

                    // Partial results are parsed and appended, so mStringBuilder holds the full
                    // text once the last result arrives.
                    String text = MscUtil.parseVoice(results.getResultString());

                    mStringBuilder.append(text);
                    if (islast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed time runs from the start of speech to the last result, and whole
                        // seconds are truncated; 31500 ms gives 31 and is rejected.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int recordTime = (int) (mRecordTime / 1000);
                        if (recordTime > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            // A rejected take restores the previous file path, so the voice button
                            // still plays the last accepted recording.
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Only an existing file is uploaded; onUploadRadio then gets the returned
                        // path and the seconds.
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, recordTime);
                        }
                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
                // 以下代码用于获取与云端的会话id
                if (20001 == arg0) {
                    // Logs the cloud session id carried by event code 20001.
                    String sid = arg3.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });

    }

    private void playRecord(String recordPath) {
        // A new player is created for each tap; it starts once async preparation finishes and is
        // released on completion.
        MediaPlayer mediaPlayer = new MediaPlayer();
        //设置音频文件的URi
        try {
            mediaPlayer.setDataSource(recordPath);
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
            // Releases the player if the data source cannot be set.
            mediaPlayer.release();
        }
    }

    /**
     * 手指离开控件,终止录音
     */
    private void stopVoice() {
        // Stopping is skipped if dictation was never started.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

    @Override
    public void onUploadRadio(String filePath, int voiceTime) {
        // Recognized text replaces the note's current content, and the field's watcher then
        // applies the 500-character cap.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // Keeps the uploaded audio path and duration for submitInfo and shows the duration on the
        // voice button; an empty path or zero seconds changes nothing.
        if (!TextUtils.isEmpty(filePath) && voiceTime != 0) {
            mRadioPath = filePath;
            mRadioTime = String.valueOf(voiceTime);
            rtvoice.setText(voiceTime + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancels any running session before destroying the recognizer.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }

    @Override
    public void showProgress() {
        // mLoadingDialog comes from BaseActivity; both checks guard against a missing dialog and
        // showing or dismissing it twice.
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
    public void showError(String message) {
        ToastUtils.showShort(message);
    }
}
