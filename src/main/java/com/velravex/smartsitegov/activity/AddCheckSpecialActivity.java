/*
 * Screen for entering a special inspection: the user picks a project and a floor, chooses a
 * check-content tree, attaches photos and a dictated voice note, then submits. Requests go through
 * the AddCheckPresenter from createPresenter, and answers come back through the IAddCheckView
 * callbacks in this class. On submit, images attached to content nodes are uploaded first
 * (answered in onUploadImageList), then the chosen photos (answered in onUploadImage); both phases
 * count answers in the shared mUploadImageIndex. The last answer either sends addCheck or hands
 * the bean to the management route. A pass rate over checked leaf nodes decides whether the user
 * is asked before submitting. Voice input runs through the com.iflytek.cloud SpeechRecognizer,
 * keeps the recognized text and uploads recordings of at most 30 seconds.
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
import com.base.util.baseui.dialog.ConfirmDialogFragment;
import com.base.util.baseui.listener.OnNegativeClickListener;
import com.base.util.baseui.listener.OnPositiveClickListener;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.FileUtils;
import com.base.util.util.ResourceUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.TimeUtils;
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
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListSzBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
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
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through ARouter by this path. The class is its own click listener for the buttons wired
 * in findViews, and its own touch listener for hold-to-talk.
 */
