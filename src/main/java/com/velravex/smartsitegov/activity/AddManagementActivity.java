/*
 * Builds and submits a new safety or quality hazard record. The user attaches up to nine photos,
 * types or dictates a description, and picks project, floor, levels, people and a deadline from
 * bottom dialogs; the presenter fetches each dialog's data and hands it back through the onGet
 * callbacks, which then open the dialogs. The management type stored in UserInfoBean decides which
 * rows are shown, which validation runs and which payload is built. Submitting uploads every photo
 * first; onUploadImage counts the replies and, once all have arrived, sends the record either
 * alone or wrapped with the check bean passed in the launching intent. Voice input records a wav
 * file while the speech recognizer builds text, then uploads the recording, and the event bus
 * brings photo deletions in and sends list refreshes out.
 */
package com.velravex.smartsitegov.activity;

import android.Manifest;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.FileUtils;
import com.base.util.util.ResourceUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.msc.MscUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechRecognizer;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.AddCheckBean;
import com.velravex.smartsitegov.bean.request.AddManagementBean;
import com.velravex.smartsitegov.bean.request.BaseVO;
import com.velravex.smartsitegov.bean.request.BodyBean;
import com.velravex.smartsitegov.message.MRefreshCheckDelete;
import com.velravex.smartsitegov.message.MRefreshManagementDelete;
import com.velravex.smartsitegov.presenter.IAddQualityMPresenter;
import com.velravex.smartsitegov.presenterimpl.AddQualityMPresenter;
import com.velravex.smartsitegov.view.ChangeInfoBottomDialog;
import com.velravex.smartsitegov.view.ChooseNotifyPeopleBottomDialog;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
import com.velravex.smartsitegov.view.FloorInfoBottomDialog;
import com.velravex.smartsitegov.view.MyHeadView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增质量安全问题
 */
@Route(path = "/gov/route/add/management")
public class AddManagementActivity extends BaseActivity<AddQualityMPresenter> implements IAddQualityMPresenter.IAddQualityMView, View.OnTouchListener , View.OnClickListener {

    /**
     * Log tag used by the speech recognizer callbacks.
     */
    private static final String TAG = AddManagementActivity.class.getSimpleName();

    private MyHeadView headview;
    private RecyclerView mChoosePhotoRecycle;
    /**
     * 内容
     */
    private EditText etcontent;
    /**
     * 音频按钮
     */
    private RTextView rtvoice;
    /**
     * 字数
     */
    private TextView tvtextnum;
    /**
     * 显示语音布局
     */
    private LinearLayout llshowvoice;
    /**
     * 检查人
     */
    private RTextView rtcheckname;
    /**
     * 隐患级别
     */
    private RTextView rtdangerlevel;
    /**
     * 影响程度
     */
    private RTextView rteffectlevel;
    /**
     * 项目
     */
    private RTextView rtchoosechangeproject;
    /**
     * 整改内容
     */
    private RTextView rtchoosechangecontent;
    /**
     * 楼层
     */
    private RTextView rtchoosefloor;
    /**
     * 检查区域
     */
    private EditText etchangearea;
    /**
     * 指定整改人
     */
    private RTextView rtchoosechangepeople;
    /**
     * 班组
     */
    private RTextView rtchooseteam;
    /**
     * 通知人
     */
    private RTextView rtchoosenotifypeople;
    private LinearLayout llnotifypeople;
    private RecyclerView recycleNotifyPeople;
    /**
     * 检查时间
     */
    private RTextView rtchoosechecktime;
    /**
     * 期限时间
     */
    private RTextView rtchooselimittime;
    /**
     * 发布简报
     */
    private Switch switchpunish;
    /**
     * 提交
     */
    private Button buttonsubmit;

    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    private AnimationDrawable mRecordAnimation;

    /**
     * Upper bound on attached photos; the grid adapter receives it and the camera dialog gets the
     * remainder, e.g. 9 - 7 = 2 with seven photos already attached.
     */
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Limit enforced by the content TextWatcher and shown as the denominator of the counter, e.g.
     * "120/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;//默认输入500个字

    /**
     * A new recognizer is created on every voice2Text call; onDestroy cancels and destroys the one
     * held last.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Collects the recognised text fragments of one recording; it is cleared at the start of each
     * recording and copied into the content box by onUploadRadio.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Its adapter is built on mAlbumList itself, so in-place edits to the list followed by
     * notifyDataSetChanged are what keep the grid current.
     */
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * Local file paths of the attached photos; its size is both the upload count in the submit
     * methods and the target that onUploadImage waits for.
     */
    private List<String> mAlbumList;
    private LinearLayout mLlChangeContent;
    private LinearLayout mLlDangerLevel;
    private LinearLayout mLlEffectLevel;
    private LinearLayout mLlFloor;
    private LinearLayout mLlTeam;
    /**
     * Counts upload replies for the current submit; reset to 0 in onClick before each submit so
     * replies from an earlier attempt are not counted again.
     */
    private int mUploadImageIndex = 0;
    /**
     * Comma-joined server paths of the uploaded photos, reset together with mUploadImageIndex.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * 1-based position of the chosen danger level; stays 0 until the user picks one.
     */
    private int mLevel;
    /**
     * 1-based position of the chosen effect level; stays 0 until the user picks one.
     */
    private int mExtend;
    /**
     * Voice duration in seconds, kept as text because it is sent as a string.
     */
    private String mRadioTime;
    /**
     * Server path of the uploaded voice; set from the passed check bean or by onUploadRadio, and
     * used both for playback and in the submitted record.
     */
    private String mRadioPath;

    //整改人 id
    private String mChangeManId;
    //通知人
    private List<PersonInfoBean.ListBean> mNotifyPeopleList;
    /**
     * Backed by mNotifyPeopleList; see initRvNotifyPeople.
     */
    private BaseQuickAdapter mNotifyAdapter;
    //通知人 id
    private StringBuilder mNotifyId = new StringBuilder();
    /**
     * 1 while the publish switch is on, otherwise 0; starts at 0 because the switch listener only
     * fires on a change.
     */
    private int mIsPublish;

    /**
     * Created lazily on the first tap of the change-content field and reused after that, so
     * onGetChangeContentList can push data into it.
     */
    private ChangeInfoBottomDialog mChangeInfoBottomDialog;
    private RecyclerView mContentRv;
    private BaseQuickAdapter mContentAdapter;
    /**
     * Project whose floors, people and teams are requested; "0" from the user info means no fixed
     * project, so the user must choose one.
     */
    private String mProjectId;

