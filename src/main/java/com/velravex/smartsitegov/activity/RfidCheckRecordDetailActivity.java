/*
 * Drives one RFID device inspection from loading to submission. The label number from the
 * launching intent starts a chain: device info is requested, its callback fills the header fields
 * and requests the checklist, and that callback fills the list the user toggles. The user can
 * attach up to nine photos and dictate notes by holding the voice area, which records a wav file
 * and uploads it. On submit the fields are checked and the check is built. Photos are uploaded in
 * parallel, and onUploadImage counts the answers, so uploadAlbum must reset the shared builder and
 * counter before each round.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.request.AddRfidCheckBean;
import com.velravex.smartsitegov.bean.request.RfidBaseVO;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;
import com.velravex.smartsitegov.message.MRefreshTopRfidNumDelete;
import com.velravex.smartsitegov.message.MRfidRefreshCheckDelete;
import com.velravex.smartsitegov.presenter.IRfidCheckRecordDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidCheckRecordDetailPresenter;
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
 * Reached through the ARouter path; callers pass the label number under LABEL_NO, and init reads
 * it from there.
 */
@Route(path = "/gov/route/rfid/record/detail")
public class RfidCheckRecordDetailActivity extends BaseActivity<RfidCheckRecordDetailPresenter> implements
        IRfidCheckRecordDetailPresenter.IRfidCheckRecordDetailView,
        View.OnClickListener, View.OnTouchListener {
    private static final String TAG = RfidCheckRecordDetailActivity.class.getSimpleName();
    /**
     * Intent key for the label number, reused as the key when the check is forwarded to the
     * add-management screen.
     */
    public static final String LABEL_NO = "LABEL_NO";
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * Checklist rows whose check flag is flipped in place by row taps and read back at submit to
     * build each item's status.
     */
    private List<CheckContentListBean.ListBean> mList;
    private TextView tvtag;
    private TextView tvdevicename;
    private TextView tvprojectname;
    private TextView tvusename;
    private TextView tvusetime;
    private Button bsubmit;
    private String labelNo;
    private RecyclerView mChoosePhotoRecycle;
    private EditText etcontent;
    private RTextView rtvoice;
    /**
     * Set only by onUploadRadio after an upload with a non-empty path and non-zero time; until
     * then it stays null and goes into the check as is.
     */
    private String mRadioPath;
    private String mRadioTime;
    /**
     * Built anew on every submit; onUploadImage later writes the joined photo paths into it before
     * sending or forwarding it.
     */
    private AddRfidCheckBean mAddCheckBean;
    /**
     * Comma-joined paths returned by photo uploads, for example "a,b,c" after three uploads;
     * cleared by uploadAlbum before each round.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Counts upload callbacks, not successes; the round completes when it equals the number of
     * chosen photos.
     */
    private int mUploadImageIndex = 0;
    private SmartGridImageChooseAdapter mGridImageChooseAdapter;
    /**
     * Cap on chosen photos; the pick dialog is given what remains below it.
     */
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Local paths of chosen photos, shared by reference with the grid adapter and the preview
     * screen; deletions arrive as positions into this list.
     */
    private List<String> mAlbumList;
    private LinearLayout llshowvoice;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    private TextView tvtextnum;
    /**
     * Used only to build the initial counter label "0/500".
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    /**
     * Created anew by each voice2Text call and torn down in onDestroy; null until the first
     * recording starts.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Accumulates recognized text fragments of one session; cleared when a session starts and
     * copied into the note field by onUploadRadio.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private AnimationDrawable mRecordAnimation;
    /**
     * Holds the start timestamp from onBeginOfSpeech, then is overwritten with the elapsed
     * milliseconds on the last result.
     */
    private long mRecordTime;
    private String mRecordPath;
    /**
     * Path of the last recording that was uploaded; restored into mRecordPath when a new recording
     * is rejected as too long.
     */
    private String mLastRecordPath;
    private String projectId;
    /**
     * Device use id from the device info callback; stays 0 if the info never arrives.
     */
    private int useId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_check_record_detail);
    }

    @Override
    protected void onDestroy() {
        // Cancel before destroy so an active session stops first; nulling the field keeps
        // stopVoice from touching a destroyed recognizer.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }

    @Override
    protected RfidCheckRecordDetailPresenter createPresenter() {
        return new RfidCheckRecordDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        mRv = findViewById(R.id.recycle_view);
        tvtag = findViewById(R.id.tv_tag);
        tvdevicename = findViewById(R.id.tv_device_name);
        tvprojectname = findViewById(R.id.tv_project_name);
        tvusename = findViewById(R.id.tv_use_name);
        tvusetime = findViewById(R.id.tv_use_time);
        bsubmit = findViewById(R.id.b_submit);
        bsubmit.setOnClickListener(this);
        mChoosePhotoRecycle = findViewById(R.id.recycle_choose_photo);
        etcontent = findViewById(R.id.et_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        tvtextnum = findViewById(R.id.tv_text_num);
        tvtextnum.setText("0/" + MAX_INPUT_TEXT_NUM);
        llshowvoice = findViewById(R.id.ll_show_voice);
        // Holding this view records: the touch handler starts recognition on press and stops it on
        // release or cancel.
        llshowvoice.setOnTouchListener(this);
        reviewvoicerl = findViewById(R.id.review_voice_rl);
        reviewvoiceicon = findViewById(R.id.review_voice_icon);
        // The cast assumes the layout gives this icon an AnimationDrawable; any other drawable
        // would throw here.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Without an intent, the lists and adapters are never set up and no data is requested.
        if (intent == null) {
            return;
        }
        labelNo = intent.getStringExtra(LABEL_NO);
        if (!TextUtils.isEmpty(labelNo)) {
            tvtag.setText(labelNo);
        }
        // The list and adapter must exist before loadData, because its callbacks clear and fill
        // mList and refresh mAdapter.
        initView();
        initChooseAlbum();
        loadData();
    }

    private void initChooseAlbum() {
        mAlbumList = new ArrayList<>();
        mChoosePhotoRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoosePhotoRecycle.addItemDecoration(new SpacesItemDecoration(0, 0, ResourceUtils.getDimen(R.dimen.x20), 0));
        // The adapter gets mAlbumList itself, so adding to or removing from the list and then
        // notifying is enough to update the grid.
        mGridImageChooseAdapter = new SmartGridImageChooseAdapter(this, mAlbumList, MAX_ALBUM_SIZE);
        mChoosePhotoRecycle.setAdapter(mGridImageChooseAdapter);
        mGridImageChooseAdapter.setOnItemClickListener(new SmartGridImageChooseAdapter.OnItemClickListener() {
            @Override
            public void onCommonItemClick(View view, int position) {
                // Opens the preview with deletion allowed; a deletion comes back as an
                // MPreviewImageDelete event carrying the index. The cast holds because mAlbumList
                // is created as an ArrayList.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
            }

            @Override
            public void onPickImageClick() {
                // The dialog is told how many more photos fit: with 7 chosen it gets 9 - 7 = 2.
                CameraOrChooseDialog dialog = new CameraOrChooseDialog(RfidCheckRecordDetailActivity.this,
                        MAX_ALBUM_SIZE - mAlbumList.size());
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete event) {
        // Removes by index, so the preview's position must still match this list's order.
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
            // images picked from the album
            case 0:
                // Each picked Uri is turned into a file path before it joins the list.
                List<Uri> uris = Matisse.obtainResult(data);
                for (Uri uri : uris) {
                    mAlbumList.add(FileUtils.getRealPath(uri));
                }
                mGridImageChooseAdapter.notifyDataSetChanged();
                break;
            // photo taken with the camera, open it for editing
            case 3:
                // The raw camera shot is not added directly; it goes to the photo editor, whose
                // result returns under EDIT_PHOTO_REQUEST_CODE.
                ARouter.getInstance().build("/gov/route/edit/photo")
                        .withBoolean("IS_SAVE", false)
                        .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                        .navigation(RfidCheckRecordDetailActivity.this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                break;
            // edited photo returned
            case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                // A missing or empty edited path adds nothing, but the grid is refreshed either
                // way.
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

    @Override
    public void onUploadImage(String imagePath, int type, List<AddRfidCheckBean.Contents> mcheckcontentlist) {
        // An empty path is left out of the joined string yet still counted below, so a round can
        // finish with fewer paths than photos.
        if (!TextUtils.isEmpty(imagePath)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(imagePath);
        }
        // With three photos, the third callback brings the counter to 3 == size; only then is the
        // joined string stored and the submission continued.
        mUploadImageIndex++;
        if (mUploadImageIndex == mAlbumList.size()) {
            mAddCheckBean.setPhotos(mImageStringBuilder.toString());
            // Types 1 and 2 send the check straight to the server; type 3 forwards the check,
            // checklist and photo list to the add-management screen and closes this one.
            switch (type){
                case 1:
                case 2:
                    RfidBodyBean bean = new RfidBodyBean(new RfidBaseVO(mAddCheckBean, null));
                    presenter.addCheck(bean);
                    break;
                case 3:
                    ARouter.getInstance().build("/route/rfid/add/management")
                            .withSerializable("CHECK_INFO",mAddCheckBean)
                            .withSerializable(LABEL_NO,labelNo)
                            .withSerializable("CHECK_CONTENTS_LIST", (Serializable) mcheckcontentlist)
                            .withSerializable("CHECK_ALBUM_LIST", (Serializable) mAlbumList)
                            .navigation();
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Uploads the chosen photos, and onUploadImage goes on with this type once the last one has
     * answered. Returns false when no photo is chosen.
     */
    private boolean uploadAlbum(int type, List<AddRfidCheckBean.Contents> contentsList) {
        // With no photos, false tells the caller to carry on by itself with the photo field as it
        // already is.
        if (mAlbumList.size() == 0) {
            return false;
        }
        // Reset before any upload starts, so paths and counts from an earlier submit cannot leak
        // into this round.
        mImageStringBuilder.setLength(0);
        mUploadImageIndex = 0;
        for (String path : mAlbumList) {
            // All uploads are started at once; answers may arrive in any order, which is why only
            // a counter tracks them.
            presenter.uploadImage(path, type, contentsList);
        }
        return true;
    }

    private void initView() {
        mList = new ArrayList<>();
        // Nested scrolling is turned off for the checklist.
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new CommonItemDecoration(this, 1,
                getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<CheckContentListBean.ListBean,
                BaseViewHolder>(R.layout.item_common_template, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CheckContentListBean.ListBean item) {
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setText(item.getContent());
                CheckBox checkBox = helper.getView(R.id.check);
                // The checkbox and the text color both follow the row's check flag, so a rebind
                // after notify shows the toggled state.
                if (item.isCheck()) {
                    checkBox.setChecked(true);
                    tvName.setTextColor(getResources().getColor(R.color.color_2e7bb3));
                } else {
                    checkBox.setChecked(false);
                    tvName.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row flips its flag, then the whole list is refreshed.
                if (mList.get(position).isCheck()) {
                    mList.get(position).setCheck(false);
                } else {
                    mList.get(position).setCheck(true);
                }
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.b_submit:
                // These header fields are filled only by onGetRfidCheckInfo, so submit is refused
                // until device info has loaded.
                if (TextUtils.isEmpty(tvdevicename.getText().toString().trim())) {
                    ToastUtils.showShort("设备名称为空，不能提交");
                    return;
                }
                if (TextUtils.isEmpty(tvprojectname.getText().toString().trim())) {
                    ToastUtils.showShort("项目名称为空，不能提交");
                    return;
                }
                if (TextUtils.isEmpty(tvusename.getText().toString().trim())) {
                    ToastUtils.showShort("巡检人为空，不能提交");
                    return;
                }
                if (TextUtils.isEmpty(tvusetime.getText().toString().trim())) {
                    ToastUtils.showShort("巡检时间为空，不能提交");
                    return;
                }
                // An empty checklist blocks submit, as when the checklist request failed or
                // returned no rows.
                if (mList==null||mList.size()==0) {
                    ToastUtils.showShort("检查内容为空，不能提交");
                    return;
                }
                List<AddRfidCheckBean.Contents> checkcontentlist = new ArrayList<>();
                // Each row becomes a Contents entry with status 1 when checked and 0 when not.
                for(CheckContentListBean.ListBean mListBean: mList){
                    mListBean.isCheck();
                    checkcontentlist.add(new AddRfidCheckBean.Contents(mListBean.getContent(), mListBean.isCheck()? 1 : 0));
                }

                // The photo field takes whatever mImageStringBuilder holds at this moment. With
                // photos chosen, uploadAlbum sets it once they are uploaded.
                mAddCheckBean = new AddRfidCheckBean(projectId, UserInfoBean.getSpUserId(),labelNo,
                        useId,UserInfoBean.getLongitude(), UserInfoBean.getLatitude(),"",mImageStringBuilder.toString(),etcontent.getText().toString(),mRadioPath,mRadioTime,checkcontentlist);
                // The first unchecked item opens the dialog and the return ends the click; with
                // five items and two unchecked, the dialog still shows once.
                for (AddRfidCheckBean.Contents contents : checkcontentlist){
                    if (contents.getStatus()==0) {
                        // Final copy so the dialog's anonymous listeners can capture the list.
                        final List<AddRfidCheckBean.Contents> finalMcheckcontentlist = checkcontentlist;
                        new ConfirmDialogFragment().setTitle("当前检查内容存在不合格,是否跳转到新增页面")
                                .setCancelClick("不跳转", new OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick(View view, String content) {
                                        // Negative button: submit as type 2; when photos exist,
                                        // onUploadImage submits once they are all answered.
                                        if (uploadAlbum(2, finalMcheckcontentlist)) {
                                            return;
                                        }
                                        RfidBodyBean bean = new RfidBodyBean(new RfidBaseVO(mAddCheckBean,null));
                                        presenter.addCheck(bean);
                                    }
                                }).setConfirmClick("跳转", new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(View view, String content) {
                                // Positive button: type 3; with photos, onUploadImage forwards
                                // after the uploads, otherwise the check is forwarded right away
                                // with its current photo field.
                                if (uploadAlbum(3, finalMcheckcontentlist)) {
                                    return;
                                }
                                ARouter.getInstance().build("/route/rfid/add/management")
                                        .withSerializable("CHECK_INFO",mAddCheckBean)
                                        .withSerializable(LABEL_NO,labelNo)
                                        .withSerializable("CHECK_CONTENTS_LIST", (Serializable) finalMcheckcontentlist)
                                        .withSerializable("CHECK_ALBUM_LIST", (Serializable) mAlbumList)
                                        .navigation();
                                finish();
                            }
                        }).show(getSupportFragmentManager(), "");
                        return;
                    }
                }
                // Every item checked: submit as type 1, directly when there are no photos.
                if (uploadAlbum(1, checkcontentlist)) {
                    return;
                }
                RfidBodyBean bean = new RfidBodyBean(new RfidBaseVO(mAddCheckBean,null));
                presenter.addCheck(bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddCheck(BaseBean baseBean) {
        // A null or unsuccessful result keeps the user on this screen; nothing is shown for a
        // failure here.
        if (baseBean == null) {
            return;
        }
        if (baseBean.isSuccess()){
            ToastUtils.showShort(baseBean.getMessage());
            // Two refresh events go out for other screens before this one opens the inspection
            // route and closes.
            EventBusUtils.post(new MRfidRefreshCheckDelete(true));
                EventBusUtils.post(new MRefreshTopRfidNumDelete(true));
            ARouter.getInstance().build("/gov/route/rfid/inspection").navigation();
            finish();
        }
    }

    private void loadData() {
        // First request of the load chain; the label number may be null if the intent carried
        // none.
        presenter.getRfidCheckInfo(labelNo);
    }

    @Override
    public void onGetRfidCheckInfo(RfidDevicesInfo rfidDevicesInfo) {
        if (rfidDevicesInfo == null) {
            return;
        }
        // Kept for the check built at submit.
        useId = rfidDevicesInfo.getUseId();
        projectId = rfidDevicesInfo.getProjectId();
        tvdevicename.setText(rfidDevicesInfo.getName());
        tvprojectname.setText(rfidDevicesInfo.getProjectName());
        // The inspection time is the moment the device info arrives, and the inspector is the
        // stored user.
        tvusetime.setText(TimeUtils.getNowString());
        tvusename.setText(UserInfoBean.getSpUserName());
        // Asks for this device type's checklist, which arrives in onGetCheckContentList.
        presenter.getCheckContentList(3, 2, rfidDevicesInfo.getDeviceType());
    }

    @Override
    public void onGetCheckContentList(CheckContentListBean checkContentListBean) {
        if (checkContentListBean == null) {
            return;
        }
        // Replaces rather than appends, so a repeated load does not duplicate rows.
        mList.clear();
        mList.addAll(checkContentListBean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        // The dialog belongs to the base class and may be null; the checks avoid showing it twice
        // or dismissing it when hidden.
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
    }

    @Override
    public void onUploadRadio(String path, int time) {
        // Recognized text overwrites the note field, and only once the audio upload has answered.
        if (!TextUtils.isEmpty(mStringBuilder)) {
            etcontent.setText(mStringBuilder);
        }
        // Only an upload with a path and a non-zero duration is kept; the voice label then shows
        // the seconds, for example "12s".
        if (!TextUtils.isEmpty(path) && time != 0) {
            mRadioPath = path;
            mRadioTime = String.valueOf(time);
            rtvoice.setText(time + "s");
            rtvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press starts recognition; release or cancel stops it, and moves are ignored.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startVoice();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                stopVoice();
                break;
            case MotionEvent.ACTION_UP:
                stopVoice();
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    private void startVoice() {
        // Permissions are requested on every press; recording starts only when storage and
        // microphone are granted, otherwise a toast asks for them.
        AndPermission.with(this).runtime().permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO).onGranted(
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        dsAudio();
                    }
                }).onDenied(
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showShort("请开启相关录音权限！");
                    }
                }).start();
    }

    /**
     * 检查SD卡后开始语音识别
     */
    private void dsAudio() {
        // Recording goes to a file, so it needs external storage; without it, no session starts.
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort("没有SD卡");
            return;
        }
        voice2Text();
    }
    public void voice2Text() {
        // 清空内存数据
        mStringBuilder.setLength(0);
        // 初始化识别无UI识别对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            // Only a successful init is logged; a failing code is not acted on here.
            @Override
            public void onInit(int code) {
                if (code == ErrorCode.SUCCESS) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });
        // 清空参数
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置识别引擎
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // Cloud recognition of Mandarin dictation, with results returned as JSON.
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        //普通话
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // A trailing silence of 5000 ms ends the session on its own.
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        // 返回结果格式
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // A timestamped name gives each session its own wav file instead of overwriting the
        // previous one.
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
                    // Each partial result is parsed to plain text and appended, so the full
                    // sentence is ready when the last one arrives.
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        // Elapsed time since speech began: a start at 1000 ms and a last result at
                        // 13500 ms give 12500 ms, truncated to 12 s.
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int time = (int) (mRecordTime / 1000);
                        // 31 s or more is rejected and the path falls back to the last uploaded
                        // file; exactly 30 s passes.
                        if (time > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        // Only an existing file is uploaded, and it becomes the fallback for a
                        // later rejected recording.
                        if (FileUtils.isFile(mRecordPath)) {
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
                // Hides the recording indicator as soon as speech ends, before the final result
                // arrives.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onBeginOfSpeech() {
                // Timing starts when speech is detected, not when the view is pressed.
                mRecordTime = System.currentTimeMillis();
                reviewvoicerl.setVisibility(View.VISIBLE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.start();
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // On an error the indicator is hidden, and no upload happens for this session.
                reviewvoicerl.setVisibility(View.GONE);
                if (mRecordAnimation != null) {
                    mRecordAnimation.stop();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // 获取与云端的会话id
                if (SpeechEvent.EVENT_SESSION_ID == i) {
                    String sid = bundle.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    /**
     * Plays a file asynchronously: playback starts once prepared, and the player is released when
     * it completes or when setting the source throws.
     */
    private void playRecord(String mRecordPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mRecordPath);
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
     * 停止语音识别
     */
    private void stopVoice() {
        // 停止录音
        if (mSpeechRecognizer != null) {
            // Stopping ends recording, while the final result still arrives through onResult; the
            // null check covers a release before any session was created.
            mSpeechRecognizer.stopListening();
        }
    }
}
