/*
 * Shows the detail of one measured-check record. The screen reads a record id and a check type
 * from the launching intent, sets the title and an optional right-hand action by type, and asks
 * the presenter for the record. The presenter answers through onGetMeasureCheckDetail, which fills
 * the header text views, the property list and the photo grid, and shows or hides the voice row.
 * Tapping a property's icon asks the presenter for a sample image, which onGetSimple shows in a
 * dialog. Tapping a photo opens a preview of all photos, and tapping the voice label streams the
 * recording through one MediaPlayer that is released on completion, error or destroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;
import com.velravex.smartsitegov.presenter.IRealMeasureDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.RealMeasureDetailPresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.velravex.smartsitegov.view.codenumview.VerificationCodeView;
import com.velravex.smartsitegov.view.dialog.ImageDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 实测实量
 *
 */

public class RealMeasureDetailActivity extends BaseActivity<RealMeasureDetailPresenter> implements IRealMeasureDetailPresenter.IRealMeasureDetailView, View.OnClickListener {

    private MyHeadView headview;
    private TextView tvnum;
    private RecyclerView recycleview;
    private TextView tvprojectname;
    private TextView tvfloor;
    private TextView tvsort;
    private TextView tvprojecttime;
    private TextView tvprojectteam;
    private TextView tvcheckuser;
    private TextView tvchangetime;
    private RecyclerView recycleviewimage;
    private TextView tvcontent;
    private RTextView rtvoice;
    private LinearLayout llvoice;
    /**
     * mConstructAdapter shows propertyListBeanList and mImageAdapter shows mImageList. Both are
     * built in initView and initImage around these same list objects, so the views are updated by
     * changing a list and calling notifyDataSetChanged.
     */
    private BaseQuickAdapter mConstructAdapter;
    private BaseQuickAdapter mImageAdapter;
    private List<MeasureInspectCheckDetailBean.ListBean.PropertyListBean> propertyListBeanList;
    private List<String> mImageList;
    /**
     * Last record delivered by onGetMeasureCheckDetail. It is passed to the review screen from the
     * header's right-text click and stays null until the first non-null record arrives.
     */
    private MeasureInspectCheckDetailBean.ListBean mMeasureBean;
    /**
     * Relative path of the recording. It is set only when the record has a non-zero radio time,
     * and onClick plays it only when it is non-empty.
     */
    private String mRadioUrl;
    /**
     * Player currently in use. playRecord and releasePlayer keep at most one alive by releasing
     * this one before replacing it and nulling it after release.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Intent extra keys read in init. ID is the record id sent to the presenter, and CHECK_TYPE
     * selects the title (2, 3, 4 or 5); a missing type reads as -1, which matches no case and
     * leaves the title as laid out.
     */
    public static final String ID = "ID";
    public static final String CHECK_TYPE = "CHECK_TYPE";
    private String id;
    private int mCheckType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_measure_detail);
    }

    @Override
    protected RealMeasureDetailPresenter createPresenter() {
        return new RealMeasureDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = (MyHeadView) findViewById(R.id.head_view);
        tvnum = (TextView) findViewById(R.id.tv_num);
        recycleview = (RecyclerView) findViewById(R.id.recycle_view);
        tvprojectname = (TextView) findViewById(R.id.tv_project_name);
        tvfloor = (TextView) findViewById(R.id.tv_floor);
        tvsort = (TextView) findViewById(R.id.tv_sort);
        tvprojecttime = (TextView) findViewById(R.id.tv_project_time);
        tvprojectteam = (TextView) findViewById(R.id.tv_project_team);
        tvcheckuser = (TextView) findViewById(R.id.tv_check_user);
        tvchangetime = (TextView) findViewById(R.id.tv_change_time);
        recycleviewimage = (RecyclerView) findViewById(R.id.recycle_view_image);
        tvcontent = (TextView) findViewById(R.id.tv_content);
        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        rtvoice.setOnClickListener(this);
        llvoice = (LinearLayout) findViewById(R.id.ll_voice);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra(ID);
            mCheckType = intent.getIntExtra(CHECK_TYPE, -1);
            // Types 5 and 4 offer the right-hand action only when the user's operations contain
            // "insert". Types 5 and 2 hide the change-time row.
            switch (mCheckType) {
                case 5:
                    headview.setTitle("检测详情");
                    if (UserInfoBean.getSpOperations().contains("insert")) {
                        headview.setRightString("检查");
                    }
                    findViewById(R.id.ll_change_time).setVisibility(View.GONE);
                    break;
                case 2:
                    findViewById(R.id.ll_change_time).setVisibility(View.GONE);
                    headview.setTitle("待推送");
                    break;
                case 3:
                    headview.setTitle("待回复");
                    break;
                case 4:
                    if (UserInfoBean.getSpOperations().contains("insert")) {
                        headview.setRightString("复查");
                    }
                    headview.setTitle("待复查");
                    break;
            }
            // The request is sent only when an intent is present. Its result comes back through
            // onGetMeasureCheckDetail, which writes into the lists and adapters created by the
            // next two calls, so it must not be delivered before they run.
            presenter.getMeasureCheckDetail(id);
        }
        initView();
        initImage();
        headview.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 5 forwards CHECK_TYPE 5 to the review screen. Other types send only the
                // record, so the review screen gets no type extra.
                if (mCheckType == 5) {
                    ARouter.getInstance().build("/route/real/measure/detail/review")
                            .withSerializable("CHECK_INFO", mMeasureBean)
                            .withInt("CHECK_TYPE", 5)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/route/real/measure/detail/review")
                            .withSerializable("CHECK_INFO", mMeasureBean)
                            .navigation();
                }
            }
        });
    }

    /**
     * The progress and error callbacks from the presenter are accepted but show nothing on this
     * screen.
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

    /**
     * Left empty; this screen takes its data from onGetMeasureCheckDetail instead.
     */
    @Override
    public void onGetMeasureInspectDetail(MeasureInspectCheckDetailBean bean) {

    }

    @Override
    public void onGetMeasureCheckDetail(MeasureInspectCheckDetailBean.ListBean listBean) {
        // A null record leaves the screen and mMeasureBean as they were.
        if (listBean == null) {
            return;
        }
        mMeasureBean = listBean;
        // Clearing and refilling the same list object, rather than assigning a new one, keeps
        // mConstructAdapter bound to the data it shows.
        propertyListBeanList.clear();
        propertyListBeanList.addAll(listBean.getPropertyList());
        mConstructAdapter.notifyDataSetChanged();
        tvnum.setText(listBean.getComponentCode());
        // Each nullable text falls back to an empty string, so a missing field shows blank.
        tvprojectname.setText(null != listBean.getProjectName() ? listBean.getProjectName() : "");
        tvfloor.setText(null != listBean.getPositionName() ? listBean.getPositionName() : "");
        tvsort.setText(null != listBean.getTypeName() ? listBean.getTypeName() : "");
        tvprojecttime.setText(null != listBean.getCheckTime() ? listBean.getCheckTime() : "");
        tvprojectteam.setText(null != listBean.getTeamName() ? listBean.getTeamName() : "");
        tvcheckuser.setText(null != listBean.getCheckUserName() ? listBean.getCheckUserName() : "");
        tvchangetime.setText(null != listBean.getDeadline() ? listBean.getDeadline() : "");
        tvcontent.setText(null != listBean.getDescription() ? listBean.getDescription() : "");

        // Each relative photo path is prefixed with the fixed host to form the URL that Glide
        // loads. For example, path a/b.jpg becomes the host followed by a/b.jpg.
        for (String path : listBean.getPhotoList()) {
            String url = "http://203.0.113.10/" + path;
            mImageList.add(url);
        }
        mImageAdapter.notifyDataSetChanged();
        int radioTime = listBean.getRadioTime();
        // A radio time of zero hides the voice row and leaves mRadioUrl unset. Otherwise the time
        // is shown as plain digits (20 becomes "20"), and the path is kept for playback.
        if (radioTime == 0) {
            llvoice.setVisibility(View.GONE);
        } else {
            rtvoice.setText(String.valueOf(radioTime));
            mRadioUrl = listBean.getRadioPath();
            llvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_voice:
                // Plays only when a path was stored. The same host prefix used for the photos
                // turns the path into a full URL.
                if (!TextUtils.isEmpty(mRadioUrl)) {
                    playRecord("http://203.0.113.10/" + mRadioUrl);
                }
                break;
            default:
                break;
        }
    }

    private void initImage() {
        mImageList = new ArrayList<>();
        recycleviewimage.setNestedScrollingEnabled(false);
        recycleviewimage.setFocusable(true);
        // Photos are laid out three per row, spaced by the x10 dimension; nested scrolling is off
        // so the grid scrolls with the page.
        recycleviewimage.setLayoutManager(new GridLayoutManager(this, 3));
        recycleviewimage.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mImageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mImageList) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GlideUtils.loadImageView(RealMeasureDetailActivity.this, item, (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        recycleviewimage.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because mImageList is created as an ArrayList just above. The
                // preview receives the whole list and opens at the tapped position.
                ARouter.getInstance().build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mImageList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });
    }

    private void initView() {
        propertyListBeanList = new ArrayList<>();
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setFocusable(true);
        recycleview.setNestedScrollingEnabled(false);
        recycleview.addItemDecoration(new CommonItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));
        mConstructAdapter = new BaseQuickAdapter<MeasureInspectCheckDetailBean.ListBean.PropertyListBean, BaseViewHolder>(R.layout.item_construct_measure, propertyListBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, MeasureInspectCheckDetailBean.ListBean.PropertyListBean item) {
                helper.setText(R.id.tv_title, item.getProperty());
                RTextView textView = (RTextView) helper.getView(R.id.rt_construct_egg);
                // A result of 0 shows the pass icon; any other value shows the fail icon.
                if (item.getResult() == 0) {
                    textView.setIconNormal(mContext.getResources().getDrawable(R.mipmap.ic_measure_ok));
                } else {
                    textView.setIconNormal(mContext.getResources().getDrawable(R.mipmap.ic_measure_no_ok));
                }
                VerificationCodeView verificationCodeView = (VerificationCodeView) helper.getView(R.id.code);
                String score = item.getScore();
                // The score string is split by Const.getStringSplit. The code view is sized to the
                // number of pieces before they are filled in, one per box.
                String[] stringSplit = Const.getStringSplit(score);
                verificationCodeView.setEtNumber(stringSplit.length);
                verificationCodeView.setEtNumberText(stringSplit);
                // Registering the icon as a child click target routes its taps to the child-click
                // listener below, not to a row click.
                helper.addOnClickListener(R.id.rt_construct_egg);
            }
        };

        mConstructAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rt_construct_egg:
                        //示例
                        MeasureInspectCheckDetailBean.ListBean.PropertyListBean item = propertyListBeanList.get(position);
                        // The property's id goes to the presenter, whose answer arrives in
                        // onGetSimple as a sample image.
                        presenter.getSimple(item.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        recycleview.setAdapter(mConstructAdapter);
    }

    @Override
    public void onGetSimple(ExampleBean bean) {
        // A null answer shows nothing; otherwise the sample URL is shown in an image dialog.
        if (null != bean) {
            new ImageDialogFragment()
                    .setImageUrl(bean.getSample())
                    .show(getSupportFragmentManager(), "");
        }
    }

    private void playRecord(String uri) {
        // Releasing first stops any recording still playing, so a second tap restarts playback
        // from the beginning with a fresh player.
        releasePlayer();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(uri);
            // Preparation runs asynchronously, so start is deferred to onPrepared rather than
            // called here.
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
                    // On completion or error the player is released. Returning true from onError
                    // marks the error as handled, so the completion listener is not also called.
                    releasePlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer();
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    private void releasePlayer() {
        // Does nothing when no player is held, so it can be called from completion, error, a new
        // playback and onDestroy alike.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing before super.onDestroy frees a player that is still streaming when the screen
        // closes.
        releasePlayer();
        super.onDestroy();
    }
}
