/*
 * A ViewPager adapter in which each page shows one inspection record from the list. Each page has
 * text fields, a nested list of checked properties with pass/fail icons and score digit boxes, a
 * three-column photo grid that opens an image preview route, and an optional voice clip. All pages
 * share one MediaPlayer field: playRecord releases any earlier player before it starts a new one,
 * and releasePlayer clears the field only when it still points at the player being released. Pages
 * are built in instantiateItem, added to the container, and removed again in destroyItem.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.base.util.baseui.widget.recycleview.SpacesItemDecoration;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;
import com.velravex.smartsitegov.util.StringUtil;
import com.velravex.smartsitegov.view.codenumview.VerificationCodeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 实测 检查  Ⅱ 详情的adapter
public class MeasureInspectDetailAdapter extends PagerAdapter {
    /**
     * Used to inflate every page and to load resources, drawables and images.
     */
    private Context mContext;
    /**
     * The caller's list is kept by reference. getCount reads its size, so it must not be null, and
     * each page reads the record at its own index.
     */
    private List<MeasureInspectCheckDetailBean.ListBean> mList;
    /**
     * The player that is loading or playing now, shared by every page. It is null before the first
     * tap and after that player is released.
     */
    private MediaPlayer mPlayer;

    /**
     * exampleClick receives the id of a property whenever that property's result icon is tapped on
     * any page.
     */
    public MeasureInspectDetailAdapter(ExampleClick exampleClick, Context mContext, List<MeasureInspectCheckDetailBean.ListBean> mList) {
        this.exampleClick = exampleClick;
        this.mContext = mContext;
        this.mList = mList;
    }

    private ExampleClick exampleClick;

    public interface ExampleClick {
        void onExampleClick(String id);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so a plain identity
        // check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent so it is not attached yet; it is added to the container by hand
        // at the end of this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_real_measure_detail_view, null);
        TextView numbers = view.findViewById(R.id.tv_num);
        RecyclerView recycleView = view.findViewById(R.id.recycle_view);
        TextView projectName = view.findViewById(R.id.tv_project_name);
        TextView floor = view.findViewById(R.id.tv_floor);
        TextView sort = view.findViewById(R.id.tv_sort);
        TextView projectTime = view.findViewById(R.id.tv_project_time);
        TextView projectTeam = view.findViewById(R.id.tv_project_team);
        TextView checkUser = view.findViewById(R.id.tv_check_user);
        TextView changeTime = view.findViewById(R.id.tv_change_time);
        RecyclerView reListView = view.findViewById(R.id.recycle_view_image);
        TextView content = view.findViewById(R.id.tv_content);
        RTextView voice =view. findViewById(R.id.rt_voice);
        LinearLayout llVoice = view.findViewById(R.id.ll_voice);

        //预览图片
        final List<String> mImgList = new ArrayList<>();
        reListView.setNestedScrollingEnabled(false);
        reListView.setFocusable(true);
        reListView.setLayoutManager(new GridLayoutManager(mContext, 3));
        reListView.addItemDecoration(new SpacesItemDecoration((int) mContext.getResources().getDimension(R.dimen.x10)));
        // The grid adapter is bound to mImgList while the list is still empty. Photo URLs are
        // added further down and shown by the later notifyDataSetChanged call.
        BaseQuickAdapter<String, BaseViewHolder> mAdpater = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mImgList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GlideUtils.loadImageView(mContext, item, (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        reListView.setAdapter(mAdpater);
        mAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview route gets the whole photo list and the tapped index. The ArrayList
                // cast holds because mImgList is created as an ArrayList.
                ARouter.getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) mImgList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });

        //检测点
        List<MeasureInspectCheckDetailBean.ListBean.PropertyListBean> propertyList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setFocusable(true);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.addItemDecoration(new CommonItemDecoration(mContext, 1, mContext.getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));
        // Each row shows one property of the record: its title, a result icon and its score spread
        // over digit boxes.
        BaseQuickAdapter<MeasureInspectCheckDetailBean.ListBean.PropertyListBean, BaseViewHolder> checkDetailListAdapter = new BaseQuickAdapter<MeasureInspectCheckDetailBean.ListBean.PropertyListBean, BaseViewHolder>(R.layout.item_construct_measure, propertyList) {
            @Override
            protected void convert(BaseViewHolder helper, MeasureInspectCheckDetailBean.ListBean.PropertyListBean item) {
                helper.setText(R.id.tv_title, item.getProperty());
                RTextView rtConstructEgg = helper.getView(R.id.rt_construct_egg);
                // A result of 0 shows the ok icon; any other value shows the not-ok icon.
                if (item.getResult() == 0) {
                    rtConstructEgg.setIconNormal(mContext.getResources().getDrawable(R.mipmap.ic_measure_ok));
                } else {
                    rtConstructEgg.setIconNormal(mContext.getResources().getDrawable(R.mipmap.ic_measure_no_ok));
                }
                VerificationCodeView codeScore = helper.getView(R.id.code);
                String[] stringSplit = Const.getStringSplit(item.getScore());
                // The box count is set from the split length before the texts are filled, so the
                // view has one box for each piece of the score.
                codeScore.setEtNumber(stringSplit.length);
                codeScore.setEtNumberText(stringSplit);
                // Registering the icon as a child click target is what makes the
                // OnItemChildClickListener below fire for it.
                helper.addOnClickListener(R.id.rt_construct_egg);

            }
        };
        recycleView.setAdapter(checkDetailListAdapter);
        checkDetailListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the nested adapter's index, which matches propertyList because
                // that list is the adapter's data.
                exampleClick.onExampleClick(propertyList.get(position).getId());
            }
        });
        propertyList.clear();
        // The record's properties are copied into the adapter's list and then the adapter is
        // refreshed.
        propertyList.addAll(mList.get(position).getPropertyList());
        checkDetailListAdapter.notifyDataSetChanged();

        numbers.setText(StringUtil.formatRealMeasure(mList.get(position).getComponentCode()));
        // Each field falls back to an empty string when the record's value is null.
        projectName.setText(mList.get(position).getProjectName() != null ? mList.get(position).getProjectName() : "");
        floor.setText(mList.get(position).getPositionName() != null ? mList.get(position).getPositionName() : "");
        sort.setText(mList.get(position).getTypeName() != null ? mList.get(position).getTypeName() : "");
        projectTime.setText(mList.get(position).getCheckTime() != null ? mList.get(position).getCheckTime() : "");
        projectTeam.setText(mList.get(position).getTeamName() != null ? mList.get(position).getTeamName() : "");
        checkUser.setText(mList.get(position).getCheckUserName() != null ? mList.get(position).getCheckUserName() : "");
        changeTime.setText(mList.get(position).getDeadline() != null ? mList.get(position).getDeadline() : "");
        content.setText(mList.get(position).getDescription() != null ? mList.get(position).getDescription() : "");
        // Empty or null paths are skipped. Every other path gets the fixed server base put in
        // front of it, so a path "a.jpg" becomes the base followed by "a.jpg".
        for (String s : mList.get(position).getPhotoList()) {
            if (!TextUtils.isEmpty(s)) mImgList.add("http://203.0.113.10/" + s);
        }
        mAdpater.notifyDataSetChanged();

        //播放语音
        int time = mList.get(position).getRadioTime();
        String mRadioUrl = "";
        // A recording time of 0 means there is no clip. The row is hidden and the URL stays empty,
        // so a tap does nothing. Otherwise the time is shown as the button text and the path is
        // kept for playback.
        if (time == 0) {//没有语音
            llVoice.setVisibility(View.GONE);
        } else {//有语音
            voice.setText(String.valueOf(time));
            mRadioUrl =  mList.get(position).getRadioPath();
            llVoice.setVisibility(View.VISIBLE);
        }

        //播放哪个
        final String finalMRadioUrl = mRadioUrl;
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(finalMRadioUrl)) {
                    // Playback uses the same server base as the photos, prefixed to the stored
                    // path.
                    playRecord("http://203.0.113.10/" + finalMRadioUrl);
                }
            }
        });

        // The same view is added and returned, which is what isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Any earlier player is released first, so a new tap cuts off the clip that was playing. The
     * new player goes into mPlayer before any setup so that the release callbacks can compare
     * against it.
     */
    private void playRecord(final String mRadioUrl) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mPlayer = mediaPlayer;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer(mp);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; the player is released only once.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releasePlayer(mp);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(mRadioUrl);
            // Preparation runs in the background; playback starts only in onPrepared, once the
            // source is ready.
            mediaPlayer.prepareAsync();
            //异步播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer(mediaPlayer);
        }

    }

    /**
     * The field is cleared only when mp is still the current player, so releasing an older player
     * never drops a newer one.
     */
    private void releasePlayer(MediaPlayer mp) {
        mp.release();
        if (mPlayer == mp) {
            mPlayer = null;
        }
    }
}