@Route(path = "/gov/route/add/special/check")
public class AddCheckSpecialActivity extends BaseActivity<AddCheckPresenter> implements IAddCheckPresenter.IAddCheckView, View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "AddCheckSpecialActivity";

    private MyHeadView mMyHeadView;
    private RecyclerView mChoosePhotoRecycle;
    private RTextView rtcheckproject;
    private RTextView rtchoosefloor;
    private TextView tvcheckname;
    private EditText etcheckarea;
    private TextView tvchecktime;
    private RecyclerView recycleview;
    private Button buttonsubmit;
    /**
     * Shows mList directly, so every change to mList must be followed by a notify call on this
     * adapter.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Roots of the chosen check-content tree. The rate counters, the image map and the result
     * contents all walk it recursively through getChildren; rt_delete empties it and the content
     * editor result replaces single entries.
     */
    private List<CheckContentListSzBean.ChildrenBeanSz> mList;
    /**
     * Set by the floor dialog; empty when the user picks the first, placeholder entry that
     * chooseFloor inserts.
     */
    private String mFloorId;
    private String mFloorName;
    private CommonSimpleBottomDialog mProjectDialog;
    private EditText etcontent;
    private RTextView rtvoice;
    private TextView tvtextnum;
    /**
     * Comes either from the stored user project in init or from the project dialog; the floor
     * request and AddCheckBean both use it.
     */
    private String mProjectId;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * Paths of the chosen photos. The same list is given to the grid adapter and to the preview
     * route, so after any change here the grid adapter is notified.
     */
    private List<String> mAlbumList;
    /**
     * Comma-joined URLs of uploaded photos; uploadAlbum clears it before each batch.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Number of upload answers received, shared by both upload phases: onUploadImageList compares
     * it with mUploadImageTotalNum, and onUploadImage compares it with the size of mAlbumList.
     * uploadAlbum resets it to 0 before the photo phase starts.
     */
    private int mUploadImageIndex = 0;
    private int MAX_ALBUM_SIZE = 9;
    private int MAX_INPUT_TEXT_NUM = 500;
    private LinearLayout llshowvoice;
    private RelativeLayout reviewvoicerl;
    /**
     * Path of the wav file for the current or last recording; each recording gets a new name from
     * the current time, and it falls back to mLastRecordPath when a recording is rejected as too
     * long.
     */
    private String mRecordPath;
    private ImageView reviewvoiceicon;

    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Holds the start time in milliseconds while recording, then the duration once the final
     * result arrives.
     */
    private long mRecordTime;
    /**
     * Path of the last recording that passed the 30 second limit and was sent for upload.
     */
    private String mLastRecordPath;
    private AnimationDrawable mRecordAnimation;
    /**
     * Recognized text gathered from all partial results of one recording session; voice2Text
     * clears it.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Server URL of the uploaded voice note and its length in seconds, as a string; both go into
     * AddCheckBean on submit.
     */
    private String mRadioPath;
    private String mRadioTime;
    private RTextView mRtDanger;
    private LinearLayout mLinearDanger;
    private int mChangeContentId;
    private ChangeInfoBottomDialog mChangeInfoBottomDialog;
    /**
     * Number of content ids with images in the current submit; onUploadImageList waits for this
     * many answers.
     */
    private int mUploadImageTotalNum;
    private LinearLayout mLinearCheckContent;
    private LinearLayout mLayoutContent;
    /**
     * Built fresh on each submit and read again by the upload callbacks, so it must exist before
     * any upload answer arrives.
     */
    private AddCheckBean mAddCheckBean;
    private List<AddCheckBean.Contents> mContentsList;
    private RTextView mRtAdd;
    private RTextView mRtdelete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_special);
    }

    @Override
    protected AddCheckPresenter createPresenter() {
        return new AddCheckPresenter(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rt_voice) {
            // Plays only when a recording file exists on disk, so tapping before any recording
            // does nothing.
            if (FileUtils.isFile(mRecordPath)) {
                playRecord(mRecordPath);
            }
        } else if (id == R.id.rt_check_project) {
            // The dialog is built once; later taps reuse it with the same project names.
            if (mProjectDialog == null) {
                final List<LoginInfoBean.ProjectListBean> listBeans = Const.getProjectInfo();
                if (null == listBeans) {
                    return;
                }
                // Names are added in the same order as listBeans, so a dialog position indexes
                // both lists. For example, position 2 shows the third name and takes the third
                // bean's project id.
                final List<String> list = new ArrayList<>();
                for (LoginInfoBean.ProjectListBean bean : listBeans) {
                    list.add(bean.getName());
                }
                mProjectDialog = new CommonSimpleBottomDialog("检查项目", list, new CommonSimpleBottomDialog.OnCommonClick() {
                    @Override
                    public void onCommonClickPosition(int position) {
                        rtcheckproject.setText(list.get(position));
                        mProjectId = listBeans.get(position).getProjectId();
                    }
                });
            }
            mProjectDialog.show(fragmentManager, "");
        }
        // Starts a second if chain; the ids handled above match none of its branches, so they fall
        // through without effect.
        if (id == R.id.rt_choose_floor) {
            // Floors are fetched per project, so a project must be chosen first. The answer
            // arrives in onGetFloorInfo.
            if (TextUtils.isEmpty(rtcheckproject.getText().toString())) {
                ToastUtils.showShort("请先选择工程名称");
                return;
            }
            presenter.getFloorInfo(mProjectId);
        } else if (id == R.id.button_submit) {
            if (TextUtils.isEmpty(rtcheckproject.getText())) {
                ToastUtils.showShort("请选择检查项目");
                return;
            }
            if (TextUtils.isEmpty(rtchoosefloor.getText())) {
                ToastUtils.showShort("请选择楼号楼层");
                return;
            }

            // Maps content id to the local image paths of every node in the tree that has images,
            // at any depth.
            final Map<Integer, List<String>> map = new HashMap<>();
            setImageListToMap(map, mList);
            // The index and total are reset only when there is something to upload. With an empty
            // map they keep their old values, and the submit paths go straight to the photo upload,
            // addCheck or navigation.
            if (map.size() != 0) {
                mUploadImageIndex = 0;
                mUploadImageTotalNum = map.size();
            }
            // Besides returning the rate string, getRate fills mRateRegularNum and mRateTotalNum,
            // which the pass check below reads. With an empty mList it returns "" and leaves the
            // counters as they were.
            final String rate = getRate(mList);
            mContentsList = new ArrayList<>();
            // The bean captures the current project, floor, time and voice note. mContentsList is
            // passed in while still empty and is filled by setResultContent afterwards.
            mAddCheckBean = new AddCheckBean(mProjectId, 2, "",
                    mFloorId, mFloorName, tvchecktime.getText().toString(),
                    UserInfoBean.getSpUserId(), rate, "", "", mRadioPath, mRadioTime, 0, mContentsList);
            // With no check content, no content images are uploaded and mContentsList stays empty.
            // The user either submits as is or carries the check over to the management page and
            // closes this screen, after the chosen photos are uploaded.
            if (mList.size() == 0) {
                new ConfirmDialogFragment()
                        .setTitle("是否跳转到新增隐患页面")
                        .setCancelClick("不跳转", new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(View v, String dialogTag) {
                                // State 2 means submit with addCheck once the photos are uploaded.
                                // Without photos, addCheck is sent at once.
                                if (uploadAlbum(2)) {
                                    return;
                                }
                                BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, null));
                                presenter.addCheck(bodyBean);
                            }
                        })
                        .setConfirmClick("跳转", new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(View v, String dialogTag) {
                                // State 3 means carry the check over to the management page once
                                // the photos are uploaded. Without photos it navigates
                                // immediately.
                                if (uploadAlbum(3)) {
                                    return;
                                }
                                ARouter.getInstance().build("/gov/route/add/management")
                                        .withSerializable("CHECK_INFO", mAddCheckBean)
                                        .withString("CHECK_PROJECT_NAME", rtcheckproject.getText().toString())
                                        .withString("CHECK_FLOOR_NAME", rtchoosefloor.getText().toString())
                                        .withSerializable("CHECK_CONTENTS_LIST", (Serializable) mAddCheckBean.getContents())
                                        .navigation();
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager(), "");
            } else {
                // Builds the contents from the tree now; the image URLs are still unset at this
                // point, and onUploadImageList rebuilds the list as they arrive.
                setResultContent(mContentsList, mList);
                // Asks only when some leaf is unchecked. For example, 5 leaves with 4 checked give
                // rate "80.00" and show the dialog; 5 of 5 skip it and submit with state 1.
                if (mRateRegularNum != mRateTotalNum) {
                    new ConfirmDialogFragment()
                            .setTitle("当前检查内容合格率" + rate + "%,是否跳转到新增页面")
                            .setCancelClick("不跳转", new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(View v, String dialogTag) {
                                    // No content images: go straight to the photo phase or submit,
                                    // the same as the empty-content case.
                                    if (map.size() == 0) {
                                        if (uploadAlbum(2)) {
                                            return;
                                        }
                                        BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, null));
                                        presenter.addCheck(bodyBean);
                                    } else {
                                        // One upload request per content id; each one is answered
                                        // through onUploadImageList with state 2, which submits
                                        // after the last answer.
                                        mUploadImageIndex = 0;
                                        for (int contentId : map.keySet()) {
                                            presenter.uploadImageList(map.get(contentId), contentId, 2);
                                        }
                                    }
                                }
                            })
                            .setConfirmClick("跳转", new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(View v, String dialogTag) {
                                    if (map.size() == 0) {
                                        if (uploadAlbum(3)) {
                                            return;
                                        }
                                        ARouter.getInstance().build("/gov/route/add/management")
                                                .withSerializable("CHECK_INFO", mAddCheckBean)
                                                .withString("CHECK_PROJECT_NAME", rtcheckproject.getText().toString())
                                                .withString("CHECK_FLOOR_NAME", rtchoosefloor.getText().toString())
                                                .withSerializable("CHECK_CONTENTS_LIST", (Serializable) mAddCheckBean.getContents())
                                                .navigation();
                                        finish();
                                    } else {
                                        // The same uploads with state 3, so the last answer opens
                                        // the management page instead of submitting.
                                        mUploadImageIndex = 0;
                                        for (int contentId : map.keySet()) {
                                            presenter.uploadImageList(map.get(contentId), contentId, 3);
                                        }
                                    }
                                }
                            })
                            .show(getSupportFragmentManager(), "");
                } else {
                    // Every leaf passed, so there is no prompt and state 1 is used. onUploadImage
                    // and onUploadImageList treat state 1 the same as state 2.
                    if (map.size() == 0) {
                        if (uploadAlbum(1)) {
                            return;
                        }
                        BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, null));
                        presenter.addCheck(bodyBean);
                    } else {
                        mUploadImageIndex = 0;
                        for (int contentId : map.keySet()) {
                            presenter.uploadImageList(map.get(contentId), contentId, 1);
                        }
                    }
                }
            }
        } else if (id == R.id.rt_danger) {
            // The first callback receives the chosen change-content id: it requests that id's
            // content list and remembers the id. The second callback writes the chosen text into
            // mRtDanger.
            if (mChangeInfoBottomDialog == null) {
                mChangeInfoBottomDialog = new ChangeInfoBottomDialog("隐患内容", changeContentId -> {
                    presenter.getChangeContentList(changeContentId);
                    mChangeContentId = changeContentId;
                }, changeContent -> mRtDanger.setText(changeContent));
            }
            mChangeInfoBottomDialog.show(fragmentManager, "");
            // Each opening requests the list with a null id; the answer reaches the dialog through
            // onGetChangeContentList.
            presenter.getChangeContentList(null);
        } else if (id == R.id.rt_add) {
            // Requests the selectable check contents for the user's management type; the answer is
            // offered in a dialog from onGetCheckContentSzList.
            loadData();
        } else if (id == R.id.rt_delete) {
            // Removes the whole chosen tree and shows the add button again, so a new content can
            // be picked.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mRtAdd.setVisibility(View.VISIBLE);
            mRtdelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetChangeContentList(ChangeContentListBean info) {
        // Relies on the rt_danger branch having created the dialog before any change-content
        // request was made.
        mChangeInfoBottomDialog.setNotifyData(info.getList());
    }

    @Override
    public void onAddCheck(BaseBean bean) {
        // A failed response only gets the toast from showError, if the presenter calls it; the
        // screen stays open so the user can retry.
        if (bean == null) {
            return;
        }
        if (bean.isSuccess()) {
            ToastUtils.showShort(bean.getMessage());
            //刷新
            EventBusUtils.post(new MRefreshCheckDelete(true));
            finish();
        }
    }

    @Override
    public void onGetFloorInfo(FloorInfoBean floorInfoBean) {
        if (floorInfoBean == null) {
            return;
        }
        // A null answer is ignored, so no dialog appears.
        chooseFloor(floorInfoBean);
    }

    private void chooseFloor(FloorInfoBean floorInfoBean) {
        if (floorInfoBean != null) {
            if (floorInfoBean.getList() != null) {
                // Prepends an entry with an empty id to the response list, so the user can record
                // that no floor applies. The entry goes at index 0, before the real floors.
                FloorInfoBean.ListBean listBean = new FloorInfoBean.ListBean();
                listBean.setId("");
                listBean.setName("未涉及");
                floorInfoBean.getList().add(0, listBean);
            }
        }
        // The callback receives the display name and the id of the picked floor; both are kept for
        // AddCheckBean.
        new FloorInfoBottomDialog("楼号楼层", floorInfoBean.getList(), new FloorInfoBottomDialog.OnFloorInfoClick() {
            @Override
            public void floorInfoClick(String name, String i) {
                rtchoosefloor.setText(name);
                mFloorId = i;
                mFloorName = name;
            }
        }).show(fragmentManager, "");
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
        // Starts the counter at zero out of the limit; afterTextChanged keeps it up to date.
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        llshowvoice = findViewById(R.id.ll_show_voice);
        llshowvoice.setOnTouchListener(this);
        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // Casts the icon's drawable, so the layout must give review_voice_icon an animation-list
        // drawable.
        mRecordAnimation = ((AnimationDrawable) reviewvoiceicon.getDrawable());
        mLinearDanger = findViewById(R.id.ll_danger);
        mRtDanger = findViewById(R.id.rt_danger);
        mRtDanger.setOnClickListener(this);
        mLinearCheckContent = findViewById(R.id.ll_check_content);
        mLayoutContent = findViewById(R.id.layout);
        mRtAdd = findViewById(R.id.rt_add);
        mRtAdd.setOnClickListener(this);
        mRtdelete = findViewById(R.id.rt_delete);
        mRtdelete.setOnClickListener(this);
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the text back to the limit. For example, pasting to 503 characters deletes
                // positions 500 to 503 and the counter shows 500/500.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
    }

    @Override
    protected void init() {
        // Each of the six management types sets its own title; any other value keeps the layout's
        // default title.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                mMyHeadView.setTitle("新增专项安全巡检");
                break;
            case 2:
                mMyHeadView.setTitle("新增专项质量巡检");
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
            default:
                break;
        }
        // Any stored project id other than "0" fixes the project, so the project picker is
        // disabled and its icon removed.
        if (!UserInfoBean.getSpProjectId().equals("0")) {
            rtcheckproject.setText(UserInfoBean.getSpProjectName());
            // Must run after findViews, since setOnClickListener makes a view clickable again and
            // would undo this.
            rtcheckproject.setClickable(false);
            rtcheckproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mProjectId = UserInfoBean.getSpProjectId();
        }
        initChooseAlbum();
        initRV();
        tvcheckname.setText(UserInfoBean.getSpUserName());
        tvchecktime.setText(TimeUtils.getNowString());
    }

    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        // Three photos per row, with horizontal spacing from the x20 dimension.
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                ARouter
                        .getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST",
                                (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // Offers only the free slots. For example, with 4 photos chosen and a limit of 9,
                // at most 5 more can be picked.
                new CameraOrChooseDialog(AddCheckSpecialActivity.this,
                        MAX_ALBUM_SIZE - mAlbumList.size())
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete delete) {
        mAlbumList.remove(delete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 3 opens the photo editor on the cached camera image without saving
                // it; the edited path comes back under EDIT_PHOTO_REQUEST_CODE.
                case 3:
                    ARouter
                            .getInstance()
                            .build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case 0:
                    // Matisse returns content URIs; each one is turned into a file path so the
                    // upload can read it.
                    for (Uri uri : Matisse.obtainResult(data)) {
                        mAlbumList.add(FileUtils.getRealPath(uri));
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    // The edited photo is added only when the editor returned a non-empty path;
                    // the grid is refreshed either way.
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String stringExtra = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(stringExtra)) {
                            mAlbumList.add(stringExtra);
                        }
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;
                case 10: {
                    if (data != null) {
                        // The content editor opened from initRV with code 10 returns the edited
                        // bean and its position. The default of -1 skips the update when no
                        // position came back.
                        CheckContentListSzBean.ChildrenBeanSz beanSz =
                                (CheckContentListSzBean.ChildrenBeanSz) data.getSerializableExtra(TreeViewActivity.CHECK_CONTENT);
                        int position = data.getIntExtra(TreeViewActivity.CHECK_CONTENT_POSITION, -1);
                        if (position != -1) {
                            mList.set(position, beanSz);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUploadImage(String url, int state, List<AddCheckBean.Contents> contentsList) {
        // An empty URL adds nothing to the joined string, but the answer is still counted below,
        // so the batch still completes.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(url);
        }
        mUploadImageIndex++;
        // Completes after one answer per chosen photo. For example, with 3 photos the third answer
        // sets photos to "a,b,c", in whatever order the answers arrived.
        if (mUploadImageIndex == mAlbumList.size()) {
            mAddCheckBean.setPhotos(mImageStringBuilder.toString());
            switch (state) {
                case 1:
                case 2:
                    BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, null));
                    presenter.addCheck(bodyBean);
                    break;
                case 3:
                    // Unlike the other routes to the management page, this one also passes the
                    // local photo paths.
                    ARouter.getInstance().build("/gov/route/add/management")
                            .withSerializable("CHECK_INFO", mAddCheckBean)
                            .withString("CHECK_PROJECT_NAME", rtcheckproject.getText().toString())
                            .withString("CHECK_FLOOR_NAME", rtchoosefloor.getText().toString())
                            .withSerializable("CHECK_CONTENTS_LIST", (Serializable) contentsList)
                            .withSerializable("CHECK_ALBUM_LIST", (Serializable) mAlbumList)
                            .navigation();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUploadImageList(String url, int id, int state) {
        // Stores the uploaded URL on the node with this content id.
        setImageToList(id, url, mList);
        mUploadImageIndex++;
        // The list is rebuilt from the whole tree on each answer so it carries every URL received
        // so far; clearing first keeps entries from doubling.
        mContentsList.clear();
        setResultContent(mContentsList, mList);
        // Completes only after as many callbacks as map entries were counted, one per content id,
        // so each uploadImageList call has to answer exactly once for the request to be sent. The
        // chosen photos are uploaded after that, and onUploadImage goes on from there.
        if (mUploadImageIndex == mUploadImageTotalNum && !uploadAlbum(state)) {
            switch (state) {
                case 1:
                case 2:
                    BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, null));
                    presenter.addCheck(bodyBean);
                    break;
                case 3:
                    ARouter.getInstance().build("/gov/route/add/management")
                            .withSerializable("CHECK_INFO", mAddCheckBean)
                            .withString("CHECK_PROJECT_NAME", rtcheckproject.getText().toString())
                            .withString("CHECK_FLOOR_NAME", rtchoosefloor.getText().toString())
                            .withSerializable("CHECK_CONTENTS_LIST", (Serializable) mAddCheckBean.getContents())
                            .navigation();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the chosen photos, and onUploadImage goes on with this state once the last one has
     * answered. Returns false when no photo is chosen.
     */
    private boolean uploadAlbum(int state) {
        // Returns before touching the counter or the URL builder, so callers fall through to their
        // direct submit or navigation.
        if (mAlbumList.size() == 0) {
            return false;
        }
        mImageStringBuilder.setLength(0);
        mUploadImageIndex = 0;
        for (String path : mAlbumList) {
            // One request per path; every answer goes to onUploadImage with this state and the
            // bean's contents.
            presenter.uploadImage(path, state, mAddCheckBean.getContents());
        }
        return true;
    }

    private void initRV() {
        mList = new ArrayList<>();
        // Nested scrolling is turned off so the list scrolls with the rest of the page instead of
        // on its own.
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setFocusable(true);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new CommonItemDecoration(this, 1, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<CheckContentListSzBean.ChildrenBeanSz, BaseViewHolder>(
                R.layout.item_common_template_sz, mList
        ) {
            @Override
            protected void convert(BaseViewHolder helper, CheckContentListSzBean.ChildrenBeanSz item) {
                TextView textView = (TextView) helper.getView(R.id.tv_name);
                // Only the root's text is shown; children are edited in the content screen opened
                // by a click.
                textView.setText(item.getContent());
            }
        };

        recycleview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the content editor with request code 10, passing the item and its
                // position, which come back in onActivityResult.
                ARouter.getInstance()
                        .build("/gov/route/check/content")
                        .withSerializable(TreeViewActivity.CHECK_CONTENT, (Serializable) mList.get(position))
                        .withSerializable(TreeViewActivity.CHECK_CONTENT_POSITION, position)
                        .navigation(AddCheckSpecialActivity.this, 10);
            }
        });
    }

    private void loadData() {
        // Types 1 and 2 use the Sz request answered by onGetCheckContentSzList; types 3 to 6 use
        // getCheckContentList. The argument pairs are passed as they stand.
        switch (UserInfoBean.getSpManagementType()) {
            case 1:
                presenter.getCheckContentSzList(1, 3);
                break;
            case 2:
                presenter.getCheckContentSzList(2, 3);
                break;
            case 3:
                presenter.getCheckContentList(1, 1);
                break;
            case 4:
                presenter.getCheckContentList(2, 1);
                break;
            case 5:
                presenter.getCheckContentList(1, 4);
                break;
            case 6:
                presenter.getCheckContentList(2, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetCheckContentSzList(CheckContentListSzBean checkContentListBeanSz) {
        // An empty or missing answer shows nothing, and the add button stays visible.
        if (checkContentListBeanSz == null || checkContentListBeanSz.getList() == null || checkContentListBeanSz.getList().size() == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        List<CheckContentListSzBean.ChildrenBeanSz> beans = new ArrayList<>();
        // Beans without content are skipped in both lists together, so a dialog position indexes
        // the bean it shows.
        for (CheckContentListSzBean.ChildrenBeanSz beanSz : checkContentListBeanSz.getList()) {
            if (beanSz != null && beanSz.getContent() != null) {
                list.add(beanSz.getContent());
                beans.add(beanSz);
            }
        }
        new CommonSimpleBottomDialog("请选择检查内容", list, position -> {
            // Picking replaces the whole tree with the single chosen root and swaps the add button
            // for the delete button.
            mList.clear();
            mList.add(beans.get(position));
            mAdapter.notifyDataSetChanged();
            mRtAdd.setVisibility(View.GONE);
            mRtdelete.setVisibility(View.VISIBLE);
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void showProgress() {
        // Both checks avoid showing an open dialog twice or dismissing a closed one; a null
        // mLoadingDialog makes both methods no-ops.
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
        // Hides the progress dialog first so the error toast is not covered.
        hideProgress();
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onUploadRadio(String url, int time) {
        // Puts the recognized text into the content field, replacing what was typed, but only when
        // recognition produced text.
        if (!TextUtils.isEmpty((CharSequence) mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // A missing URL or a zero-second length keeps the previous voice note; otherwise rtvoice
        // shows the seconds and onClick can play the file.
        if (!TextUtils.isEmpty(url) && time != 0) {
            mRadioPath = url;
            mRadioTime = String.valueOf(time);
            rtvoice.setText(time + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press starts recognition, and release or cancel stops it. Returning false leaves the
        // event unconsumed.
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
        // Recognition starts only after all three permissions are granted; a denial just shows a
        // toast.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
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
        // The recording is saved as a file, so without external storage nothing is started.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }

    public void voice2Text() {
        // Clears the text of the previous session and destroys the old recognizer, so only one
        // recognizer exists at a time.
        mStringBuilder.setLength(0);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });

        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("language", "zh_cn");
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        // 设置普通话
        mSpeechRecognizer.setParameter("accent", "mandarin");
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置音频保存格式和路径
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // A new file name per recording keeps the last accepted file intact while a new one is
        // made.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // Marks the start; onResult subtracts it to get the duration.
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
                    // b marks the last result of the session; only then is the duration checked
                    // and the file uploaded.
                    if (b) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // mRecordTime holds the start time until here
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        // Whole seconds, truncated. For example, 31400 ms gives 31 and is
                        // rejected; 30900 ms gives 30 and is uploaded.
                        int time = (int) (mRecordTime / 1000);
                        if (time > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            // The rejected file is not used; the path returns to the last accepted
                            // recording, so rt_voice plays that one.
                            mRecordPath = mLastRecordPath;
                        } else if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, time);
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
                if (20001 == i) {
                    final String sessionId = bundle.getString("session_id");
                    Log.d(TAG, "session id =" + sessionId);
                }
            }
        });
    }

    private void playRecord(String recordPath) {
        // A new player is made for each tap; it is released when playback completes, or at once if
        // the data source fails.
        MediaPlayer mediaPlayer = new MediaPlayer();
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

    @Override
    protected void onDestroy() {
        // Destroys the recognizer before super.onDestroy so no recognition session outlives the
        // screen.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }

    private void stopVoice() {
        // Stops recording; the final text still arrives through onResult, which handles the
        // duration and upload.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

    /**
     * Walks the whole tree depth first. For example, a root with 2 images and a grandchild with 1
     * give two map entries; a repeated id keeps the last list found.
     */
    public static void setImageListToMap(Map<Integer, List<String>> map, List<CheckContentListSzBean.ChildrenBeanSz> childrenBeanSzList) {
        if (childrenBeanSzList == null || childrenBeanSzList.size() == 0) {
            return;
        }
        for (CheckContentListSzBean.ChildrenBeanSz beanSz : childrenBeanSzList) {
            if (beanSz.getImageList() != null && beanSz.getImageList().size() != 0) {
                map.put(beanSz.getId(), beanSz.getImageList());
            }
            setImageListToMap(map, beanSz.getChildren());
        }
    }

    /**
     * Depth first; the return ends only the current level, so a match found in a child list does
     * not stop the parent's loop over its siblings.
     */
    public static void setImageToList(int id, String url, List<CheckContentListSzBean.ChildrenBeanSz> szList) {
        if (szList == null || szList.size() == 0) {
            return;
        }
        for (CheckContentListSzBean.ChildrenBeanSz bean : szList) {
            if (id == bean.getId()) {
                bean.setImageUrl(url);
                return;
            }
            setImageToList(id, url, bean.getChildren());
        }
    }

    /**
     * Mirrors the tree into Contents, one entry per node at every depth: a checked node becomes 1
     * and an unchecked one 0. Each child list is created and attached before recursion fills it.
     */
    public static void setResultContent(List<AddCheckBean.Contents> result, List<CheckContentListSzBean.ChildrenBeanSz> childrenBeanSzList) {
        if (childrenBeanSzList == null || childrenBeanSzList.size() == 0) {
            return;
        }
        for (CheckContentListSzBean.ChildrenBeanSz beanSz : childrenBeanSzList) {
            ArrayList<AddCheckBean.Contents> childList = new ArrayList<>();
            result.add(new AddCheckBean.Contents(beanSz.getImageUrl(), beanSz.getContent(), beanSz.isChecked() ? 1 : 0, childList));
            setResultContent(childList, beanSz.getChildren());
        }
    }

    /**
     * Leaf counts from the last getRate call; the submit branch compares them to decide whether to
     * prompt.
     */
    private int mRateTotalNum;
    private int mRateRegularNum;

    /**
     * Passed leaves over all leaves, times 100. For example, 3 checked of 4 leaves gives 75.0,
     * formatted as "75.00"; zero checked leaves gives "0.00" without formatting.
     */
    private String getRate(List<CheckContentListSzBean.ChildrenBeanSz> resultList) {
        if (resultList == null || resultList.size() == 0) {
            return "";
        }
        mRateRegularNum = 0;
        mRateTotalNum = 0;
        getRateTotalNum(resultList);
        getRateRegularNum(resultList);
        double rate = ((double) mRateRegularNum / (double) mRateTotalNum) * 100;
        String rateStr = "0.00";
        if (rate != 0) {
            rateStr = new DecimalFormat("#.00").format(rate);
        }
        return rateStr;
    }

    /**
     * Counts only leaves, nodes with no children, so parent nodes never change the rate.
     */
    private void getRateTotalNum(List<CheckContentListSzBean.ChildrenBeanSz> checkBeans) {
        if (checkBeans == null || checkBeans.size() == 0) {
            return;
        }
        for (CheckContentListSzBean.ChildrenBeanSz bean : checkBeans) {
            if (bean.getChildren() == null || bean.getChildren().size() == 0) {
                mRateTotalNum++;
            }
            getRateTotalNum(bean.getChildren());
        }
    }

    /**
     * Counts checked leaves with the same leaf rule as getRateTotalNum, so the regular count never
     * exceeds the total.
     */
    private void getRateRegularNum(List<CheckContentListSzBean.ChildrenBeanSz> checkBeans) {
        if (checkBeans == null || checkBeans.size() == 0) {
            return;
        }
        for (CheckContentListSzBean.ChildrenBeanSz bean : checkBeans) {
            if (bean.getChildren() == null || bean.getChildren().size() == 0) {
                if (bean.isChecked()) {
                    mRateRegularNum++;
                }
            }
            getRateRegularNum(bean.getChildren());
        }
    }

    @Override
    public void getBimModelListSuccess(List<String> imageUrl) {

    }

    @Override
    public void onGetCheckContentList(CheckContentListBean checkContentListBean) {

    }
}
