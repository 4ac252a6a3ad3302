/*
 * Collects a hazard or rectification record for one RFID label and submits it through the
 * presenter. init reads the label number and an optional check bean, album and contents list from
 * the intent. It then asks the presenter for device info, which supplies the project id and use id
 * that the person lookups and the submission need. The picker dialogs fill the form fields, and
 * pressing the voice area records dictation that is uploaded and turned into description text.
 * Submit validates the form, uploads every image, and once onUploadImage has seen one callback per
 * image, addZDetail sends either a combined check or a plain management record.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.adapter.SmartGridImageChooseAdapter;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.AddRfidCheckBean;
import com.velravex.smartsitegov.bean.request.AddRfidManagementBean;
import com.velravex.smartsitegov.bean.request.RfidBaseVO;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;
import com.velravex.smartsitegov.message.MRefreshTopRfidNumDelete;
import com.velravex.smartsitegov.message.MRfidRefreshCheckDelete;
import com.velravex.smartsitegov.message.MRfidRefreshManagementDelete;
import com.velravex.smartsitegov.presenter.IRfidAddQualityMPresenter;
import com.velravex.smartsitegov.presenterimpl.AddRfidQualityMPresenter;
import com.velravex.smartsitegov.view.ChangeInfoBottomDialog;
import com.velravex.smartsitegov.view.ChooseNotifyPeopleBottomDialog;
import com.velravex.smartsitegov.view.CommonSimpleBottomDialog;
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

@Route(path = "/route/rfid/add/management")
public class AddRfidManagementActivity extends BaseActivity<AddRfidQualityMPresenter> implements IRfidAddQualityMPresenter.IRfidAddQualityMView, View.OnTouchListener, View.OnClickListener {


    private TextView tvprojectName;
    private RecyclerView mChoosePhotoRecycle;
    /**
     * Cap on selected photos, passed to the grid adapter. It is also used to work out how many
     * more images the picker may add.
     */
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Selected image paths, created in initChooseAlbum and shared with the grid adapter, the
     * preview screen and the upload loop. onUploadImage compares its callback count against this
     * list's size.
     */
    private List<String> mAlbumList;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    private EditText etcontent;
    private RTextView rtvoice;
    private TextView tvtextnum;
    /**
     * Upper bound on the trimmed description length, enforced in afterTextChanged and shown in the
     * counter as "n/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    private LinearLayout llshowvoice;
    /**
     * Intent key for the label number; a non-empty value triggers the device info request in init.
     */
    public static final String LABEL_NO = "LABEL_NO";//标签号
    private String labelNo;
    private RTextView rtchoosechangecontent;
    private RTextView rtlabelno;
    private RTextView rtcheckname;
    private List<PersonInfoBean.ListBean> mNotifyPeopleList;
    private BaseQuickAdapter mNotifyAdapter;
    private RecyclerView recycleNotifyPeople;
    private RTextView rtchoosechecktime;
    private RTextView rtchooselimittime;
    private RTextView rtchoosechangepeople;
    private LinearLayout llnotifypeople;
    private RTextView rtchoosenotifypeople;
    private RTextView rtdangerlevel;
    private Switch switchpunish;
    private Button buttonsubmit;
    /**
     * Set by onGetRfidCheckInfo and used by both person lookups and the submission; it stays null
     * until that callback arrives.
     */
    private String mProjectId;
    private int useId;
    /**
     * Danger and effect levels are stored as 1-based list positions and stay 0 until chosen.
     * Validation checks the matching field text, not these numbers.
     */
    private int mLevel;
    private int mExtend;
    /**
     * Id of the person picked in chooseChangePerson, read by the same index as the displayed name.
     */
    private String mChangeManId;
    /**
     * A new recognizer is created on every voice press, replacing the previous one; onDestroy
     * cancels and destroys whichever one is current.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * 1 while the punish switch is on and 0 otherwise; it starts at 0, so an untouched switch
     * submits 0.
     */
    private int mIsPublish;
    /**
     * Accumulates recognized text fragments for the current recording. It is cleared at the start
     * of voice2Text and copied into the description in onUploadRadio.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private ChangeInfoBottomDialog mChangeInfoBottomDialog;
    private static final String TAG = AddRfidManagementActivity.class.getSimpleName();
    private ImageView reviewvoiceicon;
    private RelativeLayout reviewvoicerl;
    private AnimationDrawable mRecordAnimation;
    /**
     * First holds the start timestamp from onBeginOfSpeech, then is overwritten with the elapsed
     * milliseconds on the last result.
     */
    private long mRecordTime;
    /**
     * Local wav path of the current recording; the voice label plays this file only when it exists
     * on disk.
     */
    private String mRecordPath;
    /**
     * Duration in seconds and uploaded file id of the voice clip sent with the submission. They
     * come from the intent bean or from onUploadRadio.
     */
    private String mRadioTime;
    private String mRadioPath;
    /**
     * Path of the last accepted recording, restored into mRecordPath when a new recording runs
     * over 30 seconds.
     */
    private String mLastRecordPath;
    /**
     * Upload counter and comma-joined image ids; both are reset on every submit click so a retry
     * starts clean.
     */
    private int mUploadImageIndex = 0;
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Content type chosen in the change-content dialog, sent as the record type; it stays 0 if
     * only the default list was used.
     */
    private int mType;
    /**
     * Rebuilt from the notify list on every addZDetail call, as comma-separated person ids.
     */
    private StringBuilder mNotifyId = new StringBuilder();
    private RTextView rteffectlevel;
    /**
     * When non-null, the submission wraps this bean together with the management data and goes to
     * addCheck instead of addManagementDetail.
     */
    private AddRfidCheckBean mAddCheckBean;
    private RecyclerView mContentRv;
    public static final String CHECK_INFO = "CHECK_INFO";//质量安全验收信息
    private List<AddRfidCheckBean.Contents> mContentList;
    private BaseQuickAdapter mContentAdapter;
    public static final String CHECK_CONTENTS_LIST = "CHECK_CONTENTS_LIST";//质量安全验收项目内容
    public static final String CHECK_ALBUM_LIST = "CHECK_ALBUM_LIST";//质量安全验收项目相册

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any events can arrive so that image-delete events from the preview
        // screen reach onPreviewImageDeleteEvent; onDestroy unregisters.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_add_rfid_quality_management);
    }

    @Override
    protected void findViews() {
        rtlabelno = (RTextView) findViewById(R.id.rt_label_no);
        tvprojectName = (TextView) findViewById(R.id.rt_choose_change_project);
        mChoosePhotoRecycle = (RecyclerView) findViewById(R.id.recycle_choose_photo);
        etcontent = (EditText) findViewById(R.id.et_content);
        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        tvtextnum = (TextView) findViewById(R.id.tv_text_num);
        // Starts the counter at zero; afterTextChanged keeps it updated afterwards.
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        llshowvoice = (LinearLayout) findViewById(R.id.ll_show_voice);

        // A touch listener is used instead of a click listener so that press and release can start
        // and stop recording separately.
        llshowvoice.setOnTouchListener(this);
        rtcheckname = (RTextView) findViewById(R.id.rt_check_name);
        rtdangerlevel = (RTextView) findViewById(R.id.rt_danger_level);
        rtdangerlevel.setOnClickListener(this);
        rtchoosechangecontent = (RTextView) findViewById(R.id.rt_choose_change_content);
        rtchoosechangecontent.setOnClickListener(this);
        rteffectlevel = (RTextView) findViewById(R.id.rt_effect_level);
        rteffectlevel.setOnClickListener(this);
        rtchoosechangepeople = (RTextView) findViewById(R.id.rt_choose_change_people);
        rtchoosechangepeople.setOnClickListener(this);
        rtchoosenotifypeople = (RTextView) findViewById(R.id.rt_choose_notify_people);
        rtchoosenotifypeople.setOnClickListener(this);
        llnotifypeople = (LinearLayout) findViewById(R.id.ll_notify_people);
        recycleNotifyPeople = (RecyclerView) findViewById(R.id.recycle_notify_people);
        rtchoosechecktime = (RTextView) findViewById(R.id.rt_choose_check_time);
        rtchooselimittime = (RTextView) findViewById(R.id.rt_choose_limit_time);
        rtchooselimittime.setOnClickListener(this);
        switchpunish = (Switch) findViewById(R.id.switch_punish);
        buttonsubmit = (Button) findViewById(R.id.button_submit);
        buttonsubmit.setOnClickListener(this);
        reviewvoicerl = (RelativeLayout) findViewById(R.id.review_voice_rl);
        reviewvoiceicon = (ImageView) findViewById(R.id.review_voice_icon);
        // Casts the icon's drawable, so the layout must give this ImageView an animation-list
        // drawable. The animation runs while speech is being captured.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
        mContentRv = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    protected void init() {
        // These locals shadow the fields of the same name. initChooseAlbum and initCheckContentRV
        // copy their contents into the fields.
        List<String> mAlbumList = null;
        List<AddRfidCheckBean.Contents> mCheckContentsList = null;
        Intent intent = getIntent();
        if (intent != null) {
            labelNo = intent.getStringExtra(LABEL_NO);
            mAddCheckBean = (AddRfidCheckBean) intent.getSerializableExtra(CHECK_INFO);
            mAlbumList = (List<String>) intent.getSerializableExtra(CHECK_ALBUM_LIST);
            mCheckContentsList = (List<AddRfidCheckBean.Contents>) intent.getSerializableExtra(CHECK_CONTENTS_LIST);
        }
        // Device info is only requested when a label is present. Its callback fills the project
        // name, use id and project id.
        if (!TextUtils.isEmpty(labelNo)) {
            presenter.getRfidCheckInfo(labelNo);
        }
        // Check person and check time are prefilled with the current user and the current time.
        // The check time field has no click listener, so the user cannot change it here.
        rtlabelno.setText(labelNo);
        rtcheckname.setText(UserInfoBean.getSpUserName());
        rtchoosechecktime.setText(TimeUtils.getNowString());
        initChooseAlbum(mAlbumList);
        initCheckContentRV(mCheckContentsList);
        initRvNotifyPeople();
        // Prefills the description and the existing voice clip from the check bean, so
        // resubmitting keeps the earlier clip id and duration.
        if (mAddCheckBean != null) {
            if (!TextUtils.isEmpty(mAddCheckBean.getDescription())) {
                etcontent.setText(mAddCheckBean.getDescription());
            }
            if (!TextUtils.isEmpty(mAddCheckBean.getRadioTime())) {
                mRadioTime = String.valueOf(mAddCheckBean.getRadioTime());
                mRadioPath = String.valueOf(mAddCheckBean.getRadioPath());
                rtvoice.setText(mAddCheckBean.getRadioTime() + "s");
                rtvoice.setVisibility(View.VISIBLE);
            }
        }
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Measures the trimmed text and deletes everything past index 500. For example,
                // 510 typed characters without surrounding spaces lose indices 500 to 509, which
                // fires this watcher again with 500 characters.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                tvtextnum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);

            }
        });
        switchpunish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch state to the 1/0 flag sent as mIsPublish.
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
        int id = v.getId();
        if (id == R.id.rt_voice) {
            // Plays only the locally recorded file, and only if it exists on disk.
            if (FileUtils.isFile(mRecordPath)) {
                playRecord(mRecordPath);
            }
        } else if (id == R.id.rt_choose_change_content) {
            // The dialog is built once and reused. Its first callback stores the chosen type and
            // reloads the list filtered by that type; its second writes the chosen content into
            // the field.
            if (mChangeInfoBottomDialog == null) {
                mChangeInfoBottomDialog = new ChangeInfoBottomDialog("整改内容", (type) -> {
                    presenter.getChangeContentList(type);
                    mType = type;
                }, content -> {
                    rtchoosechangecontent.setText(content);
                });
            }
            mChangeInfoBottomDialog.show(fragmentManager, "");
            // Each opening asks for the unfiltered list with a null type. The result is pushed
            // into the dialog by onGetChangeContentList, which is why the dialog is created first.
            presenter.getChangeContentList(null);
        } else if (id == R.id.rt_danger_level) {
            dangerLevel();
        } else if (id == R.id.rt_effect_level) {
            effectLevel();
        } else if (id == R.id.rt_choose_change_people) {
            // The first argument tells onGetPersonInfo which picker to open: 1 opens the
            // single-choice rectifier picker and 2 the multi-choice notify picker. Both use
            // mProjectId from the device info.
            presenter.getPersonInfo(1, mProjectId, UserInfoBean.getSpModuleId());
        } else if (id == R.id.rt_choose_notify_people) {
            presenter.getPersonInfo(2, mProjectId, UserInfoBean.getSpModuleId());
        } else if (id == R.id.rt_choose_limit_time) {
            chooseTime();
        } else if (id == R.id.button_submit) {
            // Clears the counter and the id list so that ids from an earlier, interrupted submit
            // attempt are not reused.
            mUploadImageIndex = 0;
            mImageStringBuilder.setLength(0);
            submitRfidManagement();
        }
    }

    /**
     * A null result is ignored, leaving the project name, use id and project id unset.
     */
    @Override
    public void onGetRfidCheckInfo(RfidDevicesInfo info) {
        if (info == null) return;
        tvprojectName.setText(info.getProjectName());
        useId = info.getUseId();
        mProjectId = info.getProjectId();
    }

    /**
     * Shows the level array and stores the picked position plus one, so the first entry becomes
     * level 1.
     */
    private void dangerLevel() {
        final List<String> levelList = Arrays.asList(getResources().getStringArray(R.array.level));
        CommonSimpleBottomDialog dialog = new CommonSimpleBottomDialog("隐患级别", levelList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rtdangerlevel.setText(levelList.get(position));
                mLevel = position + 1;
            }
        });
        dialog.show(fragmentManager, "");
    }

    /**
     * Same pattern as dangerLevel for the effect array; picking the third entry stores 3.
     */
    private void effectLevel() {
        final List<String> extendList = Arrays.asList(getResources().getStringArray(R.array.extend));
        CommonSimpleBottomDialog dialog = new CommonSimpleBottomDialog("影响程度", extendList, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rteffectlevel.setText(extendList.get(position));
                mExtend = position + 1;
            }
        });
        dialog.show(fragmentManager, "");
    }

    /**
     * All six type flags are true, so the picker covers year through second. The formatted string
     * in the field is later sent unchanged as the limit time.
     */
    private void chooseTime() {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                rtchooselimittime.setText(TimeUtils.date2String(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .build();
        pvTime.show();
    }

    /**
     * Builds a name list in the same order as the people list, so the chosen position indexes both
     * the displayed name and the stored id.
     */
    private void chooseChangePerson(final List<PersonInfoBean.ListBean> changePeopleList) {

        final List<String> list = new ArrayList<>();
        for (PersonInfoBean.ListBean bean : changePeopleList) {
            list.add(bean.getName());
        }
        CommonSimpleBottomDialog dialog = new CommonSimpleBottomDialog("选择整改人", list, new CommonSimpleBottomDialog.OnCommonClick() {
            @Override
            public void onCommonClickPosition(int position) {
                rtchoosechangepeople.setText(list.get(position));
                mChangeManId = changePeopleList.get(position).getId();
            }
        });
        dialog.show(fragmentManager, "");
    }

    /**
     * The dialog's selection replaces the whole notify list, and the chip row is hidden whenever
     * the result is null or empty.
     */
    private void chooseNotifyPerson(List<PersonInfoBean.ListBean> list) {
        ChooseNotifyPeopleBottomDialog dialog = new ChooseNotifyPeopleBottomDialog("请选择通知人", list, new ChooseNotifyPeopleBottomDialog.OnCheckPerson() {
            @Override
            public void onCheckPerson(List<PersonInfoBean.ListBean> list) {
                mNotifyPeopleList.clear();
                if (list != null && list.size() != 0) {
                    mNotifyPeopleList.addAll(list);
                }
                mNotifyAdapter.notifyDataSetChanged();
                if (mNotifyPeopleList.size() == 0) {
                    llnotifypeople.setVisibility(View.GONE);
                } else {
                    llnotifypeople.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show(fragmentManager, "");
    }

    /**
     * Requests for this list are only issued from the click branch that creates
     * mChangeInfoBottomDialog, so the dialog exists by the time this runs.
     */
    @Override
    public void onGetChangeContentList(ChangeContentListBean bean) {
        mChangeInfoBottomDialog.setNotifyData(bean.getList());
    }

    /**
     * Checks run in a fixed order and the first missing item shows its toast and stops. Most
     * checks test field text rather than stored ids, so a prefilled description also passes.
     */
    private void submitRfidManagement() {


        if (mAlbumList.size() == 0) {
            ToastUtils.showShort("请上传图片");
            return;
        }
        if (TextUtils.isEmpty(etcontent.getText().toString())) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(rtchoosechangecontent.getText().toString())) {
            ToastUtils.showShort("请选择整改内容");
            return;
        }
        if (TextUtils.isEmpty(rtdangerlevel.getText().toString())) {
            ToastUtils.showShort("请选择隐患级别");
            return;
        }
        if (TextUtils.isEmpty(rteffectlevel.getText().toString())) {
            ToastUtils.showShort("请选择影响程度");
            return;
        }

        if (TextUtils.isEmpty(rtchoosechangepeople.getText().toString())) {
            ToastUtils.showShort("请指定整改人");
            return;
        }
        if (mNotifyPeopleList.size() == 0) {
            ToastUtils.showShort("请选择通知人");
            return;
        }
        if (TextUtils.isEmpty(rtchooselimittime.getText().toString())) {
            ToastUtils.showShort("请选择期限时间");
            return;
        }
        // Fires one upload per image without waiting. Completion is tracked by counting callbacks
        // in onUploadImage, and ids are joined in the order the callbacks arrive.
        showProgress();
        for (int i = 0; i < mAlbumList.size(); i++) {
            presenter.uploadImage(mAlbumList.get(i));
        }


    }


    /**
     * Ignores a null bean or list. Codes other than 1 and 2 do nothing.
     */
    @Override
    public void onGetPersonInfo(PersonInfoBean bean, int code) {
        if (bean == null || bean.getList() == null) {
            return;
        }
        switch (code) {
            case 1:
                chooseChangePerson(bean.getList());
                break;
            case 2:
                chooseNotifyPerson(bean.getList());
                break;
            default:
                break;
        }
    }

    /**
     * On success, posts refresh events for the management list and the top counter, opens the
     * inspection screen and closes this one. A non-success bean leaves the screen open.
     */
    @Override
    public void onAddManagementDetail(BaseBean bean) {
        if (bean == null) return;
        if (bean.isSuccess()) {
            ToastUtils.showShort(bean.getMessage());
            EventBusUtils.post(new MRfidRefreshManagementDelete(true));
            EventBusUtils.post(new MRefreshTopRfidNumDelete(true));
            ARouter.getInstance().build("/gov/route/rfid/inspection").navigation();
            finish();
        }
    }

    /**
     * Same as onAddManagementDetail, but it also posts the check-list refresh event because this
     * path creates a check record as well.
     */
    @Override
    public void onAddCheck(BaseBean bean) {
        if (bean == null) return;
        if (bean.isSuccess()) {
            ToastUtils.showShort(bean.getMessage());
            EventBusUtils.post(new MRfidRefreshManagementDelete(true));
            EventBusUtils.post(new MRfidRefreshCheckDelete(true));
            EventBusUtils.post(new MRefreshTopRfidNumDelete(true));
            ARouter.getInstance().build("/gov/route/rfid/inspection").navigation();
            finish();

        }
    }


    /**
     * Notify people are shown as wrapping chips in a flex row. Tapping a chip's delete child
     * removes that position and hides the row once it is empty.
     */
    private void initRvNotifyPeople() {
        mNotifyPeopleList = new ArrayList<>();
        FlexboxLayoutManager manager = new FlexboxLayoutManager();
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recycleNotifyPeople.setLayoutManager(manager);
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
     * Keeps only contents whose status is 0 and shows them read-only; the row checkbox is hidden
     * because nothing is selected here.
     */
    private void initCheckContentRV(List<AddRfidCheckBean.Contents> mCheckContentsList) {
        mContentList = new ArrayList<>();
        if (mCheckContentsList != null) {
            List<AddRfidCheckBean.Contents> list = new ArrayList<>();
            for (AddRfidCheckBean.Contents content : mCheckContentsList) {
                if (content.getStatus() == 0) {
                    list.add(content);
                }
            }
            mContentList.addAll(list);
        }
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setFocusable(true);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));

        mContentRv.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mContentAdapter = new BaseQuickAdapter<AddRfidCheckBean.Contents, BaseViewHolder>(R.layout.item_common_template, mContentList) {
            @Override
            protected void convert(BaseViewHolder helper, AddRfidCheckBean.Contents item) {
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);
                tv_name.setText(item.getContent());
                CheckBox checkBox = (CheckBox) helper.getView(R.id.check);
                checkBox.setVisibility(View.GONE);

            }
        };

        mContentRv.setAdapter(mContentAdapter);
    }

    private void initChooseAlbum(List<String> albumList) {
        // Copies the intent list into a new ArrayList, so the adapter and the later cast in the
        // preview route work on a list owned by this activity.
        this.mAlbumList = new ArrayList<>();
        if (albumList != null) {
            this.mAlbumList.addAll(albumList);
        }
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, AddRfidManagementActivity.this.mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View item, int position) {
                // Opens the shared preview screen with deletion enabled. A deletion comes back as
                // an event handled by onPreviewImageDeleteEvent.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // Passes the number of remaining slots; with 4 photos already chosen the picker
                // may add 9 - 4 = 5.
                CameraOrChooseDialog dialog = new CameraOrChooseDialog(AddRfidManagementActivity.this, MAX_ALBUM_SIZE - mAlbumList.size());

                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }


    /**
     * Removes by the position reported by the preview screen, on the main thread, then redraws the
     * grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mMPreviewImageDelete) {
        mAlbumList.remove(mMPreviewImageDelete.getPosition());
        mGridImageChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Code 0 adds the gallery picks as real file
        // paths, code 3 sends the camera capture to the photo editor, and the editor's result adds
        // the edited path.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 0:
                // 相册选图结果
                for (Uri uri : Matisse.obtainResult(data)) {
                    mAlbumList.add(FileUtils.getRealPath(uri));
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            case 3:
                // 拍照完成后进入图片编辑页
                ARouter.getInstance().build("/gov/route/edit/photo")
                        .withBoolean("IS_SAVE", false)
                        .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                        .navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                break;
            case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                // Only a non-empty edited path is added, but the grid is refreshed either way.
                if (data.getStringExtra("PHOTO_DATA") != null) {
                    String photoPath = data.getStringExtra("PHOTO_DATA");
                    if (!TextUtils.isEmpty(photoPath)) {
                        mAlbumList.add(photoPath);
                    }
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    /**
     * An empty id still advances the counter but is not appended, and a comma is only inserted
     * between ids. With three images returning "a", "" and "c", the string becomes "a,c" and the
     * third callback triggers addZDetail.
     */
    @Override
    public void onUploadImage(String fileId) {
        if (!TextUtils.isEmpty(fileId)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(fileId);
        }
        mUploadImageIndex++;
        if (mUploadImageIndex == mAlbumList.size()) {
            addZDetail();
        }
    }

    /**
     * Gathers the form values and the joined ids, then chooses the endpoint: combined check when
     * mAddCheckBean is set, otherwise a standalone management record with the same fields.
     */
    private void addZDetail() {

        String fileIds = mImageStringBuilder.toString();
        String description = etcontent.getText().toString();
        // Cleared first because this builder is a field; without the reset, ids from an earlier
        // attempt would be appended again.
        mNotifyId.setLength(0);
        for (PersonInfoBean.ListBean item : mNotifyPeopleList) {
            if (!TextUtils.isEmpty(mNotifyId)) {
                mNotifyId.append(",");
            }
            mNotifyId.append(item.getId());
        }
        String checkTime = rtchoosechecktime.getText().toString();
        String limitTime = rtchooselimittime.getText().toString();
        String uid = UserInfoBean.getSpUserId();
        if (mAddCheckBean != null) {
            // The management fields are passed in the same order as the addManagementDetail call
            // below, wrapped with the check bean in a base object and then in a request body.
            RfidBaseVO rfidBaseVO = new RfidBaseVO(mAddCheckBean, new AddRfidManagementBean(mProjectId, uid, useId, mType, mLevel, mExtend,
                    limitTime, mChangeManId, checkTime, mNotifyId.toString(), mIsPublish, description, fileIds, mRadioPath, mRadioTime));
            RfidBodyBean rfidBodyBean = new RfidBodyBean(rfidBaseVO);
            presenter.addCheck(rfidBodyBean);

        } else {
            presenter.addManagementDetail(mProjectId, uid, useId, mType, mLevel, mExtend,
                    limitTime, mChangeManId, checkTime, mNotifyId.toString(), mIsPublish, description, fileIds, mRadioPath, mRadioTime);
        }
    }

    /**
     * Dictated text replaces the description when anything was recognized. The clip id and
     * duration are stored only when both are present and non-zero, so the upload result and the
     * submitted values stay together.
     */
    @Override
    public void onUploadRadio(String fileId, int time) {
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        if (!TextUtils.isEmpty(fileId) && time != 0) {
            mRadioPath = fileId;
            mRadioTime = String.valueOf(time);
            rtvoice.setText(time + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The visibility checks keep repeated calls from showing or dismissing the shared loading
     * dialog twice.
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
     * Any presenter error shows its message and closes the loading dialog that submit opened.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
        hideProgress();
    }

    @Override
    protected AddRfidQualityMPresenter createPresenter() {
        return new AddRfidQualityMPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Cancels any session in progress before destroying the recognizer, so no callbacks reach
        // this finished activity.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }

    /**
     * Press starts recording and release or cancel stops it; every other action is ignored and the
     * method always returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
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

    /**
     * Needs storage access for the wav file and microphone access for recording. Denial only shows
     * a toast and nothing is recorded.
     */
    private void startVoice() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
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

    /**
     * Recording is skipped when external storage is unavailable, because the recognizer writes its
     * audio to a file there.
     */
    private void dsAudio() {
        // 判断手机是否拥有SD卡，没有则不存储音频文件
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();

    }

    /**
     * Each call clears the text buffer and builds a fresh recognizer for cloud Mandarin dictation.
     * It returns JSON results, ends after 5000 ms of trailing silence and saves the audio as a wav
     * file at a timestamp-named path.
     */
    public void voice2Text() {
        mStringBuilder.setLength(0);
        //1.创建SpeechRecognizer对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i == ErrorCode.SUCCESS) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
//2.设置听写参数
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);// 清空参数
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");// 设置听写语言  zh_cn  en_us
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");// 设置引擎方式：cloud  local
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");// 设置听写结果领域
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");// 设置口音
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");//设置前后端点：后端点静默检测时间，单位ms
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");//设置结果返回格式
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");// 设置音频保存格式
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, mRecordPath);// 设置音频保存路径
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // Duration is measured from the start of detected speech, not from the button
                // press.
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
                if (results != null) {
                    // Every partial result is parsed and appended to the buffer; only the last one
                    // triggers the duration check and the upload.
                    String text = MscUtil.parseVoice(results.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // The elapsed milliseconds are truncated to whole seconds, so 12,800 ms
                        // becomes 12. Anything over 30 is rejected and the previous accepted path
                        // is restored; otherwise the file is uploaded.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int time = (int) (mRecordTime / 1000);
                        if (time > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                        } else {
                            if (FileUtils.isFile(mRecordPath)) {
                                mLastRecordPath = mRecordPath;
                                presenter.uploadRadio(mRecordPath, time);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "recognizer result : null");
                }
            }

            // Errors only hide the recording indicator, so no clip is uploaded and the buffered
            // text is not copied into the description.
            @Override
            public void onError(SpeechError speechError) {
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // 会话创建成功时 bundle 中含有 session id
                if (SpeechEvent.EVENT_SESSION_ID == i) {
                    // The bundle is read only for the session-created event, which carries the
                    // session id.
                    String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    /**
     * Uses a new player for each playback, prepared asynchronously and started once ready. The
     * player is released when playback completes or when setting the data source fails.
     */
    private void playRecord(String path) {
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
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Only stops listening; the final recognition result still arrives through onResult, which
     * performs the duration check and the upload.
     */
    private void stopVoice() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }


}
