/*
 * Builds the screen for a new safety or quality inspection record: the user attaches photos, types
 * or dictates a description, picks a project, a floor and an area, and adds one or more hazard
 * items before submitting. The flag Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE picks the title and
 * whether the quality or the safety presenter calls are used. Submitting has two phases: each
 * photo is uploaded through the presenter, onUploadImage joins the returned codes, and only after
 * the last callback does addSecurityCheck send the record. Dictation runs through an iFlytek
 * SpeechRecognizer while the voice area is pressed, and the saved WAV file is uploaded so that its
 * code and duration go with the record.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.base.util.util.TimeUtils;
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
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.AddCheckBean;
import com.velravex.smartsitegov.presenter.IAddSafeAreaMPresenter;
import com.velravex.smartsitegov.presenterimpl.AddSafeAreaMPresenter;
import com.velravex.smartsitegov.view.ChangeInfoBottomDialog;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.FloorInfoBottomDialog;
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
 * Acts as the view for AddSafeAreaMPresenter, which answers through the IAddSafeAreaMView
 * callbacks. The same instance also serves as the touch listener for the press-to-talk area and as
 * the click listener for every clickable field on the form.
 */
public class AddSafeAreaActivity extends BaseActivity<AddSafeAreaMPresenter> implements IAddSafeAreaMPresenter.IAddSafeAreaMView, View.OnTouchListener, View.OnClickListener {

    private static final String TAG = AddSafeAreaActivity.class.getSimpleName();
    /**
     * Intent extra key for an AddCheckBean; when it is present, init locks the project to that
     * bean's project and pre-fills the area.
     */
    public static final String CHECK_INFO = "CHECK_INFO";
    /**
     * Intent extra key for the project name shown when CHECK_INFO locks the project.
     */
    public static final String CHECK_PROJECT_NAME = "CHECK_PROJECT_NAME";

    private AddCheckBean mAddCheckBean;
    private String mProjectName;

    private MyHeadView myHeadView;
    private RTextView rtcheckname;
    private RecyclerView mChoosePhotoRecycle;
    private EditText etcontent;

    private RTextView rtvoice;
    private TextView tvtextnum;
    private LinearLayout llshowvoice;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;

    private RTextView rtchoosechangeproject;
    private EditText etchangearea;
    private RTextView rtchoosechecktime;

    private RTextView rtdanger;
    private RTextView etfloor;
    private Button buttonsubmit;


    private List<String> mAlbumList;
    /**
     * Counts finished image upload callbacks, including ones that returned an empty code; the
     * record is sent when this count equals the album size.
     */
    private int mUploadImageIndex = 0;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Collects the image codes of the current submission, separated by commas; it is cleared at
     * the start of every submit.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();

    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Path of the WAV file the recognizer is writing now; the voice chip plays this file.
     */
    private String mRecordPath;
    /**
     * Last recording that passed the 30-second check; mRecordPath falls back to it when a new
     * recording is rejected.
     */
    private String mLastRecordPath;

    private String mProjectId;
    private String mFloorId;
    private String mFloorName;

    private AnimationDrawable mRecordAnimation;

    private int MAX_INPUT_TEXT_NUM = 500;

    /**
     * Holds the start time in milliseconds from onBeginOfSpeech, then is overwritten with the
     * elapsed duration once the final result arrives.
     */
    private long mRecordTime;

    /**
     * Gathers the recognized text of the current dictation session; onUploadRadio copies it into
     * the content field.
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    /**
     * Server code of the uploaded recording and its length in seconds as a string; both are null
     * until an upload succeeds, and they are passed to the insert call as they are.
     */
    private String mRadioPath;
    private String mRadioTime;
    private ChangeInfoBottomDialog mChangeInfoBottomDialog;
    private TextView mAddDangerTxt;
    /**
     * Hazard category id picked most recently in the hazard dialog; new hazard rows are tagged
     * with it and checked against it for duplicates.
     */
    private int mChangeContentId;

