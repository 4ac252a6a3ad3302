/*
 * Shows one RFID inspection record fetched by id. init reads the ID and TYPE extras, sets up a
 * three-column photo grid and a list of rectification requirements, then asks the presenter for
 * the record; the reply arrives in onGetManagementDetailById, which fills the views. TYPE decides
 * both the record link's label and its route: 2 chooses the rectification variant and any other
 * value the review one. A single MediaPlayer field is shared by playRecord, the completion
 * listener and onDestroy, each going through releasePlayer, so at most one recording plays and it
 * is freed when the screen goes away. The submit row appears only when the signed-in user is the
 * named rectifier and the record is in state 1 or 4.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RfidManagementDetailBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRfidDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidMDetailPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/route/rfid/management/detail")
public class RfidManagementDetailActivity extends BaseActivity<RfidMDetailPresenter> implements IRfidDetailPresenter.IRfidView,View.OnClickListener {
    /**
     * Intent extra key for the record id read in init; if the extra is absent the id stays -1 and
     * no request is made.
     */
    public static final String ID = "ID";
    /**
     * Intent extra key for the screen mode; 2 selects the rectification record label and route,
     * anything else the review ones.
     */
    public static final String TYPE = "TYPE";
    private RecyclerView mRv;
    /**
     * Full photo URLs backing the grid adapter; the same list is handed to the image preview
     * route, which casts it to ArrayList, so it must stay an ArrayList.
     */
    private List<String> mList;
    private BaseQuickAdapter mAdapter;

    /**
     * Record id from the ID extra; -1 means none was given and loadData skips the request.
     */
    private int mPojectId = -1;
    private TextView tvRecord;
    private LinearLayout mLlRecord;
    private int mType = -1;

    private TextView tvtag;//标签编号
    private TextView tvstate;//复查结果
    private TextView tvprojectname;//项目名称
    private TextView tvdevicename;//设备名称
    private TextView tvdangerlevel;//危险源等级
    private TextView tveffectlevel;//影响程度
    private TextView tvquestioncontent;//问题内容,整改要求
    private TextView tvcheckname;//检查人
    private TextView tvchangecontent; //整改内容
    private TextView tvchangename; //整改人
    private TextView tvnotifyname;  //通知人
    private TextView tvchecktime;//检查时间
    private TextView tvendtime;//截止时间
    private TextView tvispunish;//是否处罚
    private RTextView rtvoice;//语音labe
    /**
     * Relative path, set only when the reply carries a non-zero duration; the voice click prefixes
     * it with the server base before playing.
     */
    private String mRadioUrl;//录音地址
    /**
     * Current player, or null when nothing is playing; it is freed and cleared only through
     * releasePlayer.
     */
    private MediaPlayer mMediaPlayer;

    private RecyclerView mContentRv;//整改要求
    private LinearLayout mLlSubmit;
    private Button mButton;

    private BaseQuickAdapter mContentAdapter;//整改要求adapter

    /**
     * Backing list of the requirement adapter; it is refilled in place on each reply so the
     * adapter keeps the same reference.
     */
    private List<RfidManagementDetailBean.ContentsBean> mContentList;//整改要求内容

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_management_detail);
    }

    @Override
    protected void onDestroy() {
        // Frees the player before the activity is destroyed so a recording still playing does not
        // outlive the screen.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Releases the current player and clears the field, so a second call, or a call with no
     * player, does nothing.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected RfidMDetailPresenter createPresenter() {
        return new RfidMDetailPresenter(this);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected void findViews() {
        tvtag = (TextView) findViewById(R.id.tv_check_tag);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvprojectname = (TextView) findViewById(R.id.tv_project_name);
        tvdangerlevel = (TextView) findViewById(R.id.tv_danger_level);
        tvdevicename = (TextView) findViewById(R.id.tv_device_name);
        tveffectlevel = (TextView) findViewById(R.id.tv_effect_level);
        tvstate = (TextView) findViewById(R.id.tv_state);
        tvquestioncontent = (TextView) findViewById(R.id.tv_question_content);
        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);

        tvcheckname = (TextView) findViewById(R.id.tv_check_name);
        tvchangecontent = (TextView) findViewById(R.id.tv_change_content);
        tvchangename = (TextView) findViewById(R.id.tv_change_name);
        tvnotifyname = (TextView) findViewById(R.id.tv_notify_name);
        tvchecktime = (TextView) findViewById(R.id.tv_check_time);
        tvendtime = (TextView) findViewById(R.id.tv_end_time);
        tvispunish = (TextView) findViewById(R.id.tv_is_punish);
        mRv = (RecyclerView) findViewById(R.id.recycle_show_photo);

        mLlRecord = (LinearLayout) findViewById(R.id.ll_record);
        mLlRecord.setOnClickListener(this);

        mLlSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        mButton = (Button) findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);

        mContentRv = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_record:
                // Type 2 opens the rectification record page and passes the checker name shown on
                // screen; any other type opens the review record page with no extras.
                if (mType == 2) {
                    ARouter.getInstance().build("/route/rfid/rectify/detail/record")
                            .withString("CHECK_NAME", tvcheckname.getText().toString().trim())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/route/rfid/review/detail/record").navigation();
                }
                break;

            case R.id.button_submit:
                ARouter.getInstance().build("/route/add/rfid/rectify").navigation();
                break;

            case R.id.rt_voice:
                // The URL is set only by a detail reply that has a duration, so a tap before the
                // reply, or on a record without audio, does nothing.
                if (!TextUtils.isEmpty(mRadioUrl)) {
                    playRecord("http://203.0.113.1/"+mRadioUrl);
                }
                break;
        }
    }


    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPojectId = intent.getIntExtra(ID, -1);
            mType = intent.getIntExtra(TYPE, -1);
        }


        if (mType != 2) {//隐患复查
            tvRecord.setText("复查记录");
        } else {
            tvRecord.setText("整改记录");
        }
        // Both adapters and their lists must exist before loadData, because the presenter reply
        // writes into mList and mContentList directly.
        initImage();
        initCheckContentRV();
        loadData();
    }

    /***
     * 初始化整改要求内容
     */
    private void initCheckContentRV() {
        mContentList = new ArrayList<RfidManagementDetailBean.ContentsBean>();
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setFocusable(true);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.addItemDecoration(
                new CommonItemDecoration(this, 1, getResources().getDrawable(R.drawable.divider_gray_1_margin
                )));
        mContentAdapter = new BaseQuickAdapter<RfidManagementDetailBean.ContentsBean, BaseViewHolder>(R.layout.item_common_template, mContentList) {
            @Override
            protected void convert(BaseViewHolder helper, RfidManagementDetailBean.ContentsBean item) {
                TextView textView = (TextView) helper.getView(R.id.tv_name);
                textView.setText(item.getContent());
                CheckBox checkBox = (CheckBox) helper.getView(R.id.check);
                // The checkbox is hidden, but its state is still set from status and the text
                // color follows it: status 1 gets the blue color, any other value the gray one.
                checkBox.setVisibility(View.GONE);
                if (item.getStatus() == 1) {
                    checkBox.setChecked(true);
                    textView.setTextColor(getResources().getColor(R.color.color_2e7bb3));
                } else {
                    checkBox.setChecked(false);
                    textView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        };
        mContentRv.setAdapter(mContentAdapter);

    }

    private void loadData() {
        // Without an id, no request is sent and the views keep their layout defaults.
        if (mPojectId != -1) {
            presenter.getManagementDetailById(mPojectId);
        }
    }

    /**
     * Context for the Glide calls in the photo adapter; it is set in initImage right after the
     * adapter is attached.
     */
    private RfidManagementDetailActivity activity;

    private void initImage() {
        mList = new ArrayList<>();
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GlideUtils.loadImageView(activity, item, (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        mRv.setAdapter(mAdapter);
        activity = this;
        // A tap opens the shared image preview with the whole URL list and the tapped index; for
        // example, tapping the second photo passes position 1.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ARouter.getInstance()
                    .build("/baseutil/router/preview/image")
                    .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mList)
                    .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                    .navigation();
        });
    }

    @Override
    public void onGetManagementDetailById(RfidManagementDetailBean data) {
        if (data == null) return;
        // An unknown code leaves the state label empty instead of keeping an older value.
        String result = "";
        //状态 1 待整改 2已整改未复查 3 复查通过 4复查不通过'
        switch (data.getRectificationResult()) {
            case 1:
                result = "待整改";
                break;
            case 2:
                result = "已整改未复查";
                break;
            case 3:
                result = "复查通过";
                break;
            case 4:
                result = "复查不通过";
                break;
            default:
                break;
        }
        tvstate.setText(result);

        List<String> photos = data.getPhotos();
        // Each relative photo path is prefixed with the server base, and the new URLs are appended
        // to whatever mList already holds.
        for (String str : photos) {
            mList.add("http://203.0.113.1/" + str);//拼接完整的地址
        }
        mAdapter.notifyDataSetChanged();

        //整改要求内容
        List<RfidManagementDetailBean.ContentsBean> contents = data.getContents();
        if (contents != null) {
            mContentList.clear();
            for (RfidManagementDetailBean.ContentsBean bean : contents) {
                // Only items with status 0 are kept; contents with statuses 0, 1, 0 show two rows.
                if (bean.getStatus() == 0){
                    mContentList.add(bean);
                }
            }
            mContentAdapter.notifyDataSetChanged();
        }

        String labelNo = data.getLabelNo();
        // Each text field is set only when its value is non-empty, so an empty value leaves the
        // layout's default text in place.
        if (!TextUtils.isEmpty(labelNo)) {
            tvtag.setText(labelNo);
        }
        String projectName = data.getProjectName();
        if (!TextUtils.isEmpty(projectName)) {
            tvprojectname.setText(projectName);
        }
        String deviceName = data.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            tvdevicename.setText(deviceName);
        }
        String level = data.getLevel();
        if (!TextUtils.isEmpty(level)) {
            tvdangerlevel.setText(level);
        }
        String extent = data.getExtent();
        if (!TextUtils.isEmpty(extent)) {
            tveffectlevel.setText(extent);
        }
        String requirement = data.getRequirement();
        if (!TextUtils.isEmpty(requirement)) {
            tvquestioncontent.setText(requirement);
        }
        String radioTime = data.getRadioTime();
        // A missing or zero duration hides the voice label; "0" or "0.0" parse to 0.0 and hide it,
        // while "5" shows 5 and stores the recording path.
        if (TextUtils.isEmpty(radioTime) || Double.parseDouble(radioTime) == 0.0) {
            rtvoice.setVisibility(View.GONE);
        } else {
            rtvoice.setText(radioTime);
            mRadioUrl = data.getRadioPath();
            rtvoice.setVisibility(View.VISIBLE);
        }
        String checkUser = data.getCheckUser();
        if (!TextUtils.isEmpty(checkUser)) {
            tvcheckname.setText(checkUser);
        }
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvchangecontent.setText(content);
        }
        String userRectify = data.getUserRectify();
        if (!TextUtils.isEmpty(userRectify)) {
            tvchangename.setText(userRectify);
        }
        // Notice names are joined with commas, so [A, B] gives "A,B"; a separator is added only
        // once sb already holds text.
        StringBuilder sb = new StringBuilder();
        List<String> userNotices = data.getUserNotice();
        for (String userNotice : userNotices){
            if (!TextUtils.isEmpty(sb)){
                sb.append(",");
            }
            sb.append(userNotice);
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            tvnotifyname.setText(sb.toString());
        }
        String checkTime = data.getCheckTime();
        if (!TextUtils.isEmpty(checkTime)) {
            tvchecktime.setText(checkTime);
        }
        String deadline = data.getDeadline();
        if (!TextUtils.isEmpty(deadline)) {
            tvendtime.setText(deadline);
        }
        // Flag 1 shows yes; any other value shows no.
        tvispunish.setText(data.getFlagCheck() == 1 ? "是" : "否");

        //如果登录者就是当前整改人便显示 添加整改的 button
        if (userRectify != null && userRectify.equals(UserInfoBean.getSpUserName())
                && (data.getRectificationResult() == 1 || data.getRectificationResult() == 4)) {
            mLlSubmit.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 播放录音内容
     *
     * @param url 录音地址
     */
    private void playRecord(String url) {
        // Frees any earlier recording before starting a new one, so repeated taps do not stack
        // players.
        releasePlayer();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(url);
            // When playback ends, the player is freed through the field, which leaves mMediaPlayer
            // null.
            mediaPlayer.setOnCompletionListener(mp -> releasePlayer());
            // Preparation runs in the background; playback starts from the prepared listener.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
        } catch (IOException e) {
            e.printStackTrace();
            // If the source cannot be set, the new player is freed and the field is cleared.
            releasePlayer();
        }
    }
}
