/*
 * Shows the measurement form for one component, built from a ConstructBean passed in its
 * arguments, and sends the result through BeginMeasureFragmentPresenter. onViewCreated runs
 * initView first, then loadData, because loadData fills the list and the array that initView's
 * adapter reads. Users can add up to nine photos, record a voice note that is turned into text,
 * and open a sample image or a BIM model list. Presenter results come back through the view
 * callbacks. The host calls submit(), which uploads the photos one by one, counts the callbacks in
 * onUploadImage, and then lets submitInfo send or cache the record. EventBus is registered in
 * onCreate and unregistered in onDestroy, so preview-delete events reach this page while it
 * exists.
 */
package com.velravex.smartsitegov.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseFragment;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.FileUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.GsonUtils;
import com.base.util.util.NetworkUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.SPUtils;
import com.base.util.util.TimeUtils;
import com.base.util.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.msc.MscUtil;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.BeginMeasureActivity;
import com.velravex.smartsitegov.activity.DSWebActivity;
import com.velravex.smartsitegov.activity.LabelActivity3;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.ModelInfoBean;
import com.velravex.smartsitegov.bean.PrintBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructCodeInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.IdBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.bean.realmeasurepost.PropertyBean;
import com.velravex.smartsitegov.message.MNotifyUpdateNumDelete;
import com.velravex.smartsitegov.message.MRefreshMeasureCheckDelete;
import com.velravex.smartsitegov.message.MRefreshMeasurePushDelete;
import com.velravex.smartsitegov.presenter.IBeginMeasureFragmentPresenter;
import com.velravex.smartsitegov.presenterimpl.BeginMeasureFragmentPresenter;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.codenumview.VerificationCodeView;
import com.velravex.smartsitegov.view.dialog.ImageDialogFragment;
import com.velravex.smartsitegov.view.dialog.KeyValueDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the presenter view callbacks, it handles clicks for photos, preview, print, voice
 * playback and BIM, and touch events on the voice strip for push-to-talk recording.
 */
public class BeginMeasureFragment extends BaseFragment<BeginMeasureFragmentPresenter> implements IBeginMeasureFragmentPresenter.IBeginMeasureFragmentView, View.OnClickListener, View.OnTouchListener {

    /**
     * getInstance writes these argument keys and loadData reads them back; index, model_id and
     * element_Id use literal keys instead.
     */
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String FLOOR_ID = "FLOOR_ID";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String DATA = "DATA";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    private static final String TAG = "BeginMeasureFragment";
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private ImageView mImage;
    private RelativeLayout mRtZoom;

    private String mImageUrl;
    private int mIndex;
    private String mProjectId;
    private String mFloorId;
    private String mTypeId;
    public ConstructBean mData;
    public String mProjectName;
    private List<ConstructBean.PropertyListBean> mPropertyListBeansList;
    private TextView mTvCode;
    private ImageView mIvPhoto;
    private ImageView mIvShow;
    private ImageView mIvPrint;
    private TextView mTvNum;
    private EditText mEditText;
    /**
     * Upper limit on attached photos; the photo click passes the remaining count to the picker
     * dialog.
     */
    private int MAX_ALBUM_SIZE = 9;
    /**
     * Limit on the trimmed length of the remark text, enforced in afterTextChanged.
     */
    private int MAX_INPUT_TEXT_NUM = 500;
    private List<String> mAlbumList;
    /**
     * Collects the recognised text of one recording; voice2Text clears it at the start of each
     * session and onUploadRadio copies it into the remark box.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Comma-joined URLs of the uploaded photos; submit empties it before each run of uploads.
     */
    private StringBuilder mImageStringBuilder = new StringBuilder();
    /**
     * Counts upload callbacks so submitInfo runs once, when the count equals the photo count.
     */
    private int mUploadImageIndex = 0;
    private LinearLayout liVoice;
    private RTextView mRtVoice;
    /**
     * Check count returned by the server on submit; it is printed on the label.
     */
    public int mCheckTimes;
    private RelativeLayout reviewvoicerl;
    private ImageView reviewvoiceicon;
    private AnimationDrawable mRecordAnimation;
    private SpeechRecognizer mSpeechRecognizer;