    /**
     * Wav file the current recording is written to; a new timestamped path is made for each
     * recording.
     */
    private String mRecordPath;
    /**
     * Holds the start time in milliseconds at begin of speech, then is overwritten with the
     * elapsed milliseconds on the last result.
     */
    private long mRecordTime;
    /**
     * Path of the last recording that was uploaded; restored into mRecordPath when a recording is
     * rejected for length.
     */
    private String mLastRecordPath;
    /**
     * Category id of the change content, taken from the check bean's type or from the dialog; only
     * addZDetail sends it.
     */
    private int mChangeContentId;
    /**
     * When non-null the hazard is submitted as part of this check through addCheck; otherwise it
     * goes out on its own through addManagementDetail.
     */
    private AddCheckBean mAddCheckBean;
    private String mTeamId;
    /**
     * Only filled by initCheckContentRV, with the items whose status is 0.
     */
    private List<AddCheckBean.Contents> mContentList;
    private int checkType;
    private String mProjectName;
    /**
     * Floor name sent with the record; comes from the intent or from the floor dialog.
     */
    private String mFloorName;
    /**
     * Floor id sent with the record; comes from the check bean's position or from the floor
     * dialog.
     */
    private String mFloorId;
    private LinearLayout mLlCheckContent;
    private LinearLayout mLayout;
    /**
     * Intent extra keys read in init; CHECK_INFO carries the serialized AddCheckBean.
     */
    public static final String CHECK_CONTENTS_LIST = "CHECK_CONTENTS_LIST";
    public static final String CHECK_ALBUM_LIST = "CHECK_ALBUM_LIST";
    public static final String CHECK_INFO = "CHECK_INFO";
    public static final String CHECK_PROJECT_NAME = "CHECK_PROJECT_NAME";
    public static final String CHECK_CHANGE_CONTENT_NAME = "CHECK_CHANGE_CONTENT_NAME";
    public static final String CHECK_FLOOR_NAME = "CHECK_FLOOR_NAME";



    /**
     * Registers with the event bus so onPreviewImageDeleteEvent receives deletions from the
     * preview screen; onDestroy unregisters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_quality_management);
    }

    /**
     * Binds every view and wires the click handlers; the voice area gets a touch listener instead
     * so that pressing and releasing start and stop recording.
     */
    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        mChoosePhotoRecycle = (RecyclerView) findViewById(R.id.recycle_choose_photo);
        etcontent = (EditText) findViewById(R.id.et_content);
        // Tapping the voice label plays the uploaded recording.
        rtvoice = (RTextView) findViewById(R.id.rt_voice); rtvoice.setOnClickListener(this);
        // Initial counter before any text is typed.
        tvtextnum = (TextView) findViewById(R.id.tv_text_num); tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        llshowvoice = (LinearLayout) findViewById(R.id.ll_show_voice);
        // Press-to-talk area: onTouch starts recognition on down and stops it on up or cancel.
        llshowvoice.setOnTouchListener(this);
        rtcheckname = (RTextView) findViewById(R.id.rt_check_name);
        rtdangerlevel = (RTextView) findViewById(R.id.rt_danger_level); rtdangerlevel.setOnClickListener(this);
        rteffectlevel = (RTextView) findViewById(R.id.rt_effect_level); rteffectlevel.setOnClickListener(this);
        rtchoosechangeproject = (RTextView) findViewById(R.id.rt_choose_change_project); rtchoosechangeproject.setOnClickListener(this);
        rtchoosechangecontent = (RTextView) findViewById(R.id.rt_choose_change_content); rtchoosechangecontent.setOnClickListener(this);
        rtchoosefloor = (RTextView) findViewById(R.id.rt_choose_floor); rtchoosefloor.setOnClickListener(this);
        etchangearea = (EditText) findViewById(R.id.et_change_area);
        rtchoosechangepeople = (RTextView) findViewById(R.id.rt_choose_change_people); rtchoosechangepeople.setOnClickListener(this);
        rtchooseteam = (RTextView) findViewById(R.id.rt_choose_team); rtchooseteam.setOnClickListener(this);
        rtchoosenotifypeople = (RTextView) findViewById(R.id.rt_choose_notify_people); rtchoosenotifypeople.setOnClickListener(this);
        llnotifypeople = (LinearLayout) findViewById(R.id.ll_notify_people);
        recycleNotifyPeople = (RecyclerView) findViewById(R.id.recycle_notify_people);
        rtchoosechecktime = (RTextView) findViewById(R.id.rt_choose_check_time);
        rtchooselimittime = (RTextView) findViewById(R.id.rt_choose_limit_time); rtchooselimittime.setOnClickListener(this);
        switchpunish = (Switch) findViewById(R.id.switch_punish);
        buttonsubmit = (Button) findViewById(R.id.button_submit); buttonsubmit.setOnClickListener(this);

        //录音动画
        reviewvoicerl = (RelativeLayout) findViewById(R.id.review_voice_rl);
        reviewvoiceicon = (ImageView) findViewById(R.id.review_voice_icon);
        // The icon's drawable must be an AnimationDrawable in the layout, otherwise this cast
        // throws; it animates while speech is being recorded.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();

