/*
 * Shows the rectification records for one check as a list. init reads the checker name from the
 * intent and builds the adapter. onResume asks the presenter for the safety or quality list,
 * depending on Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE, and onGetRectifyRecordList refills the
 * shared mList and refreshes the adapter. Each row shows a status badge, an optional voice button,
 * text and a three-column photo grid whose taps open the image preview route. The review button
 * starts AddSafeAreaRectifyActivity and closes this screen. Voice clips play through the one
 * MediaPlayer kept in mMediaPlayer, which is released when it is replaced, when it completes and
 * in onDestroy.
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
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRSafeRecordPresenter;
import com.velravex.smartsitegov.presenterimpl.RSafeReviewRecordPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全-整改记录
 */
public class SafeRectifyRecordActivity extends BaseActivity<RSafeReviewRecordPresenter> implements
        IRSafeRecordPresenter.IRSafeRecordView {

    /**
     * Intent extra key for the checker name, which is compared with the saved user name to decide
     * whether a row shows the review button.
     */
    public static final String CHECK_NAME = "CHECK_NAME";
    private MyHeadView headview;
    private RecyclerView recyclerview;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and never
     * reassigned; the row binder and the click listener also index into it by position.
     */
    private List<RectifyRecordBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;

    /**
     * Empty default that stays in effect when the activity has no intent; init otherwise
     * overwrites it with the extra.
     */
    private String mCheckName = "";
    /**
     * Player for the clip now loading or playing, or null; playRecord releases any previous one
     * before it creates another.
     */
    private MediaPlayer mMediaPlayer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_rectify_record);
    }

    @Override
    protected RSafeReviewRecordPresenter createPresenter() {
        return new RSafeReviewRecordPresenter(this);
    }



    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        headview.setTitle("整改记录");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null){
            mCheckName = intent.getStringExtra(CHECK_NAME);
        }
        initRv();
    }

    private void initRv() {
        mList = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // One spacing decoration for the outer list, added once here because decorations stack
        // each time one is added.
        recyclerview.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<RectifyRecordBean.ListBean, BaseViewHolder>(R.layout.item_quality_record, mList) {

            @Override
            protected void convert(BaseViewHolder helper, RectifyRecordBean.ListBean item) {
                boolean showReview;
                ImageView imageView = helper.getView(R.id.iv_first_state);

                // Cleared first because views are recycled: status 1, 2 and unknown codes set no
                // badge, so a reused row would otherwise keep the icon of the row it last showed.
                imageView.setImageDrawable(null);
                // Status arrives as a string and is parsed here. For example "3" sets the regular
                // badge and hides review, while "1" or "2" shows review only when mCheckName
                // equals the saved user name.
                switch (Integer.parseInt(item.getStatus())) {
                    case 1:
                    case 2:
                        showReview = mCheckName.equals(UserInfoBean.getSpUserName());
                        break;
                    case 3:
                        imageView.setImageResource(R.mipmap.ic_regular);
                        showReview = false;
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.ic_un_regular);
                        showReview = false;
                        break;
                    default:
                        showReview = false;
                        break;
                }
                int radioTime = item.getRadioTime();
                // A zero duration means no clip. For example, 12 shows a "12s" button, and its
                // clicks go to the child-click listener set in initRv.
                if (radioTime!=0){
                    helper.setText(R.id.rt_first_voice, radioTime + "s")
                            .setVisible(R.id.rt_first_voice, true)
                            .addOnClickListener(R.id.rt_first_voice);
                } else {
                    helper.setVisible(R.id.rt_first_voice, false);
                }
                // setGone(id, true) shows a view and false removes it. The content is always
                // shown, the review button follows showReview, and the second section is removed
                // because a rectify row has only one entry.
                helper.setText(R.id.tv_first_name, item.getRectifyUserName())
                        .setText(R.id.tv_first_time, item.getTime())
                        .setText(R.id.tv_first_content, item.getRectifyStrategy())
                        .setGone(R.id.tv_first_content, true)
                        .setGone(R.id.rt_review, showReview)
                        .setGone(R.id.rl_second, false)
                        .addOnClickListener(R.id.rt_review);

                RecyclerView recyclerView = helper.getView(R.id.rv_first);
                // The layout manager is replaced on every bind, but the spacing decoration is
                // added only once per view, tracked by a tag, since added decorations stack.
                recyclerView.setLayoutManager(new GridLayoutManager(SafeRectifyRecordActivity.this, 3));
                if (recyclerView.getTag(R.id.rv_first) == null) {
                    recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
                    recyclerView.setTag(R.id.rv_first, Boolean.TRUE);
                }
                // A new nested adapter is built on each bind. It reads the photo list of the row
                // at this adapter position, which is the same record as item.
                BaseQuickAdapter quickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList.get(helper.getAdapterPosition()).getResultPhotos()) {

                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        GlideUtils.loadImageView(SafeRectifyRecordActivity.this, "http://203.0.113.10/" + item, (ImageView) helper.getView(R.id.image_view),R.mipmap.default_img);
                    }
                };
                recyclerView.setAdapter(quickAdapter);
                // Full URLs are built with the same prefix the thumbnails use, so the preview list
                // lines up with the grid. For example, tapping the second photo passes position 1.
                final List<String> imageUrlList = new ArrayList<>();
                for (String url:mList.get(helper.getAdapterPosition()).getResultPhotos()) {
                    imageUrlList.add("http://203.0.113.10/"+url);
                }
                quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance()
                                .build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlList)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });
            }
        };
        recyclerview.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_empty, recyclerview);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the rectify screen with this row's check area id and record id, then
                // finishes this screen.
                if (view.getId() == R.id.rt_review) {
                    Intent intent = new Intent(SafeRectifyRecordActivity.this, AddSafeAreaRectifyActivity.class);
                    intent.putExtra("checkId", mList.get(position).getCheckAreaId());
                    intent.putExtra("rectifyId", mList.get(position).getId());
                    startActivity(intent);
                    finish();
                } else if (view.getId() == R.id.rt_first_voice) {
                    // Rows whose clip path is empty do nothing when tapped.
                    if (!TextUtils.isEmpty(mList.get(position).getRadioPath())) {
                        playRecord("http://203.0.113.10/" + mList.get(position).getRadioPath());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is loaded on every resume, so the list is fetched on first show and again each time
        // the user returns to this screen.
        loadData();
    }

    private void loadData() {
        // Type 2 selects the quality request and any other value the safety request. Both pass the
        // "id" extra, or 0 when it is absent, and the saved user id.
        if (Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE == 2) {
            //质量
            presenter.getQualityRectifyRecordList(getIntent().getIntExtra("id", 0), UserInfoBean.getSpUserId());
        } else {
            //安全
            presenter.getRectifyRecordList(getIntent().getIntExtra("id", 0), UserInfoBean.getSpUserId());
        }
    }

    /**
     * Required by the shared view interface; this screen only requests rectify lists, so this
     * callback does nothing.
     */
    @Override
    public void onGetReviewRecordList(ReviewRecordBean reviewRecordBean) {

    }

    @Override
    public void onGetRectifyRecordList(RectifyRecordBean rectifyRecordBean) {
        // A null result leaves the current list and display as they are.
        if (rectifyRecordBean == null) {
            return;
        }
        mList.clear();
        mList.addAll(rectifyRecordBean.getList());
        mAdapter.notifyDataSetChanged();
    }

    private void playRecord(String path) {
        // Releasing the previous player stops any clip still playing, so only one clip plays at a
        // time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            //关键部分：使用异步加载音频。
            mediaPlayer.setDataSource(path);
            // Preparation runs in the background, and the prepared listener starts playback once
            // the source is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();// 等待音频文件准备好后播放,这里的mp是指MediaPlayer对象,
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only if it still points to this player, so a clip
                    // started later keeps its reference.
                    if (mMediaPlayer == mp) {
                        mMediaPlayer = null;
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // After a bad source the field is cleared, so a later playRecord call or onDestroy
            // does not release this player a second time.
            mediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases any clip still loading or playing, so audio stops when the screen is destroyed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The presenter's progress and error callbacks are accepted but show nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }
}
