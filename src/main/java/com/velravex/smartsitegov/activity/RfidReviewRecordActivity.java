/*
 * Shows a list of review records for the project, user and security-or-quality id read from
 * UserInfoBean's static getters. init builds the adapter before it asks the presenter for data.
 * The presenter answers through onGetReviewRecordList, which refills mList, the list the adapter
 * was built on, and refreshes it. Each row shows a status icon, an optional voice button, text,
 * and two nested three-column photo grids: one for review photos and one for rectification result
 * photos. Tapping a photo opens the image preview route with the row's full URL list and the
 * tapped index. Voice taps go through the single mMediaPlayer field, which playRecord, the
 * completion listener and onDestroy all release.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IRfidRRecordPresenter;
import com.velravex.smartsitegov.presenterimpl.RRfidRecordPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path; the presenter field used in loadData is inherited from
 * BaseActivity and typed by this parameter.
 */
@Route(path = "/route/rfid/review/detail/record")
public class RfidReviewRecordActivity extends BaseActivity<RRfidRecordPresenter> implements IRfidRRecordPresenter.IRfidRRecordView {

    private MyHeadView headview;
    private RecyclerView recyclerview;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list that mAdapter holds by reference; callbacks change it in place instead of
     * assigning a new list, so the adapter always sees the current rows.
     */
    private List<ReviewRecordBean.ListBean> mList;
    /**
     * The current voice player, or null when none is active.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_management_record);
    }
    @Override
    protected RRfidRecordPresenter createPresenter() {
        return new RRfidRecordPresenter(this);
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
        loadData();
    }

    /**
     * Must run before loadData, because onGetReviewRecordList writes into mList and notifies
     * mAdapter, both created here.
     */
    private void initRv(){
        mList = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        // convert runs each time a row is bound, so everything set below is reset for every row,
        // including recycled ones.
        mAdapter = new BaseQuickAdapter<ReviewRecordBean.ListBean,BaseViewHolder>(R.layout.item_quality_record,mList) {
            @Override
            protected void convert(BaseViewHolder helper, ReviewRecordBean.ListBean item) {
                //第一部分：复查
                ImageView ivFirstState = (ImageView) helper.getView(R.id.iv_first_state);
                //3合格 4不合格
                switch (item.getReviewStatus()){
                    // Status 3 shows the qualified icon and 4 the unqualified one; any other value
                    // sets no image here.
                    case 3:
                        ivFirstState.setImageResource(R.mipmap.ic_regular);
                        break;
                    case 4:
                        ivFirstState.setImageResource(R.mipmap.ic_un_regular);
                        break;
                }
                //语音
                int first_time = (int) item.getRadioTime();
                // The duration is cast to int seconds. A zero duration hides the voice button;
                // otherwise the button shows text such as "5s" and is registered so its taps reach
                // the activity's item-child listener.
                if(first_time!=0){
                    helper.setText(R.id.rt_first_voice,first_time+"s")
                            .setVisible(R.id.rt_first_voice,true)
                            .addOnClickListener(R.id.rt_first_voice);
                }else{
                    helper.setVisible(R.id.rt_first_voice,false);
                }
                //文字
                helper.setText(R.id.tv_first_name,item.getReviewUser())
                        .setText(R.id.tv_first_time,item.getReviewTime())
                        .setText(R.id.tv_first_content,item.getIllustrate())
                        .setVisible(R.id.rt_review,false);
                //图片
                RecyclerView rv_first = (RecyclerView) helper.getView(R.id.rv_first);
                rv_first.setLayoutManager(new GridLayoutManager(RfidReviewRecordActivity.this,3));
                // Grids are recycled with their rows, so this check keeps a rebind from stacking a
                // second spacing decoration on the same grid.
                if(rv_first.getItemDecorationCount()==0){
                    rv_first.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
                }
                // A fresh photo adapter is built on every bind over the record's photo list,
                // looked up by adapter position rather than through the item parameter.
                BaseQuickAdapter<String,BaseViewHolder> firstAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,mList.get(helper.getAdapterPosition()).getPhoto()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // Each stored path is appended to the fixed server prefix before Glide
                        // loads it, with default_img as the placeholder.
                        GlideUtils.loadImageView(RfidReviewRecordActivity.this,"http://203.0.113.10/"+item, (ImageView) helper.getView(R.id.image_view),R.mipmap.default_img);
                    }
                };
                rv_first.setAdapter(firstAdapter);
                // Full URLs for the preview screen, captured by the click listener below. Tapping
                // the second of three photos sends all three URLs with position 1.
                final List<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i <mList.get(helper.getAdapterPosition()).getPhoto().size() ; i++) {
                    imageUrlList.add("http://203.0.113.10/"+mList.get(helper.getAdapterPosition()).getPhoto().get(i));
                }
                firstAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance()
                                .build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlList)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });



                //第二部分：整改人
                helper.setText(R.id.tv_second_name,mList.get(helper.getAdapterPosition()).getRectify().getUserName())
                        .setText(R.id.tv_second_time,mList.get(helper.getAdapterPosition()).getRectify().getTime());
                // The rectification grid follows the same pattern as the review grid, but draws
                // from the rectify object's result photos.
                RecyclerView rv_second = (RecyclerView) helper.getView(R.id.rv_second);
                rv_second.setLayoutManager(new GridLayoutManager(RfidReviewRecordActivity.this,3));
                if(rv_second.getItemDecorationCount()==0){
                    rv_second.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
                }
                BaseQuickAdapter<String,BaseViewHolder> secondAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        GlideUtils.loadImageView(RfidReviewRecordActivity.this,"http://203.0.113.10/"+item, (ImageView) helper.getView(R.id.image_view),R.mipmap.default_img);

                    }
                };
                rv_second.setAdapter(secondAdapter);
                final List<String> imageUrlListSecond = new ArrayList<>();
                // Result photos may be null; in that case the preview list stays empty.
                if(mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()!=null){
                    for (int i = 0; i <mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos().size() ; i++) {
                        imageUrlListSecond.add("http://203.0.113.10/"+mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos().get(i));
                    }
                }
                secondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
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
        // Only views registered with addOnClickListener trigger this listener, which here is the
        // voice button. A record with an empty radio path is skipped without starting playback.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.rt_first_voice){
                    if(!TextUtils.isEmpty(mList.get(position).getRadioPath())){
                        playRecord("http://203.0.113.10/"+mList.get(position).getRadioPath());
                    }
                }
            }
        });
    }
    /**
     * The response arrives asynchronously in onGetReviewRecordList.
     */
    private void loadData(){
        presenter.getReviewRecordList(UserInfoBean.getSpProjectId(),UserInfoBean.getSpUserId(),UserInfoBean.getSpSecurityOrQualityId());
    }

    @Override
    public void onGetRectifyRecordList(RectifyRecordBean bean) {
        if (bean==null){
            return;
        }
    }

    @Override
    public void onGetReviewRecordList(ReviewRecordBean bean) {
        // A null response leaves the rows already shown untouched.
        if (bean==null){
            return;
        }
        // Clearing and refilling the same list object keeps mAdapter bound to it.
        mList.clear();
        mList.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String msg) {

    }

    //播放语音
    private void playRecord(String url){
        // Each tap creates a new player, releasing the previous one. Playback starts only once
        // asynchronous preparation reports ready.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // The local final reference lets the prepared listener start this exact player, even if
        // mMediaPlayer later points to a newer one.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only if it still holds this player, so a finished clip
                    // cannot null out a newer player.
                    if (mMediaPlayer == mp) {
                        mMediaPlayer = null;
                    }
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If the data source fails, the new player is released and the field cleared, so
            // onDestroy finds nothing left to release.
            mediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here stops playback and frees the player when the screen is destroyed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
