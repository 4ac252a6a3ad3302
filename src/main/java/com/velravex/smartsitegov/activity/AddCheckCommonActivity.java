/*
 * Collects a new site inspection record on one screen and sends it through AddCheckPresenter,
 * whose callbacks (onGetFloorInfo, onUploadImage, onUploadRadio, onAddCheck and others) come back
 * into this activity. The user picks a project, a floor, an optional BIM model and hazard items,
 * and adds up to nine photos. The description can be dictated by holding a button, which records a
 * WAV file and fills the text from speech recognition. Submitting uploads each photo; the activity
 * counts the image callbacks and, once all have answered, either posts the record or hands the
 * assembled AddCheckBean to the hazard page. The album list, the hazard list and mAddCheckBean are
 * shared state that ties these steps together.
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
import android.view.LayoutInflater;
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
import com.base.util.baseui.dialog.ConfirmDialogFragment;
import com.base.util.baseui.listener.OnNegativeClickListener;
import com.base.util.baseui.listener.OnPositiveClickListener;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.msc.MscUtil;
import com.google.gson.Gson;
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
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListSzBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.ModelInfoBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.AddCheckBean;
import com.velravex.smartsitegov.bean.request.BaseVO;
import com.velravex.smartsitegov.bean.request.BodyBean;
import com.velravex.smartsitegov.message.MRefreshCheckDelete;
import com.velravex.smartsitegov.presenter.IAddCheckPresenter;
import com.velravex.smartsitegov.presenterimpl.AddCheckPresenter;
import com.velravex.smartsitegov.view.ChangeInfoBottomDialog;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.FloorInfoBottomDialog;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.dialog.KeyValueDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached by router path. The caller may pass INSPECT_TYPE, which together with the stored
 * management type chooses the title and which hazard list field is filled on submit.
 */
@Route(path = "/gov/route/add/common/check")
public class AddCheckCommonActivity extends BaseActivity<AddCheckPresenter> implements IAddCheckPresenter.IAddCheckView, View.OnClickListener, View.OnTouchListener {

    private MyHeadView mMyHeadView;
    private RecyclerView mChoosePhotoRecycle;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    private List<String> mAlbumList;
    private BaseQuickAdapter mAdapter;
    private List<CheckContentListSzBean.ChildrenBeanSz> mList;
    private EditText etcontent, etcheckarea;
    private LinearLayout llshowvoice;
    private RecyclerView recycleview;

    private Button buttonsubmit;
    /**
     * Holds the uploaded image URLs, comma-separated, in callback order. It is cleared before each
     * submit so a second attempt does not keep URLs from the first.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    private AddCheckBean mAddCheckBean;
    /**
     * Counts the image upload callbacks received in the current submit. It is compared with
     * mAlbumList.size() to know when the last one arrived.
     */
    private int mUploadImageIndex = 0;
    /**
     * Photo limit. The picker dialog is given only the remaining slots, e.g. 9 - 4 already chosen
     * = 5.
     */
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Limit on the trimmed description length, also shown in the counter as "n/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;

    private TextView tvcheckname, tvchecktime, tvtextnum;
    private TextView mAddDangerTxt;

    private RTextView rtcheckproject, rtchoosefloor, rtvoice;
    private SpeechRecognizer mSpeechRecognizer;// 不显示听写对话框
    /**
     * Accumulates the recognized text of the current dictation. It is reset at the start of each
     * dictation and copied into the description once the recording upload returns.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Path of the last recording that passed the 30-second check. It is restored into mRecordPath
     * when a newer recording is rejected, so the play button keeps playing the accepted one.
     */
    private String mLastRecordPath;
    /**
     * WAV file the recognizer writes for the current dictation; the voice button plays it when the
     * file exists.
     */
    private String mRecordPath;
    /**
     * Server URL of the uploaded recording, copied into AddCheckBean on submit.
     */
    private String mRadioPath;
    /**
     * Duration in whole seconds of the uploaded recording, sent as text.
     */
    private String mRadioTime;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    private AnimationDrawable mRecordAnimation;
    private LinearLayout mLinearCheckContent;
    private LinearLayout mBimLayout;
    private TextView mRtBim;
    private TextView mRtBim_;
    private RTextView mRtDanger;
    private ModelInfoBean modelInfoBean;

