/*
 * Records a construction progress entry: the user adds up to nine photos, types or dictates text,
 * picks a project and a building floor, then submits. Submitting calls the presenter once per
 * photo. Each result arrives in onUploadImage, which joins the returned paths with commas, and the
 * last one triggers submitProgress to send an AddProgressBean. Voice input works by holding a
 * layout: touch down checks permissions and starts a SpeechRecognizer that writes a wav file, and
 * release stops it. The final result uploads the file, and onUploadRadio then fills the text field
 * and shows the clip length. EventBus is registered in onCreate and unregistered in onDestroy, and
 * it delivers photo deletions from the preview screen.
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
import com.base.util.util.TimeUtils;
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
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.AddProgressBean;
import com.velravex.smartsitegov.message.MRefreshProgressDelete;
import com.velravex.smartsitegov.presenter.IAddProjectProcessPresenter;
import com.velravex.smartsitegov.presenterimpl.AddProjectProcessPresenter;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.FloorInfoBottomDialog;
import com.zhihu.matisse.Matisse;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加进度信息
 */
@Route(path = "/gov/route/add/project/process")
public class AddProjectProcessActivity extends BaseActivity<AddProjectProcessPresenter> implements View
        .OnTouchListener, View.OnClickListener, IAddProjectProcessPresenter.IAddProjectProcessView {
    private static final String TAG = AddProjectProcessActivity.class.getSimpleName();
    private RecyclerView mChoosePhotoRecycle;
    private EditText etcontent;
    private RTextView rtchoosechangeproject;
    private RTextView rtvoice;
    private RTextView rtchoosefloor;
    private TextView tvtime;
    private TextView tvusername;
    private TextView tvweather;
    private TextView tvtemp;
    private TextView tvfl;
    private TextView tvtextnum;
    private Button buttonsubmit;
    private RelativeLayout reviewvoicerl;
    private LinearLayout llshowvoice;
    private ImageView reviewvoiceicon;
    /**
     * Upper limit on photos. It is passed to the adapter, and onPickImageClick subtracts the
     * current count, so with 4 photos the picker allows 5 more.
     */
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Text limit enforced in afterTextChanged and shown in the counter as "n/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    /**
     * Local file paths of chosen photos, shared by reference with the grid adapter, so every
     * change is followed by notifyDataSetChanged. It is created as an ArrayList, which is what
     * lets the preview cast it.
     */
    private List<String> mAlbumList;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Holds the start timestamp from onBeginOfSpeech, then is overwritten in onResult with the
     * elapsed milliseconds.
     */
    private long mRecordTime;
    private AnimationDrawable mRecordAnimation;
    /**
     * Recognized text of the current dictation, cleared at the start of each voice2Text and copied
     * into the content field only by onUploadRadio.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private String mFloorId;
    private String mFloorName;
    private String mProjectId;
    /**
     * Number of upload callbacks received for the current submit, compared with mAlbumList.size()
     * to know when all uploads have answered.
     */
    private int mUploadImageIndex = 0;
    /**
     * Comma-joined image paths returned by the uploads, sent as the image field of the request.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Local wav path of the latest dictation, played by the rt_voice click when the file exists.
     */
    private String mRecordPath;
    /**
     * Path of the last recording that passed the 30 s check, restored into mRecordPath when a
     * longer one is rejected.
     */
    private String mLastRecordPath;
    /**
     * Server-side audio path and length in seconds from onUploadRadio, sent with the request; both
     * stay null when no recording was uploaded.
     */
    private String mRadioPath;
    private String mRadioTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onPreviewImageDeleteEvent receive deletions; onDestroy undoes it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_project_process);
    }

    @Override
    protected AddProjectProcessPresenter createPresenter() {
        // The presenter gets this activity as its view, so its results come back through
        // onGetFloorInfo, onUploadImage, onUploadRadio and onAddProgressDetail.
        return new AddProjectProcessPresenter(this);
    }

    @Override
    protected void findViews() {
        mChoosePhotoRecycle = (RecyclerView) findViewById(R.id.recycle_choose_photo);//照片
        etcontent = findViewById(R.id.et_content);//文字
        rtvoice = findViewById(R.id.rt_voice);//语音
        rtvoice.setOnClickListener(this);
        tvusername = findViewById(R.id.tv_user_name);//用户名称
        tvtextnum = findViewById(R.id.tv_text_num);//输入文字长度
        llshowvoice = findViewById(R.id.ll_show_voice);//录音
        // A touch listener, not a click listener, so that pressing starts recording and releasing
        // stops it, as handled in onTouch.
        llshowvoice.setOnTouchListener(this);
        rtchoosefloor = findViewById(R.id.rt_choose_floor);//选择楼层
        rtchoosefloor.setOnClickListener(this);
        tvtime = findViewById(R.id.tv_time);//时间
        tvweather = findViewById(R.id.tv_weather);//天气
        tvtemp = findViewById(R.id.tv_temp);//温度
        tvfl = findViewById(R.id.tv_fl);//风力
        rtchoosechangeproject = findViewById(R.id.rt_choose_change_project);//选择项目
        rtchoosechangeproject.setOnClickListener(this);
        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);
        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // Assumes the icon's drawable is an AnimationDrawable; it is started and stopped around
        // speech in the recognizer callbacks.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
    }

    @Override
    protected void init() {
        // The album list and adapter are set up first, since the click handlers and
        // onActivityResult read mAlbumList.
        initChooseAlbum();
        // The stored project id decides whether the project may be changed: "0" enables the
        // picker, and any other id fixes the project and shows its stored name.
        mProjectId = UserInfoBean.getSpProjectId();

        //projectId = "0" 就可以选择
        if (mProjectId.equals("0")) {
            rtchoosechangeproject.setClickable(true);
        } else {
            //不可以选择
            rtchoosechangeproject.setClickable(false);
            // Clears all compound drawables so the fixed project shows as plain text.
            rtchoosechangeproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            rtchoosechangeproject.setText(UserInfoBean.getSpProjectName());
        }

        //监听输入内容
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims text beyond the limit. For example, 503 characters with no surrounding
                // spaces exceed 500, so characters 500 to 503 are deleted, leaving 500.
                if ((s.toString().trim()).length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                // The counter uses the trimmed length, so leading or trailing spaces are not
                // counted.
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
        //姓名
        tvusername.setText(UserInfoBean.getSpUserName());
        //时间
        tvtime.setText(TimeUtils.getNowString());
        // Weather, temperature and wind are copied from static Const.Constant fields once;
        // submitProgress later reads them back from these TextViews.
        tvweather.setText(Const.Constant.weather);
        tvtemp.setText(Const.Constant.tem);
        tvfl.setText(Const.Constant.fl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_voice://试听
                // mRecordPath is the current recording or, after a rejected one, the last accepted
                // recording; nothing plays if the file is absent.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;
            case R.id.rt_choose_change_project:
                showChangeProject();
                break;
            case R.id.rt_choose_floor:
                // Floors are fetched per project, so a project must be shown first; the list
                // arrives in onGetFloorInfo.
                if (TextUtils.isEmpty(rtchoosechangeproject.getText().toString())) {
                    ToastUtils.showShort("请先选择工程名称");
                    return;
                }
                presenter.getFloorInfo(mProjectId);

                break;
            case R.id.button_submit://提交
                // Checks run in order (photos, text, project, floor), and the first failure shows
                // a toast and stops the submit.
                if (mAlbumList.size() == 0) {
                    ToastUtils.showShort("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(etcontent.getText().toString())) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                if (TextUtils.isEmpty(rtchoosechangeproject.getText().toString())) {
                    ToastUtils.showShort("请选择工程名称");
                    return;
                }
                if (TextUtils.isEmpty(rtchoosefloor.getText().toString())) {
                    ToastUtils.showShort("请选择楼号楼层");
                    return;
                }
                // The counter and path builder are reset before uploads start, so a repeated
                // submit does not mix in results from an earlier attempt.
                mUploadImageIndex = 0;
                mImageStringBuilder.setLength(0);
                showProgress();
                // Only starts one upload per photo; completion and the final request are handled
                // in onUploadImage.
                for (int i = 0; i < mAlbumList.size(); i++) {
                    presenter.uploadImage(mAlbumList.get(i));
                }
                break;
        }
    }

    @Override
    public void onGetFloorInfo(FloorInfoBean floorInfoBean) {
        // A null answer leaves the floor unchanged and opens no dialog.
        if (floorInfoBean == null) {
            return;
        }
        chooseFloor(floorInfoBean);
    }

    private void showChangeProject() {
        final List<LoginInfoBean.ProjectListBean> listBeans = Const.getProjectInfo();
        if (listBeans == null || listBeans.size() == 0) {
            ToastUtils.showShort("暂时没有工程可以选择！");
            return;
        }
        // Names are built in the same order as listBeans, so the dialog position indexes both
        // lists.
        final List<String> list = new ArrayList<>();
        for (LoginInfoBean.ProjectListBean bean : listBeans) {
            list.add(bean.getName());
        }
        CommonSimpleBottomDialog commonBottomDialog = new CommonSimpleBottomDialog("请选择工程名称",
                list, new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        // Choosing a different project empties the floor text, so the submit check
                        // demands a floor of the new project; re-choosing the same project keeps
                        // the floor.
                        if (!TextUtils.equals(mProjectId, listBeans.get(position).getProjectId())) {
                            rtchoosefloor.setText("");
                        }
                        rtchoosechangeproject.setText(list.get(position));
                        mProjectId = listBeans.get(position).getProjectId();
                    }
                });
        commonBottomDialog.show(fragmentManager, "");
    }


    private void chooseFloor(FloorInfoBean floorInfoBean) {
        FloorInfoBottomDialog commonBottomDialog = new FloorInfoBottomDialog("楼号楼层",
                floorInfoBean.getList(), new FloorInfoBottomDialog.OnFloorInfoClick() {
            @Override
            public void floorInfoClick(String state1, String state2) {
                rtchoosefloor.setText(state1);
                mFloorId = state2;
                mFloorName = state1;
            }
        });
        commonBottomDialog.show(fragmentManager, "");
    }

    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        // Three-column photo grid; the adapter receives the shared list and the photo limit.
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the preview with the full list and the tapped position, with deletion
                // enabled; deletions come back as MPreviewImageDelete events.
                ARouter.getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // Passes the remaining slots, e.g. 9 minus 7 chosen gives 2.
                CameraOrChooseDialog dialog = new CameraOrChooseDialog(AddProjectProcessActivity.this, MAX_ALBUM_SIZE -
                        mAlbumList.size());
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete event) {
        mAlbumList.remove(event.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://相册选择
                    // Album picks are converted to file paths and appended to the grid.
                    List<Uri> uris = Matisse.obtainResult(intent);
                    for (Uri uri : uris) {
                        String path = FileUtils.getRealPath(uri);
                        mAlbumList.add(path);
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                case 3://拍照
                    // A new photo is not added directly; it is first sent to the edit screen with
                    // IS_SAVE false, whose result returns under EDIT_PHOTO_REQUEST_CODE.
                    ARouter.getInstance()
                            .build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE://编辑照片
                    // The edited file path in PHOTO_DATA is added only when it is non-empty.
                    if (intent.getStringExtra("PHOTO_DATA") != null) {
                        String filePath = intent.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(filePath)) {
                            mAlbumList.add(filePath);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onUploadImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            // A comma is added only when a path is already present, so the string has no leading
            // separator.
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(imagePath);
        }
        mUploadImageIndex++;
        if (mUploadImageIndex == mAlbumList.size()) {
            submitProgress();
        }

    }

    @Override
    public void onUploadRadio(String radioPath, int length) {
        // Replaces the content field with the dictated text rather than appending to it.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // Audio data is stored and the length button shown, e.g. "12s", only for a non-empty path
        // and a non-zero length.
        if (!TextUtils.isEmpty(radioPath) && length != 0) {
            mRadioPath = radioPath;
            mRadioTime = String.valueOf(length);
            rtvoice.setText(length + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    private void submitProgress() {
        String content = etcontent.getText().toString().trim();
        // The date is the time shown when the screen opened, not the moment of submitting.
        String date = tvtime.getText().toString().trim();
        String weather = tvweather.getText().toString().trim();
        String airTemperature = tvtemp.getText().toString().trim();
        String wind = tvfl.getText().toString().trim();
        AddProgressBean addProgressBean = new AddProgressBean(mProjectId, mFloorId, mFloorName, weather, airTemperature,
                wind, content, mImageStringBuilder.toString(), mRadioPath, mRadioTime, UserInfoBean.getSpUserId(), date);
        presenter.addProgressDetail(addProgressBean);
    }

    @Override
    public void onAddProgressDetail(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        // On success it shows the server message, posts a refresh event for listeners of
        // MRefreshProgressDelete and closes the screen; an unsuccessful result does nothing here.
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            EventBusUtils.post(new MRefreshProgressDelete(true));
            finish();
        }
    }

    @Override
    public void showProgress() {
        // The null and isShowing checks make repeated calls harmless.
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
        // Presenter failures show the message and close the loading dialog.
        ToastUtils.showShort(message);
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The recognizer exists only after a dictation has started, hence the null check; it is
        // cancelled and destroyed so no callbacks reach this finished activity.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down starts dictation; up and cancel both stop it, so a gesture that is taken away still
        // ends recording.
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
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    private void startVoice() {
        final RxPermissions rxPermissions = new RxPermissions(this);
        // Storage permissions are needed because the recording is saved as a file, and audio
        // permission for the microphone. The consumer gets true only when all three are granted.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            dsAudio();
                        } else {
                            ToastUtils.showShort("请开启相关录音权限！");
                        }
                    }
                });
    }

    private void dsAudio() {
        // 当前应用程序是否可以将文件保存至外部存储
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    /**
     * Each call builds a new recognizer, configures it and starts listening, and the callbacks
     * drive the UI and upload. mStringBuilder is cleared first so text from the last dictation is
     * not carried over.
     */
    public void voice2Text() {
        //清除上一次的数据
        mStringBuilder.setLength(0);
        //1.创建SpeechRecognizer对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == ErrorCode.SUCCESS) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
        //2.设置听写参数
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置语音输入语言 ，zh_cn为简体中文
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语音转字音模式,cloud为网上选择，local本地
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置语音识别的专业领域
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语音输入语言的口音 mandarin 为普通话
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置后端点超时，单位毫秒
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        // 设置语音返回结果格式
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        //设置听写音频格式为wav
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        //设置语音输入保存路径
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        // The file name uses the current millisecond time, so each dictation writes a new wav file
        // instead of overwriting the previous one.
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mRecordPath);
        // stopVoice ends listening; results keep arriving here until onResult reports isLast.
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // Start time for the length check, taken when speech begins rather than when the
                // button was pressed.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                // Hides the recording overlay; the final text may still be pending in onResult.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if (null != recognizerResult) {
                    // Partial results are parsed and appended, so the builder holds the full
                    // sentence once isLast arrives.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        // Whole seconds by truncation: 30999 ms gives 30 and is accepted, while
                        // 31500 ms gives 31 and is rejected.
                        int recordTime = (int) (mRecordTime / 1000);
                        if (recordTime > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            // A rejected recording is not uploaded, and playback falls back to the
                            // last accepted file.
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // An accepted file becomes the fallback path, and its upload leads to
                        // onUploadRadio filling the text field.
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
            public void onError(SpeechError speechError) {
                // On recognizer errors the overlay and animation are stopped and nothing is
                // uploaded.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int eventType, int i1, int i2, Bundle bundle) {
                // Only logs the session id found in the event bundle.
                if (20001 == eventType) {
                    String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });

    }

    /**
     * Each tap creates its own MediaPlayer, prepared asynchronously and started once ready. It is
     * released when playback completes, or right away if the data source fails.
     */
    private void playRecord(String recordPath) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordPath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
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
        // Null until the first dictation starts; stopping lets the recognizer deliver its final
        // result with isLast.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }
}
