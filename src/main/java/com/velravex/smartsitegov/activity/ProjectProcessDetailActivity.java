/*
 * Shows one progress entry: a three-column grid of its photos, its description, author, weather,
 * temperature and wind, and a voice note that plays when tapped. init builds the grid, reads the
 * int ID extra (default -1) and asks the presenter for the entry; onGetProgressDetail fills the
 * grid and the text fields. The voice button streams the note from the fixed server prefix through
 * the MediaPlayer held in mMediaPlayer. releasePlayer frees that player on completion, on error,
 * before a new play and in onDestroy.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.ProgressDetailBean;
import com.velravex.smartsitegov.presenter.IProjectProcessDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.ProjectProcessDetailPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/gov/route/project/process/detail")
public class ProjectProcessDetailActivity extends BaseActivity<ProjectProcessDetailPresenter> implements IProjectProcessDetailPresenter.IProjectProcessDetailView, View.OnClickListener {
    /**
     * Intent extra key for the entry id, read here with getIntExtra.
     */
    public static final String ID = "ID";
    private RecyclerView mRv;
    private RTextView rtvoice;
    private TextView tvcontent;
    private BaseQuickAdapter mAdapter;
    /**
     * Full photo URLs shown in the grid and handed to the image preview.
     */
    private List<String> mList;
    private TextView tvname;
    private TextView tvweather;
    private TextView tvtem;
    private TextView tvfl;
    /**
     * Relative path of the voice note, stored only when its duration is nonzero; while it is empty
     * or null a tap on the voice button does nothing.
     */
    private String mRadioPath;
    /**
     * Player currently preparing or playing; null when none is active.
     */
    private MediaPlayer mMediaPlayer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_process_detail);
    }

    @Override
    protected ProjectProcessDetailPresenter createPresenter() {
        return new ProjectProcessDetailPresenter(ProjectProcessDetailActivity.this);
    }

    @Override
    protected void findViews() {
        mRv = findViewById(R.id.recycle_show_photo);
        tvcontent = findViewById(R.id.tv_content);
        rtvoice = findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        tvname = findViewById(R.id.tv_name);
        tvweather = findViewById(R.id.tv_weather);
        tvtem = findViewById(R.id.tv_tem);
        tvfl = findViewById(R.id.tv_fl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_voice:
                if (!TextUtils.isEmpty(mRadioPath)) {
                    String radioPath = "http://203.0.113.10/" + mRadioPath;
                    playRecord(radioPath);
                }
                break;
        }
    }

    @Override
    protected void init() {
        // The grid and adapter are built before the request so onGetProgressDetail can append into
        // mList.
        initImage();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra sends -1 to the presenter.
            int id = intent.getIntExtra(ID, -1);
            presenter.getProgressDetail(id);
        }
    }


    @Override
    public void onGetProgressDetail(ProgressDetailBean progressDetailBean) {
        if (progressDetailBean == null) {
            return;
        }
        //加载图片数据
        List<ProgressDetailBean.PhotoDetailsBean> list = progressDetailBean.getPhotoDetails();
        // Photo URLs are appended to mList, and entries from an earlier response are not removed.
        for (ProgressDetailBean.PhotoDetailsBean bean : list) {
            mList.add("http://203.0.113.10/" + bean.getPhoto());
        }
        mAdapter.notifyDataSetChanged();
        //加载基本数据
        ProgressDetailBean.BaseDetailsBean bean = progressDetailBean.getBaseDetails();
        // Without base details the photo grid is still filled, but the text fields keep their
        // layout values.
        if (bean == null) {
            return;
        }
        // Each text field is changed only when its value is non-empty.
        if (!TextUtils.isEmpty(bean.getPhotoDescribe())) {
            tvcontent.setText(bean.getPhotoDescribe());
        }
        if (!TextUtils.isEmpty(bean.getPhotoUserName())) {
            tvname.setText(bean.getPhotoUserName());
        }
        if (!TextUtils.isEmpty(bean.getWeather())) {
            tvweather.setText(bean.getWeather());
        }
        if (!TextUtils.isEmpty(bean.getTemperature())) {
            tvtem.setText(bean.getTemperature());
        }
        if (!TextUtils.isEmpty(bean.getWind())) {
            tvfl.setText(bean.getWind());
        }
        String radioTime = bean.getRadioTime();
        if (!TextUtils.isEmpty(radioTime)) {
            // radioTime is parsed as a number: "0" or "0.0" hides the voice button, while "12"
            // stores the path, shows "12s" and makes the button visible. An empty value changes
            // neither the button nor the path.
            if (Double.parseDouble(radioTime) == 0) {
                rtvoice.setVisibility(View.GONE);
            } else {
                mRadioPath = bean.getRadioPath();
                rtvoice.setText(radioTime + "s");
                rtvoice.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initImage() {
        mList = new ArrayList<>();
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        // Three columns; nested scrolling is off so the grid scrolls with its parent.
        mRv.setLayoutManager(new GridLayoutManager(ProjectProcessDetailActivity.this, 3));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GlideUtils.loadImageView(ProjectProcessDetailActivity.this, item, (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //  此方式是查看大图
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });

    }

    /**
     * 播放录音
     */
    private void playRecord(String recordPath) {
        // The previous player is released first, so at most one player exists at a time.
        releasePlayer();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(recordPath);
            // Preparation runs in the background, and playback starts only in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer();
                    // Returning true marks the error as handled, so the completion listener is not
                    // called afterwards.
                    return true;
                }
            });
        } catch (IOException e) {
            // A failed setDataSource is logged and the new player released at once.
            e.printStackTrace();
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing before super.onDestroy keeps the player from outliving the screen.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }
}