    private CommonSimpleBottomDialog mProjectDialog;
    /**
     * mProjectId is fixed from stored user info when the user is bound to one project, and
     * otherwise set from the project dialog.
     */
    private String mProjectId, mFloorId;
    /**
     * Holds the speech start timestamp in ms, then is overwritten with the elapsed ms when the
     * final result arrives.
     */
    private long mRecordTime;
    /**
     * Is -1 when the intent carries no INSPECT_TYPE extra. Only the value 1 triggers the daily
     * titles and the hazard list setters.
     */
    private int mInspectType;
    private static final String TAG = AddCheckCommonActivity.class.getSimpleName();
    /**
     * Intent extra key read in init.
     */
    public static final String INSPECT_TYPE ="INSPECT_TYPE";
    private String mFloorName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_common);
    }

    @Override
    protected AddCheckPresenter createPresenter() {
        return new AddCheckPresenter(this);
    }

    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        rtcheckproject = findViewById(R.id.rt_check_project);
        rtcheckproject.setOnClickListener(this);
        rtchoosefloor = findViewById(R.id.rt_choose_floor);
        rtchoosefloor.setOnClickListener(this);
        tvcheckname = findViewById(R.id.et_check_name);
        etcheckarea = findViewById(R.id.et_check_area);
        tvchecktime = findViewById(R.id.rt_check_time);
        recycleview = findViewById(R.id.recycle_view);
        buttonsubmit = findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);
        etcontent = findViewById(R.id.et_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);

        tvtextnum = findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        llshowvoice = findViewById(R.id.ll_show_voice);
        // Drives push-to-talk: touching down starts dictation, and lifting or cancelling stops it.
        llshowvoice.setOnTouchListener(this);
        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // This cast requires the icon's drawable in the layout to be an AnimationDrawable; it
        // animates while speech is detected.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
        mRtDanger = findViewById(R.id.rt_danger);
        mRtDanger.setOnClickListener(this);
        mBimLayout = findViewById(R.id.ll_bim);
        mBimLayout.setOnClickListener(this);

        mRtBim = findViewById(R.id.rt_bim);
        mRtBim_ = findViewById(R.id.rt_bim_);

        mLinearCheckContent = findViewById(R.id.ll_check_content);
        mLayoutContent = findViewById(R.id.layout);
        //输入框长度监听
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured without surrounding whitespace. When it exceeds the limit,
                // the text after the first 500 trimmed characters is deleted in place. Example:
                // two spaces plus 510 letters give start 2, so 502..512 is deleted, leaving 500
                // letters. The delete fires this watcher again, which then finds 500 and only
                // updates the counter.
                String trimmed = s.toString().trim();
                if (trimmed.length() > MAX_INPUT_TEXT_NUM) {
                    int start = s.toString().indexOf(trimmed);
                    s.delete(start + MAX_INPUT_TEXT_NUM, start + trimmed.length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
        mAddDangerTxt = findViewById(R.id.add_danger_txt);
        mAddDangerTxt.setOnClickListener(this);

        mDangerLayout = findViewById(R.id.danger_layout);
    }

    private void initRV() {

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if(intent!=null){
            mInspectType=intent.getIntExtra(INSPECT_TYPE,-1);
        }
        //初始化标题
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                if(mInspectType==1){
                    mMyHeadView.setTitle("新增日常安全巡检");
                }
                break;
            case 2:
                if(mInspectType==1){
                    mMyHeadView.setTitle("新增日常质量巡检");
                }
                break;
            case 3:
                mMyHeadView.setTitle("新增住建局安全巡检");
                break;
            case 4:
                mMyHeadView.setTitle("新增住建局质量巡检");
                break;
            case 5:
                mMyHeadView.setTitle("新增监理安全巡检");
                break;
            case 6:
                mMyHeadView.setTitle("新增监理质量巡检");
                break;
        }

        //已有项目时固定项目名称
        if (!UserInfoBean.getSpProjectId().equals("0")) {
            rtcheckproject.setText(UserInfoBean.getSpProjectName());
            rtcheckproject.setClickable(false);
            rtcheckproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mProjectId = UserInfoBean.getSpProjectId();
        }
        initChooseAlbum();
        initRV();
        // The inspector name and current time are shown as text and later read back into the
        // request.
        tvcheckname.setText(UserInfoBean.getSpUserName());
        tvchecktime.setText(TimeUtils.getNowString());
    }

    /**
     * Builds a three-column photo grid backed directly by mAlbumList. Adding or removing paths in
     * that list and then calling notifyDataSetChanged is how the grid changes.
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
                // The preview screen receives the same list with deletion allowed. A deletion
                // there comes back as an MPreviewImageDelete event, handled below.
                ARouter.getInstance().build("/baseutil/router/preview/image").withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList).withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position).withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true).navigation();
            }

            @Override
            public void onPickImageClick() {
                // The picker dialog allows only as many new images as there are free slots.
                CameraOrChooseDialog dialog = new CameraOrChooseDialog(AddCheckCommonActivity.this, MAX_ALBUM_SIZE - mAlbumList.size());
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The first if/else-if chain handles voice playback and project choice. A separate chain
        // follows it: it handles the floor button and, in its else part, the submit, BIM and
        // hazard buttons. A click on the voice or project view therefore also passes through that
        // else part without matching any id.
        int i = view.getId();
        if (i == R.id.rt_voice) {
            if (FileUtils.isFile(mRecordPath)) {
                playRecord(mRecordPath);
            }
        } else if (i == R.id.rt_check_project) {
            // The dialog is built once from the cached project list and then reused; if that list
            // is null, nothing opens.
            if (mProjectDialog == null) {
                List<LoginInfoBean.ProjectListBean> listBeans = Const.getProjectInfo();
                if (listBeans == null) return;
                List<String> list = new ArrayList<>();
                for (LoginInfoBean.ProjectListBean bean : listBeans) {
                    list.add(bean.getName());
                }
                mProjectDialog = new CommonSimpleBottomDialog("检查项目", list, new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        // The position indexes both the name list and listBeans, which were filled
                        // in the same order.
                        rtcheckproject.setText(list.get(position));
                        mProjectId = listBeans.get(position).getProjectId();
                    }
                });
            }
            mProjectDialog.show(fragmentManager, "");
        }
        //选择楼号楼层
        if (view.getId() == R.id.rt_choose_floor) {
            // Floor lists depend on a project, so a project must be shown first. The result
            // arrives in onGetFloorInfo.
            if (TextUtils.isEmpty(rtcheckproject.getText().toString())) {
                ToastUtils.showShort("请先选择工程名称");
                return;
            }
            presenter.getFloorInfo(mProjectId);
            //上传图片、音频、文字
        } else {
            if (view.getId() == R.id.button_submit) {
                // Checks run in the order photos, description, project, floor, area, hazards. The
                // first failure shows a toast and stops.
                if (mAlbumList.size() == 0) {
                    ToastUtils.showShort("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(etcontent.getText().toString())) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                if (TextUtils.isEmpty(rtcheckproject.getText())) {
                    ToastUtils.showShort("请选择检查项目");
                    return;
                }
                if (TextUtils.isEmpty(rtchoosefloor.getText())) {
                    ToastUtils.showShort("请选择楼号楼层");
                    return;
                }
                String area = etcheckarea.getText().toString();
                if (TextUtils.isEmpty(area)) {
                    ToastUtils.showShort("区域不能为空");
                    return;
                }
                if (mDangerList == null || mDangerList.size() == 0) {
                    ToastUtils.showShort("隐患内容不能为空");
                    return;
                }
                // Model id and uuid stay null when no BIM model was chosen.
                String str = null, str2 = null;
                if (modelInfoBean != null) {
                    str = modelInfoBean.getNameValuePairs().getModelId();
                }
                if (modelInfoBean != null) {
                    str2 = modelInfoBean.getNameValuePairs().getUuid();
                }
                Log.d("2333", "str : " + str + " str2: " + str2);
                // Photos are passed here as the builder's current contents and are replaced by
                // setPhotos once the uploads finish.
                mAddCheckBean = new AddCheckBean(mProjectId, mInspectType, area, mFloorId, mFloorName,
                        tvchecktime.getText().toString(), UserInfoBean.getSpUserId(), "", mImageStringBuilder.toString(), etcontent.getText().toString().trim(), mRadioPath, mRadioTime,
                        mChangeContentId, str, str2, null);
                // Hazard items are attached only for management type 1 (security list) or 2
                // (quality list) with INSPECT_TYPE 1. Every other case sends none.
                switch (UserInfoBean.getSpManagementType()) {
                    //日常安全巡检
                    case 1:
                        if(mInspectType==1){
                            mAddCheckBean.setSecurityTypeList(mDangerList);
                        }
                        break;
                    //日常质量巡检
                    case 2:
                        if(mInspectType==1){
                            mAddCheckBean.setQualityTypeList(mDangerList);
                        }
                        break;
                }
                // Both choices reset the upload state and start one upload per photo. The action
                // code travels with each upload and picks the branch in onUploadImage: 1 posts
                // directly, 3 opens the hazard page.
                new ConfirmDialogFragment().setTitle("是否跳转到新增隐患页面").setCancelClick("不跳转", new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View view, String deleteId) {
                        mImageStringBuilder.delete(0, mImageStringBuilder.length());
                        mUploadImageIndex = 0;
                        for (int i = 0; i < mAlbumList.size(); i++) {
                            presenter.uploadImage(mAlbumList.get(i), 1, null);
                        }
                    }
                }).setConfirmClick("跳转", new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view, String deleteId) {
                        mImageStringBuilder.delete(0, mImageStringBuilder.length());
                        mUploadImageIndex = 0;
                        for (int i = 0; i < mAlbumList.size(); i++) {
                            presenter.uploadImage(mAlbumList.get(i), 3, null);
                        }
                    }
                }).show(getSupportFragmentManager(), "");


            } else if (view.getId() == R.id.ll_bim) {
                // The BIM list is loaded per project and shown by getBimModelListSuccess.
                if (TextUtils.isEmpty(rtcheckproject.getText().toString())) {
                    ToastUtils.showShort("请先选择工程名称");
                    return;
                }
                presenter.getBimModelList(mProjectId);
            } else if (view.getId() == R.id.add_danger_txt) {
                // The dialog is built once. Its first callback receives a chosen category id,
                // loads that category's contents and remembers the id. Its second callback
                // receives the chosen content text and adds a hazard row.
                if (mChangeInfoBottomDialog == null) {
                    final AddCheckCommonActivity activity = this;
                    mChangeInfoBottomDialog = new ChangeInfoBottomDialog("隐患内容", contentId -> {
                        presenter.getChangeContentList(contentId);
                        mChangeContentId = contentId;
                    }, content -> {
                        // Duplicates are detected by type id, so the same category id cannot be
                        // added twice.
                        for (DangerBean bean : mDangerList) {
                            if (bean.getTypeId() == mChangeContentId) {
                                ToastUtils.showShort("该隐患已添加");
                                return;
                            }
                        }
                        // Each hazard gets its own inflated row. The row's delete button removes
                        // both the bean and the row, keeping the view and the list in step.
                        View view1 = LayoutInflater.from(activity).inflate(R.layout.item_danger, null);
                        mDangerLayout.addView(view1);
                        DangerBean bean = new DangerBean(mChangeContentId, content);
                        mDangerList.add(bean);
                        ((TextView) view1.findViewById(R.id.txt)).setText(content);
                        view1.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDangerList.remove(bean);
                                mDangerLayout.removeView(view1);
                            }
                        });
                    });
                }
                mChangeInfoBottomDialog.show(fragmentManager, "");
                // Opening the dialog asks for the top-level list with a null id; the reply fills
                // the dialog in onGetChangeContentList.
                presenter.getChangeContentList(null);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(final MPreviewImageDelete event) {
        // The position refers to mAlbumList because the preview was given that list. Removing by
        // index and then refreshing keeps the grid aligned.
        mAlbumList.remove(event.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Each selected Uri is converted to a file path before being added.
                List<Uri> uriList = Matisse.obtainResult(data);
                for (Uri uri : uriList) {
                    mAlbumList.add(FileUtils.getRealPath(uri));
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            case 3:
                // A camera shot is not added directly. The cached capture file is opened in the
                // photo editor, and the edited result comes back under EDIT_PHOTO_REQUEST_CODE.
                ARouter.getInstance().build("/gov/route/edit/photo").withBoolean("IS_SAVE", false).withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath()).navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                break;
            case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                // Only a non-empty edited path is added, but the grid is refreshed either way.
                if (data.getStringExtra("PHOTO_DATA") != null) {
                    final String filePath = data.getStringExtra("PHOTO_DATA");
                    if (!TextUtils.isEmpty(filePath)) {
                        mAlbumList.add(filePath);
                    }
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            case Const.ConstantCode.SELECT_MODEL_INTENT_CODE://BIM模型选择
                // The model page returns JSON that Gson maps to ModelInfoBean. Its model id and
                // uuid are displayed and later read on submit.
                String str = data.getStringExtra("selected_json");
                Log.e("json", "json : " + str);
                modelInfoBean = new Gson().fromJson(str, ModelInfoBean.class);
                mRtBim.setText(modelInfoBean.getNameValuePairs().getModelId());
                mRtBim_.setText(modelInfoBean.getNameValuePairs().getUuid());
        }
    }

    @Override
    public void onUploadImage(String url, int actionType, List<AddCheckBean.Contents> contentsList) {
        // Empty URLs are not appended but are still counted, so the final step runs once every
        // photo has answered. Example: three photos returning a, b and c give "a,b,c" after the
        // third callback.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(url);
        }
        //判断照片是否上传完毕
        mUploadImageIndex++;
        if (mUploadImageIndex == mAlbumList.size()) {
            mAddCheckBean.setPhotos(mImageStringBuilder.toString());
            // Actions 1 and 2 wrap the record in BaseVO and BodyBean and post it; the reply goes
            // to onAddCheck.
            switch (actionType) {
                case 2:
                case 1:
                    BodyBean vo = new BodyBean(new BaseVO(mAddCheckBean, null));
                    presenter.addCheck(vo);
                    break;
                // Action 3 passes the record, display names, contents list and photo paths to the
                // hazard page, then closes this screen without posting.
                case 3:
                    //传入新增隐患页面工程名称，楼层
                    ARouter.getInstance().build("/gov/route/add/management")
                            .withSerializable("CHECK_INFO", mAddCheckBean)
                            .withString("CHECK_PROJECT_NAME", rtcheckproject.getText().toString())
                            .withString("CHECK_FLOOR_NAME", rtchoosefloor.getText().toString())
                            .withSerializable("CHECK_CONTENTS_LIST", (Serializable) contentsList)
                            .withSerializable("CHECK_CHANGE_CONTENT_NAME", mRtDanger.getText().toString())
                            .withSerializable("CHECK_ALBUM_LIST", (Serializable) mAlbumList)
                            .navigation();
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onUploadRadio(String url, int duration) {
        // The recognized text replaces the description rather than being added to it.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // The recording URL and duration are kept only if both are present. The voice button then
        // shows the seconds and plays the local file when clicked.
        if (!TextUtils.isEmpty(url) && duration != 0) {
            mRadioPath = url;
            mRadioTime = String.valueOf(duration);
            rtvoice.setText(duration + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startVoice();
                break;
            case MotionEvent.ACTION_UP: {
                stopVoice();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                stopVoice();
            }
            break;
        }
        return false;
    }

    private void startVoice() {
        // Storage and microphone permissions must be granted before dictation starts; a denial
        // only shows a toast.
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
        // Dictation is refused when external storage is not available.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    public void voice2Text() {
        // Earlier text is cleared and any previous recognizer is cancelled and destroyed, so only
        // one session exists at a time.
        mStringBuilder.setLength(0);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
        mSpeechRecognizer.setParameter("params", null);
        mSpeechRecognizer.setParameter("language", "zh_cn");// 设置中文
        mSpeechRecognizer.setParameter("engine_type", "cloud"); // 设置听写引擎
        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("accent", "mandarin");// 设置方言
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // Every session gets a fresh timestamped file name, so older recordings are not
        // overwritten.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);

        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
                // Timing starts when speech begins, not when the button is pressed.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onError(SpeechError arg0) {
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
            public void onResult(RecognizerResult results, boolean isLast) {
                if (null != results) {
                    // Partial results are appended in arrival order. Only the last one triggers
                    // timing and upload.
                    String text = MscUtil.parseVoice(results.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed ms are floored to whole seconds. Example: 30999 ms gives 30 and
                        // is accepted. 31200 ms gives 31 and is rejected: the previous path is
                        // restored, the upload is skipped and mRadioPath keeps its old value.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int duration = (int) (mRecordTime / 1000);
                        if (duration > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Only an existing file is uploaded and remembered as the last accepted
                        // recording; the result comes back in onUploadRadio.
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
            public void onEvent(int eventType, int arg1, int arg2,
                                Bundle obj) {
                // 20001: 会话 id 事件
                if (20001 == eventType) {
                    String sid = obj.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] arg1) {
                Log.d(TAG, "返回音频数据：" + arg1.length);
            }
        });
    }

    private void playRecord(String url) {
        // Each click creates a new player. It starts once prepared and is released on completion,
        // or at once if the source cannot be set.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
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

    @Override
    protected void onDestroy() {
        // The recognizer is released before the base class teardown so no session outlives the
        // activity.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }

    private void stopVoice() {
        if (mSpeechRecognizer != null) {
            // Ends recording and lets the recognizer deliver its final result to onResult.
            mSpeechRecognizer.stopListening();
        }
    }

    @Override
    public void onAddCheck(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        // Only a successful reply shows the message, posts MRefreshCheckDelete(true) and closes
        // the screen; a failed one leaves the form as it is.
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            EventBusUtils.post(new MRefreshCheckDelete(true));
            finish();
        }
    }


    @Override
    public void onGetFloorInfo(FloorInfoBean floorInfoBean) {
        if (floorInfoBean == null) {
            return;
        }
        chooseFloor(floorInfoBean);
    }

    private void chooseFloor(FloorInfoBean floorInfoBean) {
        // An entry with an empty id is put at the top of the fetched list; picking it sets
        // mFloorId to "".
        if (floorInfoBean != null && floorInfoBean.getList() != null) {
            FloorInfoBean.ListBean newBean = new FloorInfoBean.ListBean();
            newBean.setId("");
            newBean.setName("未涉及");
            floorInfoBean.getList().add(0, newBean);
        }
        FloorInfoBottomDialog floorInfoBottomDialog = new FloorInfoBottomDialog("楼号楼层", floorInfoBean.getList(), new FloorInfoBottomDialog.OnFloorInfoClick() {
            @Override
            public void floorInfoClick(String floorName, String floorId) {
                // The chosen name and id are kept for submit. The name also fills the floor field
                // that submit checks.
                rtchoosefloor.setText(floorName);
                mFloorId = floorId;
                mFloorName = floorName;
            }
        });
        floorInfoBottomDialog.show(fragmentManager, "");
    }

    @Override
    public void onGetCheckContentList(CheckContentListBean listBean) {

    }

    @Override
    public void onGetCheckContentSzList(CheckContentListSzBean listSzBean) {

    }

    @Override
    public void getBimModelListSuccess(List<String> list) {
        // Each entry is shown in a dialog. Picking index v opens a web page whose address ends
        // with that entry and uses the same entry as its title.
        KeyValueDialog keyValueDialog = new KeyValueDialog(this, list);
        final AddCheckCommonActivity activity = this;
        keyValueDialog.setListener(v -> {
            String path = "http://203.0.113.10/build/#/modelOutSide/" + list.get(v);
            Log.e("DSWebActivity", "path   :   " + path);
            DSWebActivity.startWebActivity(activity, list.get(v), path);
        });
        keyValueDialog.show();
    }

    @Override
    public void showProgress() {
        // mLoadingDialog comes from the base class. Showing and hiding are guarded so that
        // repeated calls do nothing.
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
    public void showError(String errorMsg) {
        // Errors close the loading dialog first, then show the message.
        hideProgress();
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onUploadImageList(String urlList, int actionTtype, int listSize) {

    }

    @Override
    public void onGetChangeContentList(ChangeContentListBean changeContentListBean) {
        // Replies to both the top-level request and the category requests refill the same dialog.
        mChangeInfoBottomDialog.setNotifyData(changeContentListBean.getList());
    }

    private ChangeInfoBottomDialog mChangeInfoBottomDialog;
    /**
     * Id of the last category picked in the hazard dialog. It becomes the type id of added hazards
     * and is sent as the change content id on submit.
     */
    private int mChangeContentId;
    LinearLayout mDangerLayout;

    private LinearLayout mLayoutContent;

    /**
     * Serializable so the list can travel inside AddCheckBean to the hazard page through the
     * router. Equality is by reference, so the row's delete removes the same instance that was
     * added.
     */
    public static class DangerBean implements Serializable {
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

    /**
     * Hazards added through the dialog, in the same order as the rows in mDangerLayout; submit
     * requires at least one.
     */
    List<DangerBean> mDangerList = new ArrayList<>();
}