        mLlChangeContent = (LinearLayout) findViewById(R.id.ll_change_content);
        mLlDangerLevel = (LinearLayout) findViewById(R.id.ll_danger_level);
        mLlEffectLevel = (LinearLayout) findViewById(R.id.ll_effect_level);
        mLlFloor = (LinearLayout) findViewById(R.id.ll_floor);
        mLlTeam = (LinearLayout) findViewById(R.id.ll_team);
        mContentRv = (RecyclerView) findViewById(R.id.recycle_view);
        mLlCheckContent = (LinearLayout) findViewById(R.id.ll_check_content);
        mLayout = (LinearLayout) findViewById(R.id.layout);

    }

    /**
     * Reads the optional check data from the intent, sets the title and visible rows for the
     * management type, prefills the user, time and project, and installs the text and switch
     * listeners.
     */
    @Override
    protected void init() {
        List<String> albumList = null;
        List<AddCheckBean.Contents> contentList = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A non-null bean switches the screen into adding a hazard to that check; several
            // fields below are then prefilled and locked.
            mAddCheckBean = (AddCheckBean) intent.getSerializableExtra(CHECK_INFO);
            mProjectName = intent.getStringExtra(CHECK_PROJECT_NAME);
            String changeContentName = intent.getStringExtra(CHECK_CHANGE_CONTENT_NAME);
            // A non-empty name locks the change-content field to it and takes the id from the
            // bean's type; this dereferences mAddCheckBean, so the name must be sent together with
            // CHECK_INFO.
            if (!TextUtils.isEmpty(changeContentName)) {

                mLlChangeContent.setVisibility(View.VISIBLE);
                rtchoosechangecontent.setText(changeContentName);
                rtchoosechangecontent.setClickable(false);
                // Removing the compound drawables hides the arrow so the locked field no longer
                // looks selectable.
                rtchoosechangecontent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mChangeContentId = mAddCheckBean.getType();

            }
            mFloorName = intent.getStringExtra(CHECK_FLOOR_NAME);
            // Photos already taken during the check; they are copied into mAlbumList by
            // initChooseAlbum.
            albumList = (List<String>) intent.getSerializableExtra(CHECK_ALBUM_LIST);
            contentList = (List<AddCheckBean.Contents>) intent.getSerializableExtra(CHECK_CONTENTS_LIST);
        }
        // Types 1 and 2 keep the full form; types 3 to 6 hide the content, danger level, effect
        // level, floor and team rows, matching the shorter checks in submitZManagement. Any other
        // value only leaves the layout's title.
        switch (UserInfoBean.getSpManagementType()) {

            //安全隐患
            case 1:
                headview.setTitle("新增安全隐患");
                break;

            //质量隐患
            case 2:
                headview.setTitle("新增质量隐患");
                break;

            //住建局新增安全隐患
            case 3:
                headview.setTitle("住建局新增安全隐患");
                //需要隐藏布局
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;

            case 4:
                headview.setTitle("住建局新增质量隐患");
                //需要隐藏布局
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;

            case 5:
                headview.setTitle("监理新增安全隐患");
                //需要隐藏布局
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;

            case 6:
                headview.setTitle("监理新增质量隐患");
                //需要隐藏布局
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // The checker name and check time are fixed to the current user and the moment the screen
        // opened; the time text is later sent as the check time.
        rtcheckname.setText(UserInfoBean.getSpUserName());
        rtchoosechecktime.setText(TimeUtils.getNowString());

        // Must run before the check bean block and before any submit, since later code relies on
        // mAlbumList and mNotifyPeopleList being non-null.
        initChooseAlbum(albumList);
        initRvNotifyPeople();

        // The tree is only added when the intent carried a non-empty content list.
        initCheckContentTree(contentList);

        mProjectId = UserInfoBean.getSpProjectId();
        // "0" leaves the project picker open; any other id locks the field to the stored project
        // name.
        if (mProjectId.equals("0")) {
            rtchoosechangeproject.setClickable(true);
        } else {
            rtchoosechangeproject.setClickable(false);
            rtchoosechangeproject.setText(UserInfoBean.getSpProjectName());
            rtchoosechangeproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // With a check bean, project, floor and area are locked to the bean's values and its ids
        // replace the stored project id. An empty area hides the area row, which also makes
        // submitSManagement skip the area check.
        if (mAddCheckBean != null) {
            if (TextUtils.isEmpty(mAddCheckBean.getArea())) {
                findViewById(R.id.linear_area).setVisibility(View.GONE);
            }

            rtchoosechangeproject.setText(mProjectName);
            rtchoosechangeproject.setClickable(false);
            rtchoosechangeproject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            rtchoosefloor.setText(mFloorName);
            rtchoosefloor.setClickable(false);
            rtchoosefloor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            etchangearea.setText(mAddCheckBean.getArea());
            etchangearea.setEnabled(false);

            mProjectId = mAddCheckBean.getProjectId();
            mFloorId = mAddCheckBean.getPosition();
            // The check's description seeds the content box, and the TextWatcher below is only
            // added afterwards.
            etcontent.setText(mAddCheckBean.getDescription());
            // The voice is carried over only when the bean has a duration; its path is taken along
            // so the label can play it.
            if (!TextUtils.isEmpty(mAddCheckBean.getRadioTime())) {
                mRadioTime = String.valueOf(mAddCheckBean.getRadioTime());
                mRadioPath = String.valueOf(mAddCheckBean.getRadioPath());
                rtvoice.setText(mAddCheckBean.getRadioTime() + "s");
                rtvoice.setVisibility(View.VISIBLE);
            }

        }
        // Keeps the content within MAX_INPUT_TEXT_NUM characters and updates the counter after
        // every edit.
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts everything past index 500: pasting 520 characters with no surrounding
                // spaces gives delete(500, 520), leaving 500 and showing "500/500".
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                // The counter uses the trimmed length, so leading and trailing spaces are not
                // counted.
                tvtextnum.setText(s.toString().trim().length()+"/" + MAX_INPUT_TEXT_NUM);
            }
        });
        // Maps the publish switch to the 1/0 value sent with the record.
        switchpunish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

    /**
     * 点击状态
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; every branch that needs server data asks the presenter, and the
        // reply arrives in the matching onGet callback, which opens the dialog.
        if (v.getId() == R.id.rt_voice) {
            //播放语音
            if (!TextUtils.isEmpty(mRadioPath)) {
                // The stored voice path is relative, so a fixed server base address is put in
                // front of it before playing.
                playRecord("http://203.0.113.10/" + mRadioPath);
            }
        } else if (v.getId() == R.id.rt_choose_change_project) {
            //选择工程名称
            showChangeProject();

        } else if (v.getId() == R.id.rt_choose_change_content) {
            //整改选项
            if (mChangeInfoBottomDialog == null) {
                // The first callback receives the chosen category id, requests that category's
                // items and remembers the id; the second callback writes the chosen item name into
                // the field.
                mChangeInfoBottomDialog = new ChangeInfoBottomDialog("整改内容", categoryId -> {
                    presenter.getChangeContentList(categoryId);
                    mChangeContentId = categoryId;
                }, changeName -> rtchoosechangecontent.setText(changeName));
            }
            // Each time the dialog opens, the null request below reloads the top-level list into
            // it.
            mChangeInfoBottomDialog.show(fragmentManager, "");
            presenter.getChangeContentList(null);
        } else if (v.getId() == R.id.rt_choose_floor) {
            //楼层楼号
            if (TextUtils.isEmpty(rtchoosechangeproject.getText().toString())) {
                // Floor, change person, team and notify people all belong to a project, so each of
                // these branches first requires the project field to have text.
                ToastUtils.showShort("请先选择工程名称");
                return;
            }

            // The reply comes back in onGetFloorInfo.
            presenter.getFloorInfo(mProjectId);
        } else if (v.getId() == R.id.rt_danger_level) {
            //隐患级别
            dangerLevel();
        } else if (v.getId() == R.id.rt_effect_level) {
            //影响程度
            effectLevel();
        } else if (v.getId() == R.id.rt_choose_change_people) {
            //选择整改人
            if (TextUtils.isEmpty(rtchoosechangeproject.getText().toString())) {
                ToastUtils.showShort("请先选择工程名称");
                return;
            }

            // Type 1 is echoed back to onGetPersonInfo, which then opens the change-person dialog.
            presenter.getPersonInfo(1, mProjectId, UserInfoBean.getSpModuleId());
        } else if (v.getId() == R.id.rt_choose_team) {
            //选择班组
            if (TextUtils.isEmpty(rtchoosechangeproject.getText().toString())) {
                ToastUtils.showShort("请先选择工程名称");
                return;
            }
            // The reply comes back in onGetTeamInfo.
            presenter.getTeamInfo(mProjectId);
        } else if (v.getId() == R.id.rt_choose_notify_people) {
            //选择通知人
            if (TextUtils.isEmpty(rtchoosechangeproject.getText().toString())) {
                ToastUtils.showShort("请先选择工程名称");
                return;
            }
            // Type 2 makes onGetPersonInfo open the multi-select notify dialog.
            presenter.getPersonInfo(2, mProjectId, UserInfoBean.getSpModuleId());
        } else if (v.getId() == R.id.rt_choose_limit_time) {
            //选择时间
            chooseTime();
        } else if (v.getId() == R.id.button_submit) {
            // Both paths reset the upload counter and the joined path string first; types outside
            // 1 to 6 make the button do nothing.
            switch (UserInfoBean.getSpManagementType()) {
                case 1:
                case 2:
                    mUploadImageIndex = 0;
                    mImageStringBuilder.setLength(0);
                    submitSManagement();
                    break;
                //住建局新增隐患添加
                case 3:
                case 4:
                case 5:
                case 6:
                    mUploadImageIndex = 0;
                    mImageStringBuilder.setLength(0);
                    submitZManagement();
                    break;
            }
        }
    }

    /**
     * Lists the projects from Const by name and lets the user pick one; an empty or missing list
     * only shows a toast.
     */
    private void showChangeProject() {
        List<LoginInfoBean.ProjectListBean> projectInfo = Const.getProjectInfo();
        if (projectInfo == null || projectInfo.size() == 0) {
            ToastUtils.showShort("暂时没有工程可以选择！");
            return;
        }
        List<String> projectList = new ArrayList<>();
        for (LoginInfoBean.ProjectListBean projectBean : projectInfo) {
            projectList.add(projectBean.getName());
        }
        new CommonSimpleBottomDialog("请选择工程名称", projectList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                // Switching to a different project clears the project-dependent fields: floor,
                // team, change person and notify texts, the notify list and the team id. Picking
                // the same project again keeps them.
                if (!TextUtils.equals(mProjectId, projectInfo.get(position).getProjectId())) {
                    rtchoosefloor.setText("");
                    rtchooseteam.setText("");
                    rtchoosechangepeople.setText("");
                    rtchoosenotifypeople.setText("");
                    mNotifyPeopleList.clear();
                    mNotifyAdapter.notifyDataSetChanged();
                    mTeamId = null;
                }
                rtchoosechangeproject.setText(projectList.get(position));
                // The same position indexes both lists because projectList was filled in
                // projectInfo order.
                mProjectId = projectInfo.get(position).getProjectId();
            }
        }).show(fragmentManager, "");
    }

    /**
     * Offers the level array; picking the third entry sets mLevel to 3, since positions are stored
     * 1-based.
     */
    private void dangerLevel() {
        List<String> levelList = Arrays.asList(getResources().getStringArray(R.array.level));
        new CommonSimpleBottomDialog("隐患级别", levelList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rtdangerlevel.setText(levelList.get(position));
                mLevel = position + 1;
            }
        }).show(fragmentManager, "");
    }

    /**
     * Same pattern as dangerLevel for the extend array: position 0 is stored as 1.
     */
    private void effectLevel() {
        List<String> extendList = Arrays.asList(getResources().getStringArray(R.array.extend));
        new CommonSimpleBottomDialog("影响程度", extendList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rteffectlevel.setText(extendList.get(position));
                mExtend = position + 1;
            }
        }).show(fragmentManager, "");

    }

    /**
     * Shows a picker with all six fields, year to second, and writes the chosen date as text into
     * the limit field; that text is sent as the deadline.
     */
    private void chooseTime() {
        TimePickerView pvTime = new TimePickerBuilder(AddManagementActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                rtchooselimittime.setText(TimeUtils.date2String(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true}) // 默认全部显示
                .build();
        pvTime.show();
    }

    /**
     * 选择楼层楼号
     *
     * @param floorInfoBean
     */
    private void chooseFloor(FloorInfoBean floorInfoBean) {
        // Puts an extra first entry with an empty id in front of the floors, so the user can mark
        // the hazard as not tied to a floor; the list is changed in place.
        if (floorInfoBean != null && floorInfoBean.getList() != null) {
            FloorInfoBean.ListBean listBeanChoose = new FloorInfoBean.ListBean();
            listBeanChoose.setId("");
            listBeanChoose.setName("未涉及");
            floorInfoBean.getList().add(0, listBeanChoose);
        }
        // The callback stores both name and id, and addSDetail sends both.
        new FloorInfoBottomDialog("楼号楼层", floorInfoBean.getList(), new FloorInfoBottomDialog.OnFloorInfoClick() {
            @Override
            public void floorInfoClick(String floorName, String floorId) {
                rtchoosefloor.setText(floorName);
                mFloorId = floorId;
                mFloorName = floorName;
            }
        }).show(fragmentManager, "");
    }




    /**
     * 选择整改人
     *
     * @param changePeopleList
     */
    private void chooseChangePerson(List<PersonInfoBean.ListBean> changePeopleList) {
        // Names are added in list order, so a dialog position indexes both changeNameList and
        // changePeopleList.
        List<String> changeNameList = new ArrayList<>();
        for (PersonInfoBean.ListBean personBean : changePeopleList) {
            changeNameList.add(personBean.getName());
        }
        new CommonSimpleBottomDialog("选择整改人", changeNameList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rtchoosechangepeople.setText(changeNameList.get(position));
                mChangeManId = changePeopleList.get(position).getId();
            }
        }).show(fragmentManager, "");
    }


    /**
     * 选择通知人
     *
     * @param notifyField
     */
    private void chooseNotifyPerson(List<PersonInfoBean.ListBean> notifyField) {
        // The selection replaces the whole notify list in place, which keeps the adapter attached
        // to it; an empty selection hides the notify row.
        new ChooseNotifyPeopleBottomDialog("请选择通知人", notifyField, new ChooseNotifyPeopleBottomDialog.OnCheckPerson() {
            @Override
            public void onCheckPerson(List<PersonInfoBean.ListBean> listBeans) {
                //显示通知人
                mNotifyPeopleList.clear();
                if (listBeans != null && listBeans.size() != 0) {
                    mNotifyPeopleList.addAll(listBeans);
                }
                mNotifyAdapter.notifyDataSetChanged();
                if (mNotifyPeopleList.size() == 0) {
                    llnotifypeople.setVisibility(View.GONE);
                } else {
                    llnotifypeople.setVisibility(View.VISIBLE);
                }
            }
        }).show(fragmentManager, "");
    }

    /**
     * 选择班组
     *
     * @param teamInfo
     */
    private void chooseTeam(TeamBean teamInfo) {
        // Names are added in getList order, so the chosen position also picks the team id.
        List<String> teamName = new ArrayList<>();
        for (TeamBean.ListBean teamBean : teamInfo.getList()) {
            teamName.add(teamBean.getName());
        }
        new CommonSimpleBottomDialog("班组", teamName, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rtchooseteam.setText(teamName.get(position));
                mTeamId = teamInfo.getList().get(position).getId();
            }
        }).show(fragmentManager, "");
    }

    /**
     * 安全添加处理
     */
    private void submitSManagement() {
        // Full validation for types 1 and 2: each check shows a toast and stops at the first
        // missing value, and the photo uploads only start once all of them pass. Completion is
        // handled in onUploadImage.
        if (mAlbumList.size() == 0) {
            ToastUtils.showShort("请上传图片");
            return;
        }
        if (TextUtils.isEmpty(etcontent.getText().toString())) {
            ToastUtils.showShort("请输入内容");
            return;
        }

        if (TextUtils.isEmpty((rtchoosechangeproject.getText().toString()))) {
            ToastUtils.showShort("请选择工程名称");
            return;
        }
        if (TextUtils.isEmpty((rtdangerlevel.getText().toString()))) {
            ToastUtils.showShort("请选择隐患级别");
            return;
        }
        if (TextUtils.isEmpty((rteffectlevel.getText().toString()))) {
            ToastUtils.showShort("请选择影响程度");
            return;
        }
        if (TextUtils.isEmpty((rtchoosefloor.getText().toString()))) {
            ToastUtils.showShort("请选择楼号楼层");
            return;
        }

        // Area is required when there is no check bean, or when the bean has an area; with a bean
        // whose area is empty, the row is hidden and the check is skipped.
        if ((mAddCheckBean == null || !TextUtils.isEmpty(mAddCheckBean.getArea())) && TextUtils.isEmpty((etchangearea.getText().toString()))) {
            ToastUtils.showShort("请输入检查区域");
            return;
        }
        if (TextUtils.isEmpty((rtchoosechangepeople.getText().toString()))) {
            ToastUtils.showShort("请指定整改人");
            return;
        }

        // At least one notify person is needed; their ids are joined only later, in addSDetail.
        if (mNotifyPeopleList.size() == 0) {
            ToastUtils.showShort("请选择通知人");
            return;
        }

        if (TextUtils.isEmpty((rtchooselimittime.getText().toString()))) {
            ToastUtils.showShort("请选择期限时间");
            return;
        }

        // Starts one upload per photo; every reply increments the counter in onUploadImage, and
        // paths are joined in the order the replies arrive.
        for (int i = 0; i < mAlbumList.size(); i++) {
            presenter.uploadImage(mAlbumList.get(i));
        }
    }


    /**
     * 住建局新增隐患添加
     */
    private void submitZManagement() {
        // Shorter validation for types 3 to 6, whose level, effect, floor and team rows are
        // hidden; the area is always required here.
        if (mAlbumList.size() == 0) {
            ToastUtils.showShort("请上传图片");
            return;
        }
        if (TextUtils.isEmpty(etcontent.getText().toString())) {
            ToastUtils.showShort("请输入内容");
            return;
        }

        if (TextUtils.isEmpty((rtchoosechangeproject.getText().toString()))) {
            ToastUtils.showShort("请选择工程名称");
            return;
        }

        if (TextUtils.isEmpty((etchangearea.getText().toString()))) {
            ToastUtils.showShort("请选择检查区域");
            return;
        }
        if (TextUtils.isEmpty((rtchoosechangepeople.getText().toString()))) {
            ToastUtils.showShort("请指定整改人");
            return;
        }

        if (mNotifyPeopleList.size() == 0) {
            ToastUtils.showShort("请选择通知人");
            return;
        }

        if (TextUtils.isEmpty((rtchooselimittime.getText().toString()))) {
            ToastUtils.showShort("请选择期限时间");
            return;
        }

        // Same upload fan-out as submitSManagement; onUploadImage then routes these types to
        // addZDetail.
        for (int i = 0; i < mAlbumList.size(); i++) {
            presenter.uploadImage(mAlbumList.get(i));
        }
    }


    @Override
    public void onGetChangeContentList(ChangeContentListBean categoryListBean) {
        // Only requested from the change-content click path, after the dialog has been created, so
        // the dialog is non-null here.
        mChangeInfoBottomDialog.setNotifyData(categoryListBean.getList());
    }

    @Override
    public void onGetFloorInfo(FloorInfoBean floorInfoBean) {
        // A null reply is ignored and no dialog opens.
        if (floorInfoBean == null) {
            return;
        }
        chooseFloor(floorInfoBean);
    }

    @Override
    public void onGetPersonInfo(PersonInfoBean personInfoBean, int type) {
        // A missing body or list is ignored; type is the tag sent in onClick, 1 for the change
        // person and 2 for notify people.
        if (personInfoBean == null || personInfoBean.getList() == null) {
            return;
        }
        switch (type) {
            //整改人
            case 1:
                chooseChangePerson(personInfoBean.getList());
                break;
            //通知人
            case 2:
                chooseNotifyPerson(personInfoBean.getList());
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetTeamInfo(TeamBean teamInfo) {
        // A null reply is ignored and no dialog opens.
        if (teamInfo == null) {
            return;
        }
        chooseTeam(teamInfo);
    }

    @Override
    public void onAddManagementDetail(BaseBean baseBean) {
        // Only a successful reply shows the message, tells hazard lists to refresh and closes the
        // screen; any other reply leaves the form as it is.
        if (baseBean == null) {
            return;
        }
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            EventBusUtils.post(new MRefreshManagementDelete(true));
            finish();
        }
    }

    @Override
    public void onAddCheck(BaseBean baseBean) {
        // A successful reply refreshes both the hazard lists and the check lists, since the hazard
        // was added to a check.
        if (baseBean == null) {
            return;
        }
        if (baseBean.isSuccess()) {
            ToastUtils.showShort(baseBean.getMessage());
            EventBusUtils.post(new MRefreshManagementDelete(true));
            EventBusUtils.post(new MRefreshCheckDelete(true));
            finish();
        }
    }

    /**
     * Shows the chosen notify people as chips that wrap across rows; the adapter is built on
     * mNotifyPeopleList, so that list must be changed in place and never replaced.
     */
    private void initRvNotifyPeople() {
        mNotifyPeopleList = new ArrayList<>();
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recycleNotifyPeople.setLayoutManager(flexboxLayoutManager);
        recycleNotifyPeople.setNestedScrollingEnabled(true);
        recycleNotifyPeople.setFocusable(true);

        mNotifyAdapter = new BaseQuickAdapter<PersonInfoBean.ListBean, BaseViewHolder>(R.layout.item_notified_people, mNotifyPeopleList) {
            @Override
            protected void convert(BaseViewHolder helper, PersonInfoBean.ListBean item) {
                helper.setText(R.id.increase_selector_item_name, item.getName());
                helper.addOnClickListener(R.id.increase_selector_item_delete);
            }
        };
        recycleNotifyPeople.setAdapter(mNotifyAdapter);
        // Tapping a chip's delete icon removes that person and hides the row once the list is
        // empty.
        mNotifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mNotifyPeopleList.remove(position);
                mNotifyAdapter.notifyDataSetChanged();
                if (mNotifyPeopleList.size() == 0) {
                    llnotifypeople.setVisibility(View.GONE);
                } else {
                    llnotifypeople.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a tree from the nested content list with getChild, gives it the custom style, adds it
     * to the layout and expands every node.
     */
    private void initCheckContentTree(List<AddCheckBean.Contents> contentList) {
        if (contentList != null && contentList.size() > 0) {

            TreeNode root = TreeNode.root();
            getChild(root, contentList);

            AndroidTreeView tView = new AndroidTreeView(this, root);
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            // Default holder for nodes; getChild also sets an IconTreeItemHolder on each node
            // itself.
            tView.setDefaultViewHolder(IconTreeItemHolder.class);

            mLayout.addView(tView.getView());
            tView.expandAll();
            mLlCheckContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the contents whose status is 0, as plain text lines with the checkbox hidden.
     */
    private void initCheckContentRV(List<AddCheckBean.Contents> contentList) {
        mContentList = new ArrayList<>();
        if (contentList != null) {
            List<AddCheckBean.Contents> sList = new ArrayList<>();

            for (AddCheckBean.Contents contents:contentList) {
                if (contents.getStatus()==0) {
                    sList.add(contents);
                }
            }
            mContentList.addAll(sList);
        }
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setFocusable(true);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));

        mContentAdapter = new BaseQuickAdapter<AddCheckBean.Contents, BaseViewHolder>(R.layout.item_common_template, mContentList) {
            @Override
            protected void convert(BaseViewHolder helper, AddCheckBean.Contents item) {
                TextView content = helper.getView(R.id.tv_name);
                content.setText(item.getContent());
                CheckBox ck = helper.getView(R.id.check);
                ck.setVisibility(View.GONE);
            }
        };
        mContentRv.setAdapter(mContentAdapter);
    }

    /**
     * Copies any photos passed in into a fresh list and shows them in a three-column grid; the
     * adapter shares that list and is given the limit.
     */
    private void initChooseAlbum(List<String> albumList) {
        mAlbumList = new ArrayList<>();
        if (albumList != null) {
            mAlbumList.addAll(albumList);
        }

        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onPickImageClick() {
                // The camera or gallery dialog may only add what is left, e.g. 9 - 4 = 5 with four
                // photos attached.
                CameraOrChooseDialog cameraOrChooseDialog = new CameraOrChooseDialog(AddManagementActivity.this, MAX_ALBUM_SIZE - mAlbumList.size());
                cameraOrChooseDialog.show(getSupportFragmentManager(), "");
            }

            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the shared preview with deletion enabled; a deletion comes back as
                // MPreviewImageDelete to onPreviewImageDeleteEvent.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }
        });
    }

    /**
     * Runs on the main thread; it removes the deleted position from the shared list and refreshes
     * the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results count; request code 0 is treated as a gallery pick, 3 as a finished
        // camera shot, and the edit code as the editor's result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册选择
                case 0:
                    // Each picked Uri is turned into a file path so that uploads receive plain
                    // paths.
                    List<Uri> uriList = Matisse.obtainResult(data);
                    for (Uri uri : uriList) {
                        String path = FileUtils.getRealPath(uri);
                        mAlbumList.add(path);
                    }
                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;

                //拍照后进入编辑
                case 3:
                    // A new camera shot goes through the photo editor without saving first; its
                    // result comes back under EDIT_PHOTO_REQUEST_CODE.
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(AddManagementActivity.this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    //获取编辑后图片路径
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String filePath = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(filePath)) {
                            mAlbumList.add(filePath);
                        }
                    }

                    mGridImageChooseAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    }


    /**
     * 上传图片
     *
     * @param path
     */
    @Override
    public void onUploadImage(String path) {
        // An empty path is left out of the joined string but still counted, so a failed upload
        // does not stall submission: with three photos and an empty second reply, the string
        // becomes "a,c" and the count still reaches 3.
        if (!TextUtils.isEmpty(path)) {
            // A comma goes in only between paths, never before the first one.
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(path);
        }
        mUploadImageIndex++;
        // Once every photo has replied, the record is built from the type: 1 and 2 go to
        // addSDetail, 3 to 6 to addZDetail.
        if (mUploadImageIndex == mAlbumList.size()) {
            switch (UserInfoBean.getSpManagementType()) {
                case 1:
                    addSDetail();
                    break;
                case 2:
                    addSDetail();
                    break;
                case 3:
                    addZDetail();
                    break;
                case 4:
                    addZDetail();
                    break;
                case 5:
                    addZDetail();
                    break;
                case 6:
                    addZDetail();
                    break;

            }

        }

    }

    /**
     * Sends the short form for types 3 to 6: empty floor id, name and team, -1 for both levels,
     * and the change-content id. With a check bean the record is wrapped as AddManagementBean with
     * the bean in BaseVO and sent through addCheck; otherwise the same values go to
     * addManagementDetail, with -1 in place of the content id.
     */
    private void addZDetail() {
        String img = mImageStringBuilder.toString();
        String mContent = etcontent.getText().toString();
        String mArea = etchangearea.getText().toString();
        // Rebuilt from scratch on every submit so ids never pile up; people with ids 12 and 15
        // give "12,15".
        mNotifyId.setLength(0);
        for (PersonInfoBean.ListBean listBean : mNotifyPeopleList) {
            if (!TextUtils.isEmpty(mNotifyId)) {
                mNotifyId.append(",");
            }
            mNotifyId.append(listBean.getId());
        }

        String mCheckTime = rtchoosechecktime.getText().toString();
        String mIssueTime = rtchooselimittime.getText().toString();
        // The current user id fills two argument positions in both calls.
        String mUserId = UserInfoBean.getSpUserId();
        if (mAddCheckBean != null) {
            // The last two arguments are an empty team id and a fixed 1.
            AddManagementBean addCheck = new AddManagementBean(mProjectId, "", "", mArea, mChangeContentId,-1,-1, mIssueTime,
                    mChangeManId, mCheckTime,mUserId, mNotifyId.toString(), mIsPublish, mContent, img, mUserId, mRadioPath,
                    mRadioTime, "", 1);
            BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, addCheck));
            presenter.addCheck((bodyBean));
        } else {
            presenter.addManagementDetail(mProjectId, "", "",mArea, -1, -1, -1, mIssueTime,
                    mChangeManId, mCheckTime,mUserId, mNotifyId.toString(), mIsPublish, mContent, img, mUserId, mRadioPath,
                    mRadioTime, "", 1);

        }
    }

    /**
     * Sends the full form for types 1 and 2: floor id and name, the 1-based level and extend, and
     * the team id, with null for the content id. The bean-or-direct choice and the notify id
     * joining are the same as in addZDetail.
     */
    private void addSDetail() {
        String img = mImageStringBuilder.toString();
        String mContent = etcontent.getText().toString();
        String mArea = etchangearea.getText().toString();
        // Reset before joining, as in addZDetail.
        mNotifyId.setLength(0);
        for (PersonInfoBean.ListBean listBean : mNotifyPeopleList) {
            if (!TextUtils.isEmpty(mNotifyId)) {
                mNotifyId.append(",");
            }
            mNotifyId.append(listBean.getId());
        }

        String mCheckTime = rtchoosechecktime.getText().toString();
        String mIssueTime = rtchooselimittime.getText().toString();
        String mUserId = UserInfoBean.getSpUserId();
        if (mAddCheckBean != null) {
            // Team id may still be null when no team was chosen, since submitSManagement does not
            // check it.
            AddManagementBean addCheck = new AddManagementBean(mProjectId, mFloorId, mFloorName, mArea, null,mLevel,mExtend, mIssueTime,
                    mChangeManId, mCheckTime,mUserId, mNotifyId.toString(), mIsPublish, mContent, img, mUserId, mRadioPath,
                    mRadioTime, mTeamId,1);
            BodyBean bodyBean = new BodyBean(new BaseVO(mAddCheckBean, addCheck));
            presenter.addCheck((bodyBean));
        } else {
            presenter.addManagementDetail(mProjectId, mFloorId, mFloorName,mArea,null,mLevel,mExtend, mIssueTime,
                    mChangeManId,mCheckTime,mUserId, mNotifyId.toString(), mIsPublish, mContent, img, mUserId, mRadioPath,
                    mRadioTime,mTeamId,1);

        }
    }

    /**
     * 上传语音
     *
     * @param path
     */
    @Override
    public void onUploadRadio(String path, int time) {
        // An empty upload path or a time of 0 keeps the previous voice path, duration and label.
        // The recognised text replaces the whole content box.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        if (!TextUtils.isEmpty(path) && time != 0) {
            mRadioPath = path;
            mRadioTime = String.valueOf(time);
            rtvoice.setText(time+"s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mLoadingDialog comes from the base class; the checks keep show and dismiss from being
     * repeated.
     */
    @Override
    public void showProgress() {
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
     * Shows the message and hides the progress dialog, so a failed request does not leave it on
     * screen.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
        hideProgress();
    }

    @Override
    protected AddQualityMPresenter createPresenter() {
        return new AddQualityMPresenter(this);
    }


    /**
     * Unregisters from the event bus and stops and destroys the recognizer if one was ever
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }

    /**
     * Press starts recording, and release or a cancelled gesture stops it; false is returned so
     * the event is not marked as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startVoice();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopVoice();
                break;
            case MotionEvent.ACTION_UP:
                stopVoice();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Recording needs storage and microphone permissions; only the granted path starts recording,
     * and a refusal shows a toast.
     */
    private void startVoice() {
        //请求读写内存、音频权限
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {

            @Override
            public void onAction(List<String> data) {
                dsAudio();
            }
        }).onDenied(new Action<List<String>>() {

            @Override
            public void onAction(List<String> data) {
                ToastUtils.showShort("请开启相关录音权限！");
            }
        }).start();

    }

    /**
     * Recording needs external storage because the audio is written to a file; without it only a
     * toast is shown.
     */
    private void dsAudio() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            //设置自己的listener和内容，然后开始说话
            voice2Text();
        } else {
            ToastUtils.showShort("没有SD卡");
        }
    }

    /**
     * 语音转文字
     */
    public void voice2Text() {
        // Clears the previous text, then creates and configures a recognizer for cloud dictation
        // in Mandarin with json results, saving the audio as wav; the listener below drives the
        // indicator, collects text and uploads the file on the last result.
        mStringBuilder.setLength(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(AddManagementActivity.this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i == ErrorCode.SUCCESS) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
        //清空参数
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        //设置语音输入语言，zh_cn为简体中文
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        //设置引擎类型为云端
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // Dictation domain with a Mandarin accent.
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // End-of-speech timeout for the voice activity detection, given in milliseconds as 5000.
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The millisecond timestamp gives each recording its own file name under the audio
        // directory.
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        //音频保存路径
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // Only logs the size of each audio buffer; the volume is not shown.
                Log.d(TAG, "返回音频数据：" + data.length);

            }

            @Override
            public void onBeginOfSpeech() {
                // Records the start time for the duration check on the last result and shows the
                // animated recording indicator.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onEndOfSpeech() {
                // Hides the indicator; the text may still be arriving in onResult after this.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }

            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {

                if (null != recognizerResult) {
                    // Each partial result is parsed and appended; only the last one triggers the
                    // duration check and the upload.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed time from begin of speech to the last result: 12400 ms gives 12
                        // s after integer division.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        //取整
                        int i = (int) (mRecordTime / 1000);

                        // Over 30 s, the toast is shown, the previous recording path is restored
                        // and nothing is uploaded, so onUploadRadio never copies this text into
                        // the content box.
                        if (i > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }

                        // Uploads only when the wav file exists; the presenter's reply goes to
                        // onUploadRadio with the path and the whole-second duration.
                        if (FileUtils.isFile(mRecordPath)) {

                            mLastRecordPath = mRecordPath;
                            //上传语音文件
                            presenter.uploadRadio(mRecordPath, i);



                        }


                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }

            }

            @Override
            public void onError(SpeechError error) {
                // Any recognition error hides the indicator and stops the animation, leaving the
                // text and voice fields unchanged.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                //获取与云端的会话id
                if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                    // The cloud session id is only logged.
                    String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    /**
     * Each tap makes its own MediaPlayer, prepares it asynchronously and starts it once prepared;
     * the player is released when playback completes or fails.
     */
    private void playRecord(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            //指定音频文件的路径
            mediaPlayer.setDataSource(url);
            //让MediaPlayer进入到准备状态
            mediaPlayer.prepareAsync();
            //准备完成后开始播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });

        } catch (IOException e) {
            e.printStackTrace();
            // A failed setDataSource releases the player straight away, since no listener will
            // ever run for it.
            mediaPlayer.release();
        }

    }

    /**
     * Ends audio capture for the current recording; the null check covers a release before any
     * press has created a recognizer.
     */
    private void stopVoice() {
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.stopListening();
        }
    }

    /**
     * 底层树状实现
     */

    private void getChild(TreeNode treeNode, List<AddCheckBean.Contents> contentList) {
        // Depth first: each content becomes a node with its own holder, is added under the parent,
        // and then its children are added beneath it; a null or empty child list ends the
        // recursion.
        if (contentList != null && contentList.size() != 0) {
            for (AddCheckBean.Contents contents : contentList) {
                IconTreeItemHolder.IconTreeItem iconTreeItem = new IconTreeItemHolder.IconTreeItem(contents);
                TreeNode childNode1 = new TreeNode(iconTreeItem).setViewHolder(new IconTreeItemHolder(this));
                treeNode.addChild(childNode1);
                getChild(childNode1, contents.getChildren());
            }
        }

    }

    /**
     * Draws one content node: a read-only checkbox and a photo button on leaves, the content text,
     * and an arrow on nodes that have children.
     */
    public static class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {


        private TextView tvValue;
        private ImageView ivArr;

        public IconTreeItemHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, IconTreeItem value) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
            CheckBox ck = view.findViewById(R.id.check);
            // The checkbox is not clickable and only shows whether the item's status is 1.
            ck.setClickable(false);
            if (value.childrenBeanSz.getStatus() == 1) {
                ck.setChecked(true);
            } else {
                ck.setChecked(false);
            }
            RTextView rtImage = view.findViewById(R.id.rt_image);
            rtImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previews the item's photos, starting at the last one, with deletion turned
                    // off.
                    ARouter.getInstance().build("/baseutil/router/preview/image")
                            .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) Const.getImageUrlList(value.childrenBeanSz.getPhotos()))
                            .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", Const.getImageUrlList(value.childrenBeanSz.getPhotos()).size() - 1)
                            .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", false)
                            .navigation();
                }
            });

            // Leaves show the checkbox, and the photo button only when they have at least one
            // photo; parent nodes hide both.
            if (node.getChildren() == null || node.getChildren().size() == 0) {
                ck.setVisibility(View.VISIBLE);
                if (Const.getImageUrlList(value.childrenBeanSz.getPhotos()).size() == 0) {
                    rtImage.setVisibility(View.GONE);
                } else {
                    rtImage.setVisibility(View.VISIBLE);
                }

            } else {
                ck.setVisibility(View.GONE);
                rtImage.setVisibility(View.GONE);
            }
            tvValue = (TextView) view.findViewById(R.id.tv_text);
            ivArr = (ImageView) view.findViewById(R.id.iv_arr);
            tvValue.setText(value.childrenBeanSz.getContent());
            // The arrow is shown only on nodes that have children.
            if (node.isLeaf()) {
                ivArr.setVisibility(View.GONE);
            } else {
                ivArr.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /**
         * An expanded node shows the down arrow and a collapsed one the right arrow; ivArr is
         * assigned in createNodeView.
         */
        @Override
        public void toggle(boolean active) {
            if (active) {
                ivArr.setImageResource(R.mipmap.arr_bottom);
            } else {
                ivArr.setImageResource(R.mipmap.arr_right);
            }
        }

        /**
         * Wraps one content item as the value object of a tree node.
         */
        public static class IconTreeItem {
            public AddCheckBean.Contents childrenBeanSz;

            public IconTreeItem(AddCheckBean.Contents childrenBeanSz) {
                this.childrenBeanSz = childrenBeanSz;
            }
        }
    }
}