    /**
     * 最后一条语音文件路径
     */
    private String mLastRecordPath;
    /**
     * Path of the current recording; it falls back to mLastRecordPath when a recording is rejected
     * as too long, so playback keeps the last accepted file.
     */
    private String mRecordPath;
    /**
     * Measurement id returned by a successful online submit; the print label uses it.
     */
    public String mMeasureIdSz;
    /**
     * Holds the start time in ms while recording, then the elapsed ms once the last result
     * arrives.
     */
    private long mRecordTime;
    /**
     * Uploaded voice path and its length in seconds as text, set by onUploadRadio and sent with
     * the record; both stay null if nothing was uploaded.
     */
    private String mRadioPath;
    private String mRadioTime;
    private LinearLayout mBimLayout;
    private TextView mRtBim;
    public String modelId;
    public String elementId;
    private TextView mRtBim_;
    /**
     * One slot per property row, sized in loadData and filled by the adapter at each row's
     * position; submit and submitInfo read the slots in the same order as mPropertyListBeansList.
     */
    private VerificationCodeView[] mVerificationCodeViewList;

    /**
     * Packs every value into the arguments Bundle so it is restored with the fragment; the
     * ConstructBean goes in as a Serializable.
     */
    public static BeginMeasureFragment getInstance(int index, String projectId,
                                                   String floorId,
                                                   String typeId, String imageUrl, ConstructBean data, String projectName,String model_id,String element_Id) {
        BeginMeasureFragment measureFragment = new BeginMeasureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString(PROJECT_ID, projectId);
        bundle.putString(FLOOR_ID, floorId);
        bundle.putString(TYPE_ID, typeId);
        bundle.putString(IMAGE_URL, imageUrl);
        bundle.putSerializable(DATA, data);
        bundle.putString(PROJECT_NAME, projectName);
        bundle.putString("model_id",model_id);
        bundle.putString("element_Id",element_Id);
        measureFragment.setArguments(bundle);
        return measureFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onPreviewImageDeleteEvent to receive deletions from the image
        // preview.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_begin_measure, container, false);
    }


