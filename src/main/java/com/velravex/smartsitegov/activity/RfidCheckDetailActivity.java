/*
 * Shows one RFID inspection check record whose integer id arrives in the launching intent. init
 * builds the checklist list and the photo grid, then asks the presenter for the record; the
 * presenter answers through onGetCheckDetailById, which fills the text fields, the voice button
 * and both lists. The two list adapters keep the same list objects, which the callback clears and
 * refills before notifying them. A tap on the voice button streams the recorded audio through a
 * MediaPlayer that is replaced on each tap and released when the activity is destroyed.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.velravex.smartsitegov.bean.RfidCheckDetailBean;
import com.velravex.smartsitegov.presenter.IRfidCheckDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.RfidCheckDetailPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/route/rfid/check")
public class RfidCheckDetailActivity extends BaseActivity<RfidCheckDetailPresenter> implements View
        .OnClickListener, IRfidCheckDetailPresenter.IRfidCheckDetailView {

    /**
     * Intent extra key for the record id; a launch without it falls back to -1 in loadData, and
     * then no request is made.
     */
    public static final String CHECK_ID = "CHECK_ID";
    private RTextView rtcheckproject;
    private RTextView rtvoice;
    private TextView tvcheckname, tvchecktag;
    private TextView tvdevicename, tvchecktime, tvrate, tvquestioncontent;
    private RecyclerView recycleview, mAlbumRv;
    private BaseQuickAdapter mAdapter, mAlbumAdapter;
    private List<RfidCheckDetailBean.ContentsBean> mList;
    private List<String> mAlbumList;
    /**
     * Relative path of the voice recording from the last loaded record; onClick adds the server
     * prefix before playing it.
     */
    private String mRadioUrl;
    /**
     * The player of the latest tap, kept so the next tap and onDestroy can release it.
     */
    private MediaPlayer mMediaPlayer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_check_detail);
    }

    @Override
    protected RfidCheckDetailPresenter createPresenter() {
        return new RfidCheckDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        rtcheckproject = (RTextView) findViewById(R.id.rt_check_project);
        tvcheckname = (TextView) findViewById(R.id.et_check_name);
        tvchecktag = (TextView) findViewById(R.id.et_check_tag);
        tvdevicename = (TextView) findViewById(R.id.et_device_name);
        tvchecktime = (TextView) findViewById(R.id.rt_check_time);
        recycleview = (RecyclerView) findViewById(R.id.recycle_view);
        tvrate = (TextView) findViewById(R.id.tv_rate);
        mAlbumRv = (RecyclerView) findViewById(R.id.recycle_show_photo);
        tvquestioncontent = (TextView) findViewById(R.id.tv_question_content);
        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // initRV and initImage create the lists and adapters that onGetCheckDetailById clears and
        // refills, so both must have run before that callback arrives.
        initRV();
        loadData();
        initImage();
    }

    /**
     * 初始化图片
     */
    private void initImage() {
        mAlbumList = new ArrayList<>();
        mAlbumRv.setNestedScrollingEnabled(false);
        mAlbumRv.setFocusable(true);
        // Three photos per row, so 7 photos lay out as rows of 3, 3 and 1.
        mAlbumRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAlbumRv.addItemDecoration(new SpacesItemDecoration((int) this.getResources().getDimension(R.dimen.x10)));
        mAlbumAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mAlbumList) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                GlideUtils.loadImageView(RfidCheckDetailActivity.this, item, (ImageView) holder.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        mAlbumRv.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview gets the full URL list and the tapped index; the cast holds because
                // mAlbumList is always created as an ArrayList.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });
    }

    private void initRV() {
        mList = new ArrayList<>();
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setFocusable(true);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new CommonItemDecoration(this, DividerItemDecoration.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<RfidCheckDetailBean.ContentsBean, BaseViewHolder>(R.layout.item_common_template, mList) {
            @Override
            protected void convert(BaseViewHolder holder, RfidCheckDetailBean.ContentsBean item) {
                TextView tvname = (TextView) holder.getView(R.id.tv_name);
                tvname.setText(item.getContent());

                CheckBox checkBox = (CheckBox) holder.getView(R.id.check);

                // Status 1 marks the item as done: checked box and blue text. Any other value
                // gives an unchecked box and grey text. Both branches set both states because
                // recycled rows keep the state of their previous item.
                if (item.getStatus() == 1) {
                    checkBox.setChecked(true);
                    tvname.setTextColor(getResources().getColor(R.color.color_2e7bb3));
                } else {
                    checkBox.setChecked(false);
                    tvname.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        };

        recycleview.setAdapter(mAdapter);

    }


    private void loadData() {
        Intent intent = getIntent();
        if (null != intent) {
            // -1 is the "no id" value; with it the screen keeps its layout defaults and the
            // presenter is never called.
            int checkId = intent.getIntExtra(CHECK_ID, -1);
            if (-1 != checkId) {
                presenter.getCheckDetailById(checkId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_voice:
                // mRadioUrl stays null until a record with a non-zero voice duration has loaded,
                // so taps before that do nothing.
                if (!TextUtils.isEmpty(mRadioUrl)) {
                    playRecord("http://203.0.113.10/" + mRadioUrl);
                }
                break;
        }
    }

    private void playRecord(String path) {
        // A new player is created on each tap and the previous one is released; playback starts
        // from the prepared callback, not right after prepareAsync.
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
        }
        // The new player is stored in the field before setDataSource, so onDestroy can release it
        // even while it is still preparing.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts the captured instance, which is the one that finished preparing.
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here stops any playback still running and frees the player once the screen is
        // gone.
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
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

    @Override
    public void onGetCheckDetailById(RfidCheckDetailBean checkDetailBean) {
        // A null result leaves every view as it was.
        if (null == checkDetailBean) {
            return;
        }

        // Each field is written only when its value is non-empty, so a missing value keeps the
        // layout's placeholder text.
        if(!TextUtils.isEmpty(checkDetailBean.getLabelNo())){
            tvchecktag.setText(checkDetailBean.getLabelNo());
        }

        if (!TextUtils.isEmpty(checkDetailBean.getProjectName())) {
            rtcheckproject.setText(checkDetailBean.getProjectName());
        }
        if (!TextUtils.isEmpty(checkDetailBean.getCheckUserName())) {
            tvcheckname.setText(checkDetailBean.getCheckUserName());
        }

        if (!TextUtils.isEmpty(checkDetailBean.getDeviceName())) {
            tvdevicename.setText(checkDetailBean.getDeviceName());
        }

        if (!TextUtils.isEmpty(checkDetailBean.getCheckTime())) {
            tvchecktime.setText(checkDetailBean.getCheckTime());
        }

        if (!TextUtils.isEmpty(checkDetailBean.getRate())) {
            // The rate is shown as a percentage, e.g. "85" becomes "85%".
            tvrate.setText(checkDetailBean.getRate() + "%");
        }

        if (!TextUtils.isEmpty(checkDetailBean.getDescription())) {
            tvquestioncontent.setText(checkDetailBean.getDescription());
        }
        String radioTime = checkDetailBean.getRadioTime();
        // The duration string decides whether there is a recording. For example, "12" shows "12"
        // on the button and stores the path. "0" or "0.0" parses to 0 and hides the button, as
        // does an empty value.
        if (!TextUtils.isEmpty(radioTime) && Double.parseDouble(radioTime) != 0) {
            rtvoice.setText(radioTime);
            mRadioUrl = checkDetailBean.getRadioPath();
            rtvoice.setVisibility(View.VISIBLE);
        } else {
            rtvoice.setVisibility(View.GONE);
        }
        // Each photo path gets the same server prefix used for audio, e.g. "a.jpg" becomes prefix
        // + "a.jpg". Clearing first keeps a reload from showing duplicates.
        mAlbumList.clear();
        if (null != checkDetailBean.getPhotoList()) {
            for (String photoUrl : checkDetailBean.getPhotoList()) {
                mAlbumList.add("http://203.0.113.10/" + photoUrl);
            }
        }
        mAlbumAdapter.notifyDataSetChanged();

        // mList is the adapter's own data list, so it is refilled in place and then the adapter is
        // told to redraw.
        mList.clear();
        if (null != checkDetailBean.getContents()) {
            mList.addAll(checkDetailBean.getContents());
        }
        mAdapter.notifyDataSetChanged();


    }


}
