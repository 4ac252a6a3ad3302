/*
 * Shows a list of review records. Each row has the review result icon, an optional voice clip, a
 * grid of review photos, and the name, time and result photos of the matching rectification. init
 * builds the outer list and then asks the presenter for data, using the project, user and check
 * ids from UserInfoBean. The presenter answers through onGetReviewRecordList, which refills the
 * shared mList and redraws the list. Each row builds two nested image grids: tapping a thumbnail
 * opens the image preview route with that grid's full list of prefixed paths, and tapping the
 * voice label streams the record's audio through a new MediaPlayer.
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
import com.velravex.smartsitegov.presenter.IRRecordPresenter;
import com.velravex.smartsitegov.presenterimpl.RRecordPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 复查记录
 */
@Route(path = "/gov/route/review/detail/record")
public class ReviewRecordActivity extends BaseActivity<RRecordPresenter> implements IRRecordPresenter.IRRecordView {


    private MyHeadView headview;
    private RecyclerView recyclerview;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list shared by the outer adapter, the row binding code and the child click handler;
     * it is created once in initRv and after that only cleared and refilled, so the adapter keeps
     * the same reference.
     */
    private List<ReviewRecordBean.ListBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_management_record);
    }

    @Override
    protected RRecordPresenter createPresenter() {
        return new RRecordPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);
        headview.setTitle("复查记录");
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void init() {
        // The adapter and mList must exist before loadData runs, because the presenter's reply
        // writes into mList and notifies mAdapter.
        initRv();
        loadData();
    }

    private void initRv() {
        mList = new ArrayList<>();
        // Keeps this list out of nested scrolling, so it does not take part in the scrolling of an
        // enclosing scrolling parent.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(((int) getResources().getDimension(R.dimen.x10))));
        mAdapter = new BaseQuickAdapter<ReviewRecordBean.ListBean,BaseViewHolder>(R.layout.item_quality_record,mList) {
            @Override
            protected void convert(BaseViewHolder helper, ReviewRecordBean.ListBean item) {
                ImageView view = (ImageView) helper.getView(R.id.iv_first_state);
                // Only statuses 3 (qualified) and 4 (not qualified) set an icon; any other value
                // leaves whatever image the recycled view already shows.
                switch (item.getReviewStatus()) {
                    case 3://合格
                        view.setImageResource(R.mipmap.ic_regular);
                        break;
                    case 4://不合格
                        view.setImageResource(R.mipmap.ic_un_regular);
                        break;
                }
                // A length that casts to 0 hides the label; otherwise the label shows the number
                // with an "s" suffix (12 shows "12s") and is registered as a child click, so the
                // outer listener can play the clip.
                int recordVoiceTime = (int) item.getRadioTime();
                if (recordVoiceTime!=0){
                    helper.setText(R.id.rt_first_voice,recordVoiceTime+"s")
                            .setVisible(R.id.rt_first_voice,true)
                            .addOnClickListener(R.id.rt_first_voice);
                } else {
                    helper.setVisible(R.id.rt_first_voice,false);
                }
                // The shared row layout's review section is always hidden on this screen.
                helper.setText(R.id.tv_first_name,item.getReviewUser())
                        .setText(R.id.tv_first_time,item.getReviewTime())
                        .setText(R.id.tv_first_content,item.getIllustrate())
                        .setVisible(R.id.rt_review,false);
                //rv_first
                RecyclerView rv_first = (RecyclerView) helper.getView(R.id.rv_first);
                // Three thumbnails per grid row; the layout manager is set again on every bind
                // because row views are recycled.
                rv_first.setLayoutManager(new GridLayoutManager(ReviewRecordActivity.this,3));
                // The tag, keyed by the grid's own id, records that the spacing decoration was
                // already added; without it each rebind of a recycled row would add another
                // decoration and widen the gaps.
                if (rv_first.getTag(R.id.rv_first) == null) {
                    rv_first.addItemDecoration(new SpacesItemDecoration(((int) getResources().getDimension(R.dimen.x10))));
                    rv_first.setTag(R.id.rv_first, Boolean.TRUE);
                }
                // A new inner adapter is made on every bind; it reads the photos from mList at the
                // row's adapter position and loads each one through GlideUtils, with the server
                // prefix and a default placeholder image.
                BaseQuickAdapter<String, BaseViewHolder> firstAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,mList.get(helper.getAdapterPosition()).getPhoto()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        GlideUtils.loadImageView(ReviewRecordActivity.this,"http://203.0.113.10/"+item, (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
                    }
                };
                rv_first.setAdapter(firstAdapter);
                // The preview screen needs full URLs, so the same prefix is added here; the list
                // is final so the click listener below can capture it, and the grid position
                // indexes straight into it, so tapping the third thumbnail opens the preview at
                // index 2.
                final List<String> imageUrlList = new ArrayList<>();
                for (String path : mList.get(helper.getAdapterPosition()).getPhoto()) {
                    imageUrlList.add("http://203.0.113.10/"+path);
                }
                firstAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance().build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlList)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });
                //第二部分。改正数据
                helper.setText(R.id.tv_second_name,mList.get(helper.getAdapterPosition()).getRectify().getUserName())
                        .setText(R.id.tv_second_time,mList.get(helper.getAdapterPosition()).getRectify().getTime());
                // Same pattern as the first grid, but over the rectification's result photos, with
                // its own tag so its decoration is also added only once.
                RecyclerView rv_second = (RecyclerView) helper.getView(R.id.rv_second);
                rv_second.setLayoutManager(new GridLayoutManager(ReviewRecordActivity.this,3));
                if (rv_second.getTag(R.id.rv_second) == null) {
                    rv_second.addItemDecoration(new SpacesItemDecoration(((int) getResources().getDimension(R.dimen.x10))));
                    rv_second.setTag(R.id.rv_second, Boolean.TRUE);
                }
                BaseQuickAdapter<String, BaseViewHolder> secondAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        GlideUtils.loadImageView(ReviewRecordActivity.this,"http://203.0.113.10/"+item, (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
                    }
                };
                rv_second.setAdapter(secondAdapter);
                final List<String> imageUrlListSecond = new ArrayList<>();
                // A null result-photo list leaves the preview list empty instead of looping over
                // null.
                if (mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos() == null) {
                    //空
                } else {
                    for (String path : mList.get(helper.getAdapterPosition()).getRectify().getResultPhotos()) {
                        imageUrlListSecond.add("http://203.0.113.10/"+path);
                    }
                }
                secondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance().build("/baseutil/router/preview/image")
                                .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) imageUrlListSecond)
                                .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                                .navigation();
                    }
                });

            }
        };
        recyclerview.setAdapter(mAdapter);
        // Child clicks arrive here with the outer row position; only the voice label is handled,
        // and a record with an empty audio path is ignored.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rt_first_voice:
                        if(!TextUtils.isEmpty(mList.get(position).getRadioPath())) {
                            playRecord("http://203.0.113.10/"+mList.get(position).getRadioPath());
                        }
                        break;
                }
            }
        });
    }

    private void loadData() {
        // Results come back asynchronously through onGetReviewRecordList, not as a return value.
        presenter.getReviewRecordList(UserInfoBean.getSpProjectId(), UserInfoBean.getSpUserId(), UserInfoBean.getSpSecurityOrQualityId());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorStr) {

    }

    //复查记录
    @Override
    public void onGetReviewRecordList(ReviewRecordBean bean) {
        // A null response leaves the current list as it is; otherwise the list is replaced in
        // place rather than appended to, and the whole adapter redraws.
        if (bean==null){
            return;
        }
        mList.clear();
        mList.addAll(bean.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRectifyRecordList(RectifyRecordBean bean) {
        // Required by the view contract; this screen only checks for null and does nothing with a
        // rectification list.
        if (bean==null){
            return;
        }
    }

    /**
     * 播放录音
     */
    private void playRecord(String filePath) {
        // Each tap creates its own player, which is released on completion or on error; start runs
        // only once the asynchronous prepare reports that the player is ready.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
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
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    // Returning true marks the error as handled, so the completion listener is not
                    // called afterwards and the player is not released twice.
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // If setting the source throws, the player is released here, because none of the
            // listeners will run for it.
            mediaPlayer.release();
        }
    }
}