    @Override
    protected void findViews(View rootView) {
        mRtZoom = rootView.findViewById(R.id.rt_zoom);
        // The zoom icon stays hidden until loadData finds a non-empty image URL.
        mRtZoom.setVisibility(View.INVISIBLE);
        mImage = rootView.findViewById(R.id.iv_image);
        mImage.setOnClickListener(this);
        mTvCode = rootView.findViewById(R.id.tv_code);
        mTvCode.setText("");
        mRv = rootView.findViewById(R.id.recycle_view);

        mIvPhoto = rootView.findViewById(R.id.iv_photo);
        mIvPhoto.setOnClickListener(this);
        mIvShow = rootView.findViewById(R.id.iv_show);
        mIvShow.setOnClickListener(this);
        mIvPrint = rootView.findViewById(R.id.iv_print);
        mIvPrint.setOnClickListener(this);

        mTvNum = rootView.findViewById(R.id.tv_text_num);
        mEditText = rootView.findViewById(R.id.et_content);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the text once its trimmed length passes the limit, then shows the trimmed
                // count; for example, 503 trimmed characters lose positions 500 to 503 and the
                // counter reads 500/500.
                if (s.toString().trim().length() > MAX_INPUT_TEXT_NUM) {
                    s.delete(MAX_INPUT_TEXT_NUM, s.toString().trim().length());
                }
                mTvNum.setText(s.toString().trim().length() + "/" + MAX_INPUT_TEXT_NUM);
            }
        });
        liVoice = rootView.findViewById(R.id.ll_show_voice);
        // Pressing this strip records and releasing it stops; tapping rt_voice replays the last
        // recording.
        liVoice.setOnTouchListener(this);
        mRtVoice = rootView.findViewById(R.id.rt_voice);
        mRtVoice.setOnClickListener(this);
        reviewvoicerl = rootView.findViewById(R.id.review_voice_rl);
        reviewvoiceicon = rootView.findViewById(R.id.review_voice_icon);
        // The layout's image must be an AnimationDrawable, or this cast throws ClassCastException.
        mRecordAnimation = (AnimationDrawable) reviewvoiceicon.getDrawable();

        mBimLayout = rootView.findViewById(R.id.ll_bim);
        mBimLayout.setOnClickListener(this);
        mRtBim = rootView.findViewById(R.id.rt_bim);
        mRtBim_ = rootView.findViewById(R.id.rt_bim_);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }


    private void initView() {
        mAlbumList = new ArrayList<>();
        mPropertyListBeansList = new ArrayList<>();
        // The adapter wraps mPropertyListBeansList itself, so loadData only changes that list and
        // calls notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<ConstructBean.PropertyListBean, BaseViewHolder>(R.layout.item_construct_measure, mPropertyListBeansList) {
            @Override
            protected void convert(BaseViewHolder helper, ConstructBean.PropertyListBean item) {
                RTextView rtSimple = helper.getView(R.id.rt_construct_egg);
                rtSimple.setIconNormal(null);
                helper.setText(R.id.tv_title, item.getProperty());
                helper.addOnClickListener(R.id.rt_construct_egg);
                VerificationCodeView view = helper.getView(R.id.code);
                // Each row's input is sized by the property's cells value.
                view.setEtNumber(item.getCells());
                // When a row's input is complete, focus moves to the next row; with three rows,
                // finishing row 0 focuses row 1, and finishing row 2 does nothing because 3 <= 2
                // is false.
                view.setInputCompleteNextListener(new VerificationCodeView.InputCompleteNextListener() {
                    @Override
                    public void inputComplete() {
                        if (helper.getAdapterPosition()+1<=mVerificationCodeViewList.length-1){
                            mVerificationCodeViewList[helper.getAdapterPosition()+1].getVerificationCodeViewRequestFocus();
                        }
                    }
                });
                mVerificationCodeViewList[helper.getAdapterPosition()] = view;
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new CommonItemDecoration(getContext(),
                1,
                getContext().getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);

        mRv.setAdapter(mAdapter);
        // The sample button asks the presenter for the property's example, which returns in
        // onGetSimple.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.getSimple(mPropertyListBeansList.get(position).getId());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete mPreviewImageDelete) {
        // Every page is registered, but only the page on show opened the preview.
        if (!getUserVisibleHint()) {
            return;
        }
        // Removes the photo at the position deleted in the preview, then shows the new last photo
        // as the thumbnail, or hides the thumbnail if none remain.
        mAlbumList.remove(mPreviewImageDelete.getPosition());
        if (mAlbumList.size() == 0) {
            mIvShow.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImageRoundCorner(getContext(), mAlbumList.get(mAlbumList.size() - 1), mIvShow, 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20: 打印标签返回
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Marks the component as printed after the label screen opened by the print click
            // returns OK.
            mData.setHasPrint(true);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Album picker result: every chosen Uri is turned into a file path and added, and
                // the newest photo becomes the thumbnail.
                case 0:
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    for (Uri uri : mSelected) {
                        mAlbumList.add(FileUtils.getRealPath(uri));
                    }
                    GlideUtils.loadImageRoundCorner(getActivity(), mAlbumList.get(mAlbumList.size() - 1), mIvShow, 10);
                    mIvShow.setVisibility(View.VISIBLE);
                    break;
                // BIM model picker result: the JSON is parsed into ModelInfoBean, and its model id
                // and uuid fill the two BIM labels that submitInfo later reads.
                case Const.ConstantCode.SELECT_MODEL_INTENT_CODE:
                    String selected_json = data.getStringExtra("selected_json");
                    Log.e("json", "json : " + selected_json);
                    Gson gson = new Gson();
                    ModelInfoBean modelInfoBean = gson.fromJson(selected_json, ModelInfoBean.class);
                    mRtBim.setText(modelInfoBean.getNameValuePairs().getModelId());
                    mRtBim_.setText(modelInfoBean.getNameValuePairs().getUuid());
                    break;
                // Camera result: the cached camera file is opened in the photo editor, whose
                // result arrives under EDIT_PHOTO_REQUEST_CODE below.
                case 3:
                    ARouter.getInstance()
                            .build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(getActivity(), Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    // Adds the edited photo only when its path is non-empty; the thumbnail is
                    // refreshed only if the list has at least one photo.
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String absoluteFile = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(absoluteFile)) {
                            mAlbumList.add(absoluteFile);
                        }
                    }
                    if (!mAlbumList.isEmpty()) {
                        GlideUtils.loadImageRoundCorner(getActivity(), mAlbumList.get(mAlbumList.size() - 1), mIvShow, 10);
                        mIvShow.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onGetConstructDetailByCode(ConstructCodeInfoBean data) {

    }

    @Override
    public void onGetSimple(ExampleBean data) {
        // Shows the sample image of the property whose sample button was clicked; a null result
        // shows nothing.
        if (data != null) {
            ImageDialogFragment imageDialogFragment = new ImageDialogFragment()
                    .setImageUrl(data.getSample());
            imageDialogFragment.show(getChildFragmentManager(), "");
        }
    }

    /**
     * Reads every argument into fields and fills the views; mData must be non-null, because its
     * component code and property list are read without a check.
     */
    private void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mImageUrl = arguments.getString(IMAGE_URL);
            // The image load is always attempted, but the zoom icon appears only for a non-empty
            // URL.
            GlideUtils.loadImageView(getContext(), mImageUrl, mImage);
            if (!TextUtils.isEmpty(mImageUrl)) {
                mRtZoom.setVisibility(View.VISIBLE);
            } else {
                mRtZoom.setVisibility(View.INVISIBLE);
            }
            mIndex = arguments.getInt("index", 0);
            mProjectId = arguments.getString(PROJECT_ID);
            mFloorId = arguments.getString(FLOOR_ID);
            mTypeId = arguments.getString(TYPE_ID);
            mData = (ConstructBean) arguments.getSerializable(DATA);
            mProjectName = arguments.getString(PROJECT_NAME);
            modelId = arguments.getString("model_id");
            elementId = arguments.getString("element_Id");
            mRtBim.setText(modelId);
            mRtBim_.setText(elementId);
            mTvCode.setText(StringUtil.formatRealMeasure(mData.getComponentCode()));
            mPropertyListBeansList.clear();
            mPropertyListBeansList.addAll(mData.getPropertyList());
            // The array has one slot per property, so in submitInfo view i pairs with property i.
            mVerificationCodeViewList = new VerificationCodeView[mData.getPropertyList().size()];
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_voice:
                // Replays the current recording only if its file exists.
                if (FileUtils.isFile(mRecordPath)) {
                    playRecord(mRecordPath);
                }
                break;
            case R.id.iv_photo://选择照片
                // Adding photos needs a network connection.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("暂无网络");
                    return;
                }
                // Passes the free slots to the dialog; with 7 photos it may pick 9 - 7 = 2 more,
                // and with 9 it shows the limit toast.
                if (MAX_ALBUM_SIZE - mAlbumList.size() > 0) {
                    CameraOrChooseDialog cameraOrChooseDialog = new CameraOrChooseDialog(activity, (MAX_ALBUM_SIZE - mAlbumList.size()));
                    cameraOrChooseDialog.show(getChildFragmentManager(), "");
                } else {
                    ToastUtils.showShort("图片不能超过" + MAX_ALBUM_SIZE + "张");
                }
                break;
            case R.id.iv_show:
                // Opens the preview at the newest photo with deletion allowed; deletions come back
                // as MPreviewImageDelete events.
                ARouter.getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", mAlbumList.size() - 1)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true)
                        .navigation();
                break;
            case R.id.iv_image:
                // The local copy is the only image sent to a single-image preview with deletion
                // turned off.
                String mImageUrl = this.mImageUrl;
                if (TextUtils.isEmpty(mImageUrl)) {
                    return;
                }
                List<String> list = new ArrayList();
                list.add(mImageUrl);
                ARouter.getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) list)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", 0)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", false)
                        .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_SINGLE", true)
                        .navigation();
                break;
            case R.id.iv_print:
                // A label can be printed only after the component is measured; it uses the id and
                // check count from the last online submit, the current time and the signed-in user
                // name.
                if (mData.isHasMeasure()) {
                    ArrayList<PrintBean> printBeanList = new ArrayList<>();
                    PrintBean printBean = new PrintBean();
                    printBean.setId(mMeasureIdSz);
                    printBean.setProjectName(mProjectName);
                    printBean.setCompanyName(mProjectName);
                    printBean.setComponentCode(mData.getComponentCode());
                    printBean.setCheckTime(TimeUtils.getNowString());
                    printBean.setCheckTimes(mCheckTimes);
                    printBean.setTeamName(mData.getTeamName());
                    printBean.setCheckUserName(UserInfoBean.getSpUserName());
                    printBean.setPrintStatus(0);
                    printBeanList.add(printBean);
                    Intent intent = new Intent(getActivity(), LabelActivity3.class);
                    intent.putExtra("key_print_bean", printBeanList);
                    // Starts from the host activity with code 20, the same code that
                    // onActivityResult checks to set hasPrint.
                    getActivity().startActivityForResult(intent, 20);
                } else {
                    ToastUtils.showShort("该构件未测量");
                }
                break;
            case R.id.ll_bim: {
                // The list returns in getBimModelListSuccess.
                presenter.getBimModelList(mProjectId);
                break;
            }
        }
    }

    /**
     * Called by the host. Stops at the first empty property input. Otherwise it resets the upload
     * state and either sends at once when there are no photos, or starts an upload for every photo
     * and leaves the send to onUploadImage.
     */
    public void submit() {
        for (VerificationCodeView view : mVerificationCodeViewList) {
            if (TextUtils.isEmpty(view.getInputContent())) {
                ToastUtils.showShort("构件属性不能为空");
                return;
            }
        }
        mUploadImageIndex = 0;
        mImageStringBuilder.delete(0, mImageStringBuilder.length());
        if (mAlbumList.size() == 0) {
            submitInfo();
        } else {
            for (int i = 0; i < mAlbumList.size(); i++) {
                // All uploads start together, so URLs join in the order the callbacks arrive, not
                // in album order.
                presenter.uploadImage(mAlbumList.get(i));
            }
        }
    }

    /**
     * Returns false when no component data has been loaded yet.
     */
    public boolean getHasMeasured() {
        if (mData != null) {
            return mData.isHasMeasure();
        }
        return false;
    }

    @Override
    public void onUploadImage(String urlList) {
        // An empty URL is skipped but still counted; with three photos where the second returns
        // empty, the builder holds u1,u3 and the third callback still triggers submitInfo.
        if (!TextUtils.isEmpty(urlList)) {
            if (!TextUtils.isEmpty(mImageStringBuilder)) {
                mImageStringBuilder.append(",");
            }
            mImageStringBuilder.append(urlList);
        }
        mUploadImageIndex++;
        // Equality makes the send happen once, on the callback that brings the count to the photo
        // count.
        if (mUploadImageIndex == mAlbumList.size()) {
            submitInfo();
        }
    }

    /**
     * Builds one PropertyBean per input view, matched by position with the property ids, then
     * assembles the full record.
     */
    private void submitInfo() {
        List<PropertyBean> propertyBeanList = new ArrayList<>();
        int i = 0;
        for (VerificationCodeView view : mVerificationCodeViewList) {
            PropertyBean propertyBean = new PropertyBean(mPropertyListBeansList.get(i).getId(), view.getInputContent(), null,0);
            propertyBeanList.add(propertyBean);
            i++;
        }
        // The record carries the joined photo URLs, the voice path and seconds (null if no
        // recording), the trimmed remark text and the text of the two BIM labels.
        BeginMeasureBean beginMeasureBean = new BeginMeasureBean(
                mProjectId, UserInfoBean.getSpUserId(), mFloorId, mTypeId,
                null, mData.getComponentId(),
                mData.getComponentCode(), mData.getTeam(),
                mImageStringBuilder.toString(), mRadioPath, mRadioTime,
                mEditText.getText().toString().trim(), propertyBeanList, mProjectName,
                mData.getTeamName(), TimeUtils.getNowString(), mRtBim.getText().toString(), mRtBim_.getText().toString());

        // Online, the presenter sends the record. Offline, its JSON is kept in a per-user SPUtils
        // store keyed by component id, so saving the same component again replaces the earlier
        // entry.
        if (NetworkUtils.isConnected()) {
            presenter.submitMeasureInfo(beginMeasureBean);
        } else {
            // 无网络时缓存到本地
            String json = GsonUtils.toJson(beginMeasureBean);
            SPUtils.getInstance(UserInfoBean.getSpUserId() + "sp_sz_cache_measure_name").put(beginMeasureBean.getComponentId(), json);
            ToastUtils.showShort("保存本地成功");
            mData.setHasMeasure(true);
            ((BeginMeasureActivity) activity).setButtonMeasured(true);
            EventBusUtils.post(new MNotifyUpdateNumDelete(true));
        }
    }

    @Override
    public void onSubmitMeasureInfo(BaseBean<IdBean> idBeanBaseBean) {
        ToastUtils.showShort(idBeanBaseBean.getMessage());
        if (idBeanBaseBean.getData() != null) {
            mMeasureIdSz = idBeanBaseBean.getData().getId();
            mCheckTimes = idBeanBaseBean.getData().getCheckTimes();
        }
        mData.setHasMeasure(true);
        ((BeginMeasureActivity) activity).setButtonMeasured(true);
        EventBusUtils.post(new MRefreshMeasureCheckDelete(1, true));
        EventBusUtils.post(new MRefreshMeasurePushDelete(true));
        EventBusUtils.post(new MNotifyUpdateNumDelete(true));
    }

    @Override
    public void getBimModelListSuccess(final List<MeasureBimModelBean> list) {
        // Shows the model names; the chosen index maps back to the same entry in the list, whose
        // id builds the web address opened in DSWebActivity.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i).getName());
        }
        KeyValueDialog keyValueDialog = new KeyValueDialog(activity, data);
        keyValueDialog.setListener(index -> {
            String target = "http://203.0.113.10/build/#/modelOutSide/" + list.get(index).getId();
            Log.e("DSWebActivity", "path   :   " + target);
            DSWebActivity.startWebActivity(activity, list.get(index).getName(), target);
        });
        keyValueDialog.show();
    }

    @Override
    protected BeginMeasureFragmentPresenter createPresenter() {
        return new BeginMeasureFragmentPresenter(this);
    }


    @Override
    public void showProgress() {
        // Shows the base class's loading dialog only if it exists and is not already showing.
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
        // Closes any loading dialog before showing the error text.
        hideProgress();
        ToastUtils.showShort(message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a network, no recording starts. Every path returns false and leaves the event to
        // the view's own handling.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("暂无网络");
            return false;
        }
        switch (event.getAction()) {
            // Press starts recording; both release and cancel stop it, so an interrupted gesture
            // still ends the session.
            case MotionEvent.ACTION_DOWN:
                startVoice();
                break;
            case MotionEvent.ACTION_UP:
                stopVoice();
                break;
            case MotionEvent.ACTION_CANCEL: {
                stopVoice();
                break;
            }
        }
        return false;
    }

    private void startVoice() {
        // Storage and microphone permissions are requested together; only when all are granted
        // does recording begin through dsAudio.
        AndPermission.with(getContext())
                .runtime()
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
                })
                .start();
    }

    private void dsAudio() {
        // Recording needs external storage, because the wav file is written under the audio path.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            voice2Text();
        } else {
            ToastUtils.showShort("没有SD卡");
        }

    }

    public void voice2Text() {
        mStringBuilder.setLength(0);
        // A new recognizer is created for every recording; an init code of 0 is logged as success.
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(getContext(), new InitListener() {
            @Override
            public void onInit(int code) {
                if (code == 0) {
                    Log.d(TAG, "语音转文字初始化成功！ ");
                }
            }
        });

        // Sets up cloud dictation in Mandarin Chinese with JSON results and a wav copy of the
        // audio saved at mRecordPath.
        mSpeechRecognizer.setParameter("params", null);
        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        mSpeechRecognizer.setParameter("domain", "iat");
        mSpeechRecognizer.setParameter("accent", "mandarin");
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // 设置音频保存路径
        mRecordPath = Const.ConstantPath.AUDIO_PATH + System.currentTimeMillis() + ".wav";
        mSpeechRecognizer.setParameter("asr_audio_path", mRecordPath);
        mSpeechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
                Log.d(TAG, "返回音频数据：" + bytes.length);
            }

            @Override
            public void onBeginOfSpeech() {
                // The timer starts when speech begins, not when the button is pressed.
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
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if (null != recognizerResult) {
                    String text = MscUtil.parseVoice(recognizerResult.getResultString());
                    mStringBuilder.append(text);
                    if (isLast) {
                        reviewvoicerl.setVisibility(View.GONE);
                        mRecordAnimation.stop();
                        mRecordTime = System.currentTimeMillis() - mRecordTime;
                        int radioTime = (int) (mRecordTime / 1000);
                        if (radioTime > 30) {
                            ToastUtils.showShort("语音时间不得超过30s！");
                            mRecordPath = mLastRecordPath;
                            return;
                        }
                        if (FileUtils.isFile(mRecordPath)) {
                            mLastRecordPath = mRecordPath;
                            presenter.uploadRadio(mRecordPath, radioTime);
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
                // 20001: 会话 id 事件
                if (20001 == i) {
                    String sid = bundle.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        });
    }

    @Override
    public void onUploadRadio(String radioPath, int currentTime) {
        if (!TextUtils.isEmpty(mStringBuilder)) {
            mEditText.setText(mStringBuilder);
        }
        if (!TextUtils.isEmpty(radioPath) && currentTime != 0) {
            mRadioPath = radioPath;
            mRadioTime = String.valueOf(currentTime);
            mRtVoice.setText(currentTime + "s");
            mRtVoice.setVisibility(View.VISIBLE);
        }
    }

    private void playRecord(String recordPath) {
        // Each replay uses a new player, released when playback finishes or when the data source
        // fails with IOException.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordPath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }


    private void stopVoice() {
        // Ends audio capture; results still arrive through onResult afterwards.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recognizer is cancelled and destroyed with the fragment; unregistering stops event
        // delivery to this page.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
        EventBusUtils.unregister(this);
    }
}