    LinearLayout mDangerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_safe_area);
        // Type value 2 selects the quality-inspection title; any other value gets the
        // safety-inspection title.
        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
            myHeadView.setTitle("新增质量巡检");
        } else {
            myHeadView.setTitle("新增安全巡检");
        }
    }


    @Override
    protected AddSafeAreaMPresenter createPresenter() {
        return new AddSafeAreaMPresenter(this);
    }


    @Override
    protected void findViews() {
        myHeadView = findViewById(R.id.head_view);
        rtcheckname = findViewById(R.id.rt_people);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        tvtextnum = findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        llshowvoice = findViewById(R.id.ll_show_voice);
        llshowvoice.setOnTouchListener(this);
        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
        rtchoosechangeproject = findViewById(R.id.rt_choose_change_project);
        rtchoosechangeproject.setOnClickListener(this);
        etchangearea = findViewById(R.id.et_area);
        rtchoosechecktime = findViewById(R.id.rt_choose_check_time);
        rtdanger = findViewById(R.id.rt_danger);
        rtdanger.setOnClickListener(this);
        etfloor = findViewById(R.id.et_floor);
        etfloor.setOnClickListener(this);
        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);
        mAddDangerTxt = findViewById(R.id.add_danger_txt);
        mAddDangerTxt.setOnClickListener(this);
        mDangerLayout = findViewById(R.id.danger_layout);
    }

    /**
     * Reads the optional prefill extras, sets up the photo grid, and fills the inspector name and
     * the current time. The project field stays selectable only when the global project id is "0";
     * any other id, or a passed AddCheckBean, fixes the project and removes the dropdown icon.
     */
    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mAddCheckBean = (AddCheckBean) intent.getSerializableExtra(CHECK_INFO);
            mProjectName = intent.getStringExtra(CHECK_PROJECT_NAME);
        }
        initChooseAlbum();

        rtcheckname.setText(UserInfoBean.getSpUserName());
        rtchoosechecktime.setText(TimeUtils.getNowString());
        mProjectId = Const.SafeOrQuality.PROJECT_ID;
        if (mProjectId.equals("0")) {
            rtchoosechangeproject.setClickable(true);
        } else {
            rtchoosechangeproject.setClickable(false);
            rtchoosechangeproject.setText(Const.SafeOrQuality.PROJECT_NAME);
            rtchoosechangeproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A passed bean overrides the global project id, so later floor lookups and the submit use
        // the bean's project.
        if (mAddCheckBean != null) {
            rtchoosechangeproject.setClickable(false);
            rtchoosechangeproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            mProjectId = mAddCheckBean.getProjectId();
            rtchoosechangeproject.setText(mProjectName);
            etchangearea.setText(mAddCheckBean.getArea());
        }
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the trimmed text at MAX_INPUT_TEXT_NUM and updates the counter. For example,
            // pasting 520 characters with no surrounding spaces deletes characters 500 to 520 and
            // shows "500/500"; the delete fires this callback again, but 500 is not above the
            // limit, so it stops there.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
    }

    /**
     * Sets up a three-column grid whose adapter shares mAlbumList, so every change to the list
     * must be followed by notifyDataSetChanged to show up.
     */
    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);


        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the shared image preview with deleting enabled; a delete there comes back
                // as an MPreviewImageDelete event handled below.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true).navigation();
            }

            @Override
            public void onPickImageClick() {
                // The dialog is given only the remaining capacity; for example, with 7 photos
                // already chosen it may add at most 2.
                new CameraOrChooseDialog(AddSafeAreaActivity.this, MAX_ALBUM_SIZE - mAlbumList.size())
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Runs on the main thread and removes the photo at the position reported by the preview
     * screen, keeping the grid in step with the list the preview was opened with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }


    /**
     * Handles three request codes, and only results with RESULT_OK. Code 0 carries picker results,
     * code 3 is treated as a camera capture and sent to the photo editor, and the editor's result
     * adds the edited path. Cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Matisse returns content URIs; they are turned into file paths because the
                    // list and the upload call work with paths.
                    List<Uri> obtainResult = Matisse.obtainResult(data);
                    for (Uri uri : obtainResult) {
                        mAlbumList.add(FileUtils.getRealPath(uri));
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // The camera image from CameraUtil's cache is opened in the editor with
                    // IS_SAVE false, and the editor answers with EDIT_PHOTO_REQUEST_CODE, so the
                    // photo joins the list only after editing.
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    // A missing or empty PHOTO_DATA adds nothing, but the grid is still refreshed.
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String mPhotoPath = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(mPhotoPath)) {
                            mAlbumList.add(mPhotoPath);
                        }
                    }

                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }


    /**
     * 按住录音，松开或取消时停止
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing starts a recognition session, and lifting the finger or a cancelled gesture
        // stops listening; the final result then arrives asynchronously in the RecognizerListener.
        int eventaction = event.getAction();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN: // 按下事件
                startVoice();
                break;
            case MotionEvent.ACTION_UP: // 抬起事件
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //语音播放
            case R.id.rt_voice:
                // Plays the current recording only if its file exists on disk.
                if (FileUtils.isFile(mRecordPath))
                    playRecord(mRecordPath);
                break;
            case R.id.button_submit:
                submitSManagement();
                break;
            case R.id.rt_choose_change_project:
                showChangeProject();
                break;
            case R.id.et_floor:
                // Floors are looked up by project, so a project must be chosen first; the result
                // comes back in onGetFloorInfo.
                if(TextUtils.isEmpty(rtchoosechangeproject.getText().toString())){
                    ToastUtils.showShort("请先选择工程名称");
                    return;
                }
                presenter.getFloorInfo(mProjectId);
                break;

            case R.id.add_danger_txt:
                // The hazard dialog is created once and reused. Its first callback loads the
                // content list for a chosen category id; its second adds a hazard row for the
                // picked content text.
                if (mChangeInfoBottomDialog == null) {
                    AddSafeAreaActivity activity = this;
                    this.mChangeInfoBottomDialog = new ChangeInfoBottomDialog("隐患内容", mChangeContentListId -> {
                        // Fetches the contents of the picked category and remembers its id for the
                        // row that will be added.
                        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                            presenter.getQualitySChangeContentList(mChangeContentListId);
                        } else {
                            presenter.getSChangeContentList(mChangeContentListId);
                        }
                        mChangeContentId = mChangeContentListId;
                    }, mChangeContentInfo -> {
                        // Rows count as duplicates by the category id stored in mChangeContentId,
                        // so a second content from the same category is refused.
                        for (DangerBean dangerBean : mDangerList) {
                            if (dangerBean.getTypeId() == mChangeContentId) {
                                ToastUtils.showShort("该隐患已添加");
                                return;
                            }
                        }
                        // Each hazard gets its own inflated row whose delete button removes both
                        // the bean and the view, keeping mDangerList and the layout in step.
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_danger, null);

                        mDangerLayout.addView(view);
                        DangerBean bean = new DangerBean(mChangeContentId, mChangeContentInfo);
                        mDangerList.add(bean);
                        ((TextView) view.findViewById(R.id.txt)).setText(mChangeContentInfo);
                        view.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDangerList.remove(bean);
                                mDangerLayout.removeView(view);
                            }
                        });
                    });
                }
                this.mChangeInfoBottomDialog.show(fragmentManager, "");

                // On each opening, a null id asks the presenter for the top-level list; it arrives
                // in onGetChangeContentList.
                if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                    presenter.getQualitySChangeContentList(null);
                } else {
                    presenter.getSChangeContentList(null);
                }


                break;
        }
    }

    /**
     * Hazards chosen for this record, in the order added; the whole list is passed to the insert
     * call.
     */
    List<DangerBean> mDangerList = new ArrayList<>();

    /**
     * Checks the fields in order and stops at the first one missing, showing a toast: photos,
     * content, project, floor, area, then at least one hazard. When all pass, it starts one upload
     * per photo; the record itself is sent later from onUploadImage.
     */
    private void submitSManagement() {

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
        if (TextUtils.isEmpty(etfloor.getText().toString())) {
            ToastUtils.showShort("请选择楼号楼层");
            return;
        }
        if (TextUtils.isEmpty(etchangearea.getText().toString())) {
            ToastUtils.showShort("请输入检查区域");
            return;
        }
        if (mDangerList == null || mDangerList.size() == 0) {
            ToastUtils.showShort("请先选择隐患内容");
            return;
        }

        // 重新提交时清空上一次的上传进度
        mUploadImageIndex = 0;
        mImageStringBuilder.setLength(0);
        // Uploads are started for every photo at once; the code appends results in the order the
        // callbacks arrive.
        for (int i = 0; i < mAlbumList.size(); i++) {
            presenter.uploadImage(mAlbumList.get(i));
        }

    }


    /**
     * Lists the project names from Const.getProjectInfo and shows a picker that updates the
     * project id and the displayed name.
     */
    private void showChangeProject() {
        // 展示工程选择的对话框
        List<LoginInfoBean.ProjectListBean> listBeans = Const.getProjectInfo();
        if (listBeans == null || listBeans.size() == 0) {
            ToastUtils.showShort("暂时没有工程可以选择！");
            return;
        }

        final List<String> list = new ArrayList<>();
        for (LoginInfoBean.ProjectListBean listBean : listBeans) {
            list.add(listBean.getName());
        }

        CommonSimpleBottomDialog commonSimpleBottomDialog = new CommonSimpleBottomDialog("请选择工程名称", list, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                String oldId = mProjectId;
                String newId = listBeans.get(position).getProjectId();
                rtchoosechangeproject.setText(list.get(position));
                mProjectId = listBeans.get(position).getProjectId();
                // Switching to a different project clears the floor choice, so a floor from the
                // old project cannot be submitted with the new one; picking the same project keeps
                // it.
                if (!TextUtils.equals(oldId, newId)) {
                    etfloor.setText("");
                    mFloorId = null;
                    mFloorName = null;
                }
            }
        });
        commonSimpleBottomDialog.show(fragmentManager, "");
    }

    /**
     * On success the server message is shown and the screen closes; a null or unsuccessful
     * response leaves the form open as it is.
     */
    @Override
    public void onAddCheck(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            finish();
        }
    }

    /**
     * Counts every callback, but only non-empty codes are appended. For example, with three photos
     * returning "a", "" and "c", the builder ends as "a,c" and the third callback triggers
     * addSecurityCheck.
     */
    @Override
    public void onUploadImage(String imageCode) {
        if (!TextUtils.isEmpty(imageCode)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(imageCode);
        }

        mUploadImageIndex++;
        // 全部图片上传完成后再提交
        if (mUploadImageIndex == mAlbumList.size()) {
            addSecurityCheck();
        }
    }

    /**
     * 添加隐患数据，此处是进行交互的
     */
    private void addSecurityCheck() {
        String userId = UserInfoBean.getSpUserId();
        String checkTime = rtchoosechecktime.getText().toString();
        String area = etchangearea.getText().toString();
        String imageCode = mImageStringBuilder.toString();
        String content = etcontent.getText().toString();
        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
            presenter.insertQualityCheck(mProjectId, userId, checkTime, mFloorId,
                    mFloorName, area, imageCode, mRadioPath, mRadioTime, content, mDangerList);
        } else {
            presenter.insertSecurityCheck(mProjectId, userId, checkTime, mFloorId,
                    mFloorName, area, imageCode, mRadioPath, mRadioTime, content, mDangerList);
        }

    }


    /**
     * Copies the dictated text into the content field, replacing what was typed, when any text was
     * recognized. The recording is kept only when it has a non-empty code and a non-zero duration;
     * the voice chip then shows the length, for example "12s".
     */
    @Override
    public void onUploadRadio(String radioCode, int radioTime) {
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder.toString());
        }
        if (!TextUtils.isEmpty(radioCode) && radioTime != 0) {
            mRadioPath = radioCode;
            mRadioTime = radioTime + "";

            rtvoice.setText(radioTime + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetChangeContentList(ChangeContentListBean listBean) {
        // Assumes the hazard dialog already exists; it is created in onClick before the first
        // request that leads here.
        mChangeInfoBottomDialog.setNotifyData(listBean.getList());
    }

    @Override
    public void onGetFloorInfo(FloorInfoBean floorInfoBean) {
        if (floorInfoBean == null) {
            return;
        }
        chooseFloor(floorInfoBean);
    }

    /**
     * Adds a "not involved" choice with an empty id at the top of the list the presenter returned,
     * then shows the floor picker; a pick stores the name as the field text along with the floor
     * id and name used at submit.
     */
    private void chooseFloor(FloorInfoBean floorInfoBean) {
        if (floorInfoBean != null && floorInfoBean.getList() != null) {
            FloorInfoBean.ListBean listBean = new FloorInfoBean.ListBean();
            listBean.setId("");
            listBean.setName("未涉及");
            floorInfoBean.getList().add(0, listBean);
        }

        FloorInfoBottomDialog floorInfoBottomDialog = new FloorInfoBottomDialog("楼号楼层", floorInfoBean.getList(), new FloorInfoBottomDialog.OnFloorInfoClick() {
            @Override
            public void floorInfoClick(String floorName, String floorId) {
                etfloor.setText(floorName);
                mFloorId = floorId;
                mFloorName = floorName;
            }
        });
        floorInfoBottomDialog.show(fragmentManager, "");
    }


    //抽象方法
    @Override
    public void showProgress() {
        // Both methods check the dialog's state, so repeated show or hide calls neither show it
        // twice nor dismiss it when it is already hidden.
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

    /**
     * Shows the error and ends any loading indicator, so a failed request does not leave the
     * screen blocked.
     */
    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
        hideProgress();
    }


    //申请存储与录音权限，获取后开始录音
    private void startVoice() {
        AndPermission.with(this).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        dsAudio();
                    }

                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showShort("请开启相关录音权限！");
            }
        }).start();
    }

    /**
     * 调用讯飞，进行语音转换
     */
    private void dsAudio() {
        //判断是否存在存储卡
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    /**
     * 将录音转化为字符串
     */
    public void voice2Text(){
        mStringBuilder.setLength(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(AddSafeAreaActivity.this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");

                }
            }
        });

        // Passing null for "params" clears parameters set earlier before the new ones are applied.
        mSpeechRecognizer.setParameter("params", null);
        mSpeechRecognizer.setParameter("language", "zh_cn");
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("accent", "mandarin");
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        mSpeechRecognizer.setParameter("result_type", "json");


        mSpeechRecognizer.setParameter("audio_format", "wav");
        // 设置听写结果音频保存路径
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                if (recognizerResult != null) {
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    // Duration is only checked on the final result. For example, a start 12,400 ms
                    // earlier gives 12 s and is uploaded, while 31 s is refused with a toast and
                    // playback falls back to the last accepted file. Exactly 30 s still passes.
                    if (b) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int recordSecons = (int) (mRecordTime / 1000);
                        if (recordSecons > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Only an existing file is remembered and uploaded; the server answer
                        // comes back in onUploadRadio.
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, recordSecons);
                        }
                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }
            }

            @Override
            public void onEndOfSpeech() {
                reviewvoicerl.setVisibility(View.GONE);

                if (mRecordAnimation != null)
                    mRecordAnimation.stop();
            }

            @Override
            public void onBeginOfSpeech() {
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null)
                    mRecordAnimation.start();
            }

            @Override
            public void onError(SpeechError error) {
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null)
                    mRecordAnimation.stop();
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle extral) {
                // Logs the session id sent with event type 20001, for diagnostics only.
                if (20001 == eventType) {
                    String sid = extral.getString("session_id");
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
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }


    /**
     * Ends audio capture; the recognizer still delivers the final result afterwards, which is
     * where the duration check and upload happen.
     */
    private void stopVoice() {
        if (mSpeechRecognizer != null)
            mSpeechRecognizer.stopListening();
    }

    /**
     * Cancels any running session and destroys the recognizer before the activity goes away, so no
     * callback touches views that are gone.
     */
    @Override
    protected void onDestroy() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }


    /**
     * Pairs a hazard category id with the content text shown in its row; mDangerList holds these
     * for the duplicate check and the submit call.
     */
    public class DangerBean {
        private int typeId;
        private String typeName;

        public DangerBean() {

        }

        public DangerBean(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

}
