/*
 * Shows the review records for one item as a list. Each row holds the reviewer's entry at the top
 * and the linked rectification entry below it. onResume asks the presenter for the safety or
 * quality review list, depending on Const.SafeOrQuality.SAFE_OR_QUALITY_TYPE, and
 * onGetReviewRecordList refills the shared mList and refreshes the adapter. Each of the two
 * entries has its own voice button and three-column photo grid. Photo taps open the image preview
 * route with that entry's URLs, and voice taps go through the child-click listener to playRecord.
 * Each playRecord call creates its own MediaPlayer, and that player releases itself when it
 * completes or fails.
 */
package com.velravex.smartsitegov.activity;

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
 * 复查纪录
 */

public class SafeReviewRecordActivity extends BaseActivity<RSafeReviewRecordPresenter> implements IRSafeRecordPresenter.IRSafeRecordView {


    private MyHeadView headview;
    private RecyclerView recyclerview;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place; the
     * binder and the click listener index into it by position.
     */
    private List<ReviewRecordBean.ListBean> mList;
    private BaseQuickAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_management_record);
    }

    @Override
    protected RSafeReviewRecordPresenter createPresenter() {
        return new RSafeReviewRecordPresenter(this);
    }


    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        headview.setTitle("复查记录");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void init() {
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
        mAdapter = new BaseQuickAdapter<ReviewRecordBean.ListBean, BaseViewHolder>(R.layout.item_quality_record, mList) {

            @Override
            protected void convert(BaseViewHolder helper, ReviewRecordBean.ListBean item) {
                ImageView imageView = helper.getView(R.id.iv_first_state);

                // Status is numeric here. Only 3 and 4 set a badge; any other code leaves the
                // image view as it is.
                switch (item.getStatus()) {
                    case 3:
                        imageView.setImageResource(R.mipmap.ic_regular);
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.ic_un_regular);
                        break;
                    default:
                        break;
                }
                // The duration is narrowed to int for the "Ns" label. Zero hides the button.
                int reviewRadioTime = (int) item.getRadioTime();
                if (reviewRadioTime!=0){
                    helper.setText(R.id.rt_first_voice, reviewRadioTime + "s")
                            .setVisible(R.id.rt_first_voice, true)
                            .addOnClickListener(R.id.rt_first_voice);
                } else{
                    helper.setVisible(R.id.rt_first_voice, false);
                }

                // The top section holds the reviewer's name, time and explanation.
                // setVisible(false) makes the review button invisible, so it still keeps its space
                // in the layout.
                helper.setText(R.id.tv_first_name, item.getReviewUser())
                        .setText(R.id.tv_first_time, item.getReviewTime())
                        .setText(R.id.tv_first_content, item.getIllustrate())
                        .setVisible(R.id.rt_review, false);
                RecyclerView recyclerView = helper.getView(R.id.rv_first);
                // The layout manager is replaced on every bind, but the spacing decoration is
                // added only once, tracked by a tag keyed on rv_first.
                recyclerView.setLayoutManager(new GridLayoutManager(SafeReviewRecordActivity.this, 3));
                if (recyclerView.getTag(R.id.rv_first) == null) {
                    recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
                    recyclerView.setTag(R.id.rv_first, Boolean.TRUE);
                }
                // The reviewer's photos come from getPhoto on the row at this adapter position,
                // which is the same record as item.
                BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList.get(helper.getAdapterPosition()).getPhoto()) {
                    @Override
                    protected void convert(BaseViewHolder holder, String item) {
                        GlideUtils.loadImageView(SafeReviewRecordActivity.this, "http://203.0.113.10/" + item, (ImageView) holder.getView(R.id.image_view),R.mipmap.default_img);
                    }
                };
                recyclerView.setAdapter(baseQuickAdapter);
                // Full URLs use the same prefix as the thumbnails, so a tap on grid position n
                // opens the preview at entry n.
                final List<String> imageUrlList = new ArrayList<>();
                for (String url:mList.get(helper.getAdapterPosition()).getPhoto()) {
                    imageUrlList.add("http://203.0.113.10/"+url);
                }
                baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance()
                                .build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlList)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });
                // The lower section reads the nested rectify record. A zero duration hides the
                // second voice button; for example, 8 shows "8s".
                int radioTime = item.getRectify().getRadioTime();
                if (radioTime!=0){
                    helper.setText(R.id.rt_second_voice, radioTime + "s")
                            .setVisible(R.id.rt_second_voice, true)
                            .addOnClickListener(R.id.rt_second_voice);
                } else{
                    helper.setVisible(R.id.rt_second_voice, false);
                }
                helper.setText(R.id.tv_second_content, item.getRectify().getRectifyStrategy());

                // Name and time are read through mList at the adapter position, which gives the
                // same record as item.
                helper.setText(R.id.tv_second_name, mList.get(helper.getAdapterPosition()).getRectify().getUserName())
                        .setText(R.id.tv_second_time, mList.get(helper.getAdapterPosition()).getRectify().getTime());
                // The local variable is reused for the second grid. That grid tracks its single
                // decoration under its own tag key, rv_second.
                recyclerView = helper.getView(R.id.rv_second);
                recyclerView.setLayoutManager(new GridLayoutManager(SafeReviewRecordActivity.this, 3));
                if (recyclerView.getTag(R.id.rv_second) == null) {
                    recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
                    recyclerView.setTag(R.id.rv_second, Boolean.TRUE);
                }
                // The rectify result photos feed the second grid through another adapter that is
                // built on each bind.
                baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()) {
                    @Override
                    protected void convert(BaseViewHolder holder, String item) {
                        GlideUtils.loadImageView(SafeReviewRecordActivity.this, "http://203.0.113.10/" + item, (ImageView) holder.getView(R.id.image_view),R.mipmap.default_img);
                    }
                };
                recyclerView.setAdapter(baseQuickAdapter);
                final List<String> imageUrlListSecond = new ArrayList<>();
                // A null result-photo list is skipped here, which leaves the second preview list
                // empty.
                if (mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()!=null){
                    for (String url:mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()) {
                        imageUrlListSecond.add("http://203.0.113.10/"+url);
                    }
                }
                // Taps on the second grid open the preview with the rectify URLs, not the
                // reviewer's.
                baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance()
                                .build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlListSecond)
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
                // The first voice button plays the reviewer's clip and the second plays the linked
                // rectify clip; a row whose path is empty does nothing.
                if (view.getId() == R.id.rt_first_voice) {
                    if (!TextUtils.isEmpty(mList.get(position).getRadioPath())) {
                        playRecord("http://203.0.113.10/" + mList.get(position).getRadioPath());
                    }
                } else if (view.getId() == R.id.rt_second_voice) {
                    if (!TextUtils.isEmpty(mList.get(position).getRectify().getRadioPath())) {
                        playRecord("http://203.0.113.10/" + mList.get(position).getRectify().getRadioPath());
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
            presenter.getQualityReviewRecordList(getIntent().getIntExtra("id", 0), UserInfoBean.getSpUserId());
        } else {
            //安全
            presenter.getReviewRecordList(getIntent().getIntExtra("id", 0), UserInfoBean.getSpUserId());
        }
    }

    @Override
    public void onGetReviewRecordList(ReviewRecordBean reviewRecordBean) {
        // A null result leaves the current list and display as they are.
        if (reviewRecordBean == null) {
            return;
        }
        mList.clear();
        mList.addAll(reviewRecordBean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRectifyRecordList(RectifyRecordBean rectifyRecordBean) {

    }

    private void playRecord(String path) {
        // A new player is created on each tap and no field keeps it. Each instance is released
        // only by its own completion, error or IOException path.
        MediaPlayer mediaPlayer = new MediaPlayer();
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
                }
            });
            // Returning true marks the error as handled, so the completion listener is not called
            // afterwards and the player is released only once.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();// 释放播放器
        }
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
