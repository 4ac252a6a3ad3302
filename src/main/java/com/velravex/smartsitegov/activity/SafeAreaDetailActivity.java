/*
 * Shows one safety or quality inspection record. It reads the record id and the list kind from the
 * launching intent, asks the presenter for the detail on every resume, and fills the views in
 * onGetManagementDetailById. Photos appear in a three-column grid, and tapping one opens a
 * full-screen preview at that position. A voice note plays through a single MediaPlayer held in a
 * field, which is released before each new playback, on completion and on destroy. The record's
 * status chooses which record screen the record row opens and whether the submit row appears.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.SafeAreaDetailBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.ISafeAreaDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.SafeAreaDetailPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SafeAreaDetailActivity extends BaseActivity<SafeAreaDetailPresenter> implements ISafeAreaDetailPresenter.ISafeAreaDetailMView,
        View.OnClickListener {

    private TextView tvprojectname;
    private TextView tvstate;
    private TextView tvRecord;
    private TextView tvquestioncontent;
    private RTextView rtvoice;
    private TextView tvcheckname;
    private TextView tvcheckfloor;
    private TextView tvchangecontent;
    private TextView tvchangearea;
    private TextView tvchangename;
    private TextView tvchecktime;
    private TextView tvendtime;
    private LinearLayout mLlChangeName;
    private LinearLayout mLlEndTime;
    private RecyclerView mRv;
    private LinearLayout mLlRecord;
    private LinearLayout mLlSubmit;
    private Button mButton;
    private List<String> mList;
    private LinearLayout mLlstatus;
    private String mRadioUrl;
    private MediaPlayer mMediaPlayer;
    /**
     * Stays -1 until init reads the intent, where a missing extra yields 0 instead; loadData only
     * skips the request for -1.
     */
    private int mId = -1;
    /**
     * Holds the status of the last loaded record. Before any detail arrives it is 2, so tapping
     * the record row opens the rectification record screen.
     */
    private int Type =2;
    private BaseQuickAdapter mAdapter;

    /**
     * Passed to the rectification record screen; stays empty until a detail with a non-empty
     * checker name arrives.
     */
    private String CheckUserName = "";
    /**
     * List kind sent by SafeAreaListActivity under key_list_id; the value 1 hides the rectifier,
     * deadline and status rows.
     */
    private int mType;

    private LinearLayout tvchangecontentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_area_detail);
    }

    @Override
    protected SafeAreaDetailPresenter createPresenter() {
        return new SafeAreaDetailPresenter(this);
    }

    @Override
    protected void findViews() {

        tvRecord = findViewById(R.id.tv_record);
        tvprojectname = findViewById(R.id.tv_project_name);
        tvstate = findViewById(R.id.tv_state);
        tvquestioncontent = findViewById(R.id.tv_question_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        tvcheckname = findViewById(R.id.tv_check_name);
        tvcheckfloor = findViewById(R.id.tv_check_floor);
        tvchangecontent = findViewById(R.id.tv_change_content);  // 危险点内容
        tvchangecontentLayout = findViewById(R.id.danger_layout);
        tvchangearea = findViewById(R.id.tv_change_area);
        tvchangename = findViewById(R.id.tv_change_name);
        tvchecktime = findViewById(R.id.tv_check_time);
        tvendtime = findViewById(R.id.tv_end_time);
        mLlChangeName = findViewById(R.id.ll_change_name);
        mLlEndTime = findViewById(R.id.ll_end_time);
        mRv = findViewById(R.id.recycle_show_photo);
        mLlRecord = findViewById(R.id.ll_record);
        mLlRecord.setOnClickListener(this);
        mLlSubmit = findViewById(R.id.ll_submit);
        mLlstatus = findViewById(R.id.ll_status);
        mButton = findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // These keys must match SafeAreaListActivity's ID and KEY_LIST_ID constants.
        mId = getIntent().getIntExtra("ID", 0);
        mType = getIntent().getIntExtra("key_list_id", 0);
        // The grid setup needs mRv, so findViews must already have run.
        initImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not once in init, refreshes the record when the user returns from the
        // rectification or record screens.
        loadData();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void loadData() {
        if (mId != -1) {
            //ID 不等于-1时加载详情
            if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
                //质量
                presenter.getQualityManagementDetailById(mId);

            } else {
                presenter.getManagementDetailById(mId);
            }
        }
    }

    /**
     * 展示图片
     */
    private void initImage() {
        // This one list object is shared by the adapter and the preview route, so later updates
        // clear and refill it in place rather than replacing it.
        mList = new ArrayList<>();
        //禁用嵌套滑动
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration((int) getResources().getDimension(R.dimen
                .x10));
        mRv.addItemDecoration(spacesItemDecoration);
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GlideUtils.loadImageView(SafeAreaDetailActivity.this, item,
                        (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast to ArrayList holds because mList is created as an ArrayList above.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>)
                                mList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });
    }



        @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_record://整改/复查记录
                // Status 2 opens the rectification records with the checker's name; any other
                // status opens the review records with the id only.
                if (Type==2){
                    Intent intent = new Intent(this, SafeRectifyRecordActivity.class);
                    intent.putExtra("id", mId);
                    intent.putExtra("CHECK_NAME", CheckUserName);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, SafeReviewRecordActivity.class);
                    intent.putExtra("id", mId);
                    startActivity(intent);
                }
                break;
            case R.id.button_submit:
                Intent intent = new Intent(this, AddSafeAreaDangerRectifyActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                // Finishing here means going back from the rectification form skips this screen.
                finish();
                break;
            case R.id.rt_voice:
                // mRadioUrl is set only when the record has a non-zero voice duration. The path is
                // appended to a fixed server prefix.
                if (!TextUtils.isEmpty(mRadioUrl)) {
                    playRecord("http://203.0.113.10/" + mRadioUrl);
                }
                break;
        }

    }

    @Override
    public void onGetManagementDetailById(SafeAreaDetailBean safeAreaDetailBean) {
        // A null result leaves every view as it was.
        if (safeAreaDetailBean == null) {
            return;
        }
        mList.clear();
        // Server photo paths are relative, so each one gets the server prefix before display and
        // preview.
        for (String url : safeAreaDetailBean.getPhotoList()) {
            mList.add("http://203.0.113.10/" + url);
        }
        mAdapter.notifyDataSetChanged();
        Type=safeAreaDetailBean.getStatus();
        // Status 1 means pending rectification, 2 pending review, 3 review passed and 4 review
        // failed. The record row reads "rectification record" only for status 2. Any other value
        // leaves both texts unchanged.
        if (safeAreaDetailBean.getStatus() == 1) {
            tvstate.setText("待整改");
            tvRecord.setText("复查记录");
        } else if (safeAreaDetailBean.getStatus() == 2) {
            tvstate.setText("待复查");
            tvRecord.setText("整改记录");
        } else if (safeAreaDetailBean.getStatus() == 3) {
            tvstate.setText("复查通过");
            tvRecord.setText("复查记录");
        } else if (safeAreaDetailBean.getStatus() == 4) {
            tvstate.setText("复查不通过");
            tvRecord.setText("复查记录");
        }
        // Each field below is written only when non-empty, so an empty value keeps whatever text
        // the view already had.
        if (!TextUtils.isEmpty(safeAreaDetailBean.getProjectName())) {
            tvprojectname.setText(safeAreaDetailBean.getProjectName());
        }
        if (!TextUtils.isEmpty(safeAreaDetailBean.getDescription())) {
            tvquestioncontent.setText(safeAreaDetailBean.getDescription());
        }
        String radioTime = safeAreaDetailBean.getRadioTime();
        // The voice button shows only for a duration that parses to a non-zero number. For
        // example, "0" or "0.0" hides it, while "12" shows "12" and stores the path.
        if (!TextUtils.isEmpty(radioTime) && Double.parseDouble(radioTime) != 0) {
            rtvoice.setText(radioTime);
            mRadioUrl = safeAreaDetailBean.getRadioPath();
            rtvoice.setVisibility(View.VISIBLE);
        } else {
            rtvoice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(safeAreaDetailBean.getCheckUserName())) {
            tvcheckname.setText(safeAreaDetailBean.getCheckUserName());
            CheckUserName = safeAreaDetailBean.getCheckUserName();
        }
        if (!TextUtils.isEmpty(safeAreaDetailBean.getPositionName())) {
            tvcheckfloor.setText(safeAreaDetailBean.getPositionName());
        }


        if (!TextUtils.isEmpty(safeAreaDetailBean.getTypeName())) {
            // Type names come comma-separated. For "A,B", this text shows "A" and "B" on two
            // lines, and the layout below gets two rows.
            tvchangecontent.setText(safeAreaDetailBean.getTypeName().replace(",", "\n"));

            // The detail reloads on every resume, so old rows are removed first; otherwise each
            // return to this screen would add duplicate rows.
            tvchangecontentLayout.removeAllViews();
            String[] split =  safeAreaDetailBean.getTypeName().split(",");
            if(split!=null){
                for ( String item:split) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_danger,null);
                    tvchangecontentLayout.addView(view);
                    TextView  message  = view.findViewById(R.id.txt);
                    message.setText(item);
                    ((SwipeLayout)view.findViewById(R.id.swipe_layout)).setSwipeEnabled(false);
                }
            }

        }


        if (!TextUtils.isEmpty(safeAreaDetailBean.getArea())) {
            tvchangearea.setText(safeAreaDetailBean.getArea());
        }

        if (!TextUtils.isEmpty(safeAreaDetailBean.getUserRectifyName())) {
            tvchangename.setText(safeAreaDetailBean.getUserRectifyName());
        }

        if (!TextUtils.isEmpty(safeAreaDetailBean.getCheckTime())) {
            tvchecktime.setText(safeAreaDetailBean.getCheckTime());
        }

        if (!TextUtils.isEmpty(safeAreaDetailBean.getDeadline())) {
            tvendtime.setText(safeAreaDetailBean.getDeadline());
        }

        if (mType == 1) {
            mLlChangeName.setVisibility(View.GONE);
            mLlEndTime.setVisibility(View.GONE);
            mLlstatus.setVisibility(View.GONE);
        }

        // The submit row appears only when the logged-in user's name matches the rectifier and the
        // status is 1 or 4. This method only ever shows the row and never hides it.
        if (!TextUtils.isEmpty(safeAreaDetailBean.getUserRectifyName())
                && safeAreaDetailBean.getUserRectifyName().equals(UserInfoBean.getSpUserName())
                && (safeAreaDetailBean.getStatus() == 1 || safeAreaDetailBean.getStatus() == 4)) {
            mLlSubmit.setVisibility(View.VISIBLE);
        }
    }

    private void playRecord(String path) {
        // Releasing first keeps at most one player alive, so a second tap restarts playback.
        releasePlayer();
        final MediaPlayer mediaPlayer = new MediaPlayer();//创建多媒体播放器对象
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The identity check stops a finished older player from releasing a newer one
                    // that is now held in mMediaPlayer.
                    if (mp == mMediaPlayer) {
                        releasePlayer();
                    }
                }
            });
            mediaPlayer.setDataSource(path);
            // Playback starts in onPrepared once the asynchronous prepare completes, so the UI
            // thread does not wait on the network.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If the data source cannot be set, the player is released and the field cleared.
            releasePlayer();
        }
    }

    /**
     * The progress and error callbacks are left empty, so presenter progress and errors change
     * nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorMsg) {

    }

}
