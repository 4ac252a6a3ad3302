/*
 * Shows the details of one inspection record: the check id comes from the launching Intent, the
 * presenter is asked for that record, and onGetCheckDetailById fills the screen when the presenter
 * calls back. init builds the checklist adapter and a three-column photo grid before loading, so
 * the callback can refill mAlbumList and notify its adapter. The inspect type picks the layout:
 * type 1 shows a hazard list built from a comma-separated type name, plus photos, while type 2
 * hides the photos and builds an expandable tree of check items through getChild and
 * IconTreeItemHolder. Relative photo and audio paths are joined to one fixed server prefix before
 * they are loaded or played.
 */
package com.velravex.smartsitegov.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.daimajia.swipe.SwipeLayout;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CheckDetailBean;
import com.velravex.smartsitegov.presenter.ICheckDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.CheckDetailPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Other screens open this activity through this ARouter path and pass the record id under
 * CHECK_ID.
 */
@Route(path = "/gov/route/check")
public class CheckDetailActivity extends BaseActivity<CheckDetailPresenter> implements ICheckDetailPresenter.ICheckDetailView, View.OnClickListener {


    /**
     * Intent extra key for the record id; loadData reads it as an int with -1 as the not-given
     * value.
     */
    public static final String CHECK_ID = "CHECK_ID";

    private RecyclerView recycleview;

    private List<CheckDetailBean.ContentsBean> mList;
    /**
     * Renders mList with item_common_template, one checkbox row per content item.
     */
    private BaseQuickAdapter mAdapter;
    private TextView etcheckarea;
    private RTextView rtcheckproject;
    private TextView tvchecktime;
    private TextView tvcheckname;
    private TextView tvfloor;
    private TextView tvrate;
    private TextView tvquestioncontent;
    //语音播放
    private RTextView rtvoice;

    private RecyclerView mAlbumRv;
    /**
     * Renders mAlbumList as a grid; a tap opens the shared image preview at that position.
     */
    private BaseQuickAdapter mAlbumAdapter;
    private List<String> mAlbumList;
    private LinearLayout mLinearContent;
    private LinearLayout mLinearArea;
    private LinearLayout mLinerRate;
    private LinearLayout mLinearChangeContent;
    private TextView tvchangecontent;
    private LinearLayout tvchangecontentLayout;
    private LinearLayout mLayout;
    /**
     * Relative recording path, set only when the record has a non-zero radio time; onClick checks
     * it before playing.
     */
    private String mRadioUrl;
    private RTextView mRtInspectType;

    /**
     * Shows the record's model id, while mRtBim_ shows its element id.
     */
    private TextView mRtBim;
    private TextView mRtBim_;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews looks up every widget id from this layout.
        setContentView(R.layout.activity_check_detail);
    }

    @Override
    protected CheckDetailPresenter createPresenter() {
        return new CheckDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        mLinearContent = (LinearLayout) findViewById(R.id.linear_content);
        mLinearArea = (LinearLayout) findViewById(R.id.linear_area);
        mLinerRate = (LinearLayout) findViewById(R.id.ll_rate);
        mLinearChangeContent = (LinearLayout) findViewById(R.id.ll_change_content);
        tvchangecontent = (TextView) findViewById(R.id.tv_change_content);
        tvchangecontentLayout = (LinearLayout) findViewById(R.id.danger_layout);
        rtcheckproject = (RTextView) findViewById(R.id.rt_check_project);
        tvcheckname = (TextView) findViewById(R.id.et_check_name);
        etcheckarea = (TextView) findViewById(R.id.et_check_area);
        tvchecktime = (TextView) findViewById(R.id.rt_check_time);

        tvfloor = (TextView) findViewById(R.id.tv_floor);
        tvrate = (TextView) findViewById(R.id.tv_rate);

        recycleview = (RecyclerView) findViewById(R.id.recycle_view);

        mAlbumRv = (RecyclerView) findViewById(R.id.recycle_show_photo);


        tvquestioncontent = (TextView) findViewById(R.id.tv_question_content);
        rtvoice = (RTextView) findViewById(R.id.rt_voice);
        // The voice button is handled by this activity's onClick.
        rtvoice.setOnClickListener(this);

        mLayout = (LinearLayout) findViewById(R.id.tree_layout);

        mRtInspectType = (RTextView) findViewById(R.id.rt_check_inspect_type);

        mRtBim = (TextView) findViewById(R.id.rt_bim);
        mRtBim_ = (TextView) findViewById(R.id.rt_bim_);
    }

    @Override
    protected void init() {
        // Both adapters and their lists exist before loadData, so onGetCheckDetailById can clear,
        // fill and notify them.
        initRV();
        initImage();

        loadData();
    }


    private void initRV() {
        mList = new ArrayList<>();
        // Nested scrolling is turned off so this list scrolls with the page around it rather than
        // on its own.
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setFocusable(true);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new CommonItemDecoration(this, 1,
                getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        mAdapter = new BaseQuickAdapter<CheckDetailBean.ContentsBean, BaseViewHolder>(R.layout.item_common_template, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CheckDetailBean.ContentsBean item) {
                TextView view = (TextView) helper.getView(R.id.tv_name);
                view.setText(item.getContent());

                CheckBox view1 = (CheckBox) helper.getView(R.id.check);
                // Status 1 means the item passed: checked box and blue text; any other value gives
                // an unchecked box and gray text.
                if (1 == item.getStatus()) {
                    view1.setChecked(true);
                    view.setTextColor(CheckDetailActivity.this.getResources().getColor(R.color.color_2e7bb3));
                } else {
                    view1.setChecked(false);
                    view.setTextColor(CheckDetailActivity.this.getResources().getColor(R.color.color_666666));
                }

            }
        };

        recycleview.setAdapter(mAdapter);
    }

    private void initImage() {
        mAlbumList = new ArrayList<>();
        mAlbumRv.setNestedScrollingEnabled(false);
        mAlbumRv.setFocusable(true);
        // Three images per row; SpacesItemDecoration adds the x10 gap between them.
        mAlbumRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAlbumRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        mAlbumAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mAlbumList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String img) {
                GlideUtils.loadImageView(CheckDetailActivity.this, img,
                        (ImageView) baseViewHolder.getView(R.id.image_view),
                        R.mipmap.default_img);
            }
        };

        mAlbumRv.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because initImage creates mAlbumList as an ArrayList; the preview
                // gets every photo and starts at the tapped one.
                ARouter.getInstance()
                        .build("/baseutil/router/preview/image")
                        .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST",
                                (ArrayList<String>) CheckDetailActivity.this.mAlbumList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });

    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent the default -1 skips the request, and the screen keeps its
            // layout text.
            int checkId = intent.getIntExtra(CHECK_ID, -1);
            if (-1 != checkId) {
                presenter.getCheckDetailById(checkId);
            }
        }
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
    public void onClick(View v) {
        // Each tap starts a new player for the full URL, so tapping again while audio plays starts
        // a second stream.
        if (v.getId() == R.id.rt_voice && !TextUtils.isEmpty(mRadioUrl)) {
            playRecord("http://203.0.113.10/" + mRadioUrl);
        }
    }

    @Override
    public void onGetCheckDetailById(CheckDetailBean bean) {
        // A null record leaves the whole screen unchanged.
        if (null == bean) {
            return;
        }
        //项目名称
        if (!TextUtils.isEmpty(bean.getProjectName())) {
            rtcheckproject.setText(bean.getProjectName());
        }
        //检查人
        if (!TextUtils.isEmpty(bean.getCheckUserName())) {
            tvcheckname.setText(bean.getCheckUserName());
        }

        // Every text field below is only overwritten when the value is non-empty, so empty values
        // keep the layout's own text.
        if (!TextUtils.isEmpty(bean.getArea())) {
            etcheckarea.setText(bean.getArea());
        }
        //检查时间
        if (!TextUtils.isEmpty(bean.getCheckTime())) {
            tvchecktime.setText(bean.getCheckTime());
        }
        if (!TextUtils.isEmpty(bean.getModelId())) {
            mRtBim.setText(bean.getModelId());
        }
        if (!TextUtils.isEmpty(bean.getElementId())) {
            mRtBim_.setText(bean.getElementId());
        }

        if (!TextUtils.isEmpty(bean.getPositionName())) {
            tvfloor.setText(bean.getPositionName());
        }
        if (!TextUtils.isEmpty(bean.getRate())) {
            // The rate gets a percent sign, for example "85" shows as "85%"; with no rate the
            // whole rate row is hidden.
            tvrate.setText(bean.getRate() + "%");
            mLinerRate.setVisibility(View.VISIBLE);
        } else {
            mLinerRate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            tvquestioncontent.setText(bean.getDescription());
        }
        String radioTime = bean.getRadioTime();

        // radioTime must parse as a number; "0" or "0.0" counts as no recording and hides the
        // voice button.
        if (!TextUtils.isEmpty(radioTime) && Double.parseDouble(radioTime) != 0d) {
            rtvoice.setText(radioTime);
            mRadioUrl = bean.getRadioPath();
            rtvoice.setVisibility(View.VISIBLE);
        } else {
            rtvoice.setVisibility(View.GONE);
        }
        // Cleared before refilling so a second callback replaces the photos instead of appending
        // duplicates.
        mAlbumList.clear();
        if (null != bean.getPhotoList()) {
            for (String s : bean.getPhotoList()) {
                mAlbumList.add("http://203.0.113.10/" + s);
            }
        }
        mAlbumAdapter.notifyDataSetChanged();

        mRtInspectType.setText(Const.getInspectTypeName(bean.getInspectType()));
        // Type 1 and type 2 each switch a different block on; any other type leaves the layout's
        // visibility as it is.
        switch (bean.getInspectType()) {
            case 1:
                mLinearChangeContent.setVisibility(View.VISIBLE);
                tvchangecontent.setText(bean.getTypeName());
                if (null != bean.getTypeName()) {
                    tvchangecontentLayout.removeAllViews();

                    // A type name such as "A,B" becomes two rows, "A" and "B", in the hazard
                    // layout, which is emptied first.
                    String[] split = bean.getTypeName().split(",");
                    if (null != split) {
                        for (String s : split) {
                            View view = LayoutInflater.from(CheckDetailActivity.this).inflate(R.layout.item_danger, null);
                            // Swipe is turned off on each inflated row so the rows are
                            // display-only.
                            tvchangecontentLayout.addView(view);
                            ((TextView) view.findViewById(R.id.txt)).setText(s);
                            ((SwipeLayout) view.findViewById(R.id.swipe_layout)).setSwipeEnabled(false);
                        }
                    }
                }
                // Type 1 hides the checklist block and shows the photo block.
                findViewById(R.id.ll_check_content).setVisibility(View.GONE);
                findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
                break;
            case 2:
                // Type 2 hides the content and area rows; the checklist block is shown only when
                // the record has content items.
                mLinearContent.setVisibility(View.GONE);
                mLinearArea.setVisibility(View.GONE);
                if (null != bean.getContents() && bean.getContents().size() > 0) {
                    findViewById(R.id.ll_check_content).setVisibility(View.VISIBLE);
                    // The root node is not drawn; getChild hangs the whole content hierarchy under
                    // it before the tree view is built, and expandAll then opens every level.
                    TreeNode root = TreeNode.root();
                    getChild(root, bean.getContents());
                    AndroidTreeView tView = new AndroidTreeView(this, root);
                    tView.setDefaultAnimation(true);
                    tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    tView.setDefaultViewHolder(IconTreeItemHolder.class);
                    mLayout.addView(tView.getView());
                    tView.expandAll();
                } else {
                    findViewById(R.id.ll_check_content).setVisibility(View.GONE);
                }
                findViewById(R.id.ll_image).setVisibility(View.GONE);
                break;
            default:
        }

    }

    /**
     * Walks the content hierarchy depth-first: each bean becomes a node with its own
     * IconTreeItemHolder, and the recursion descends into that bean's children, so tree depth
     * matches the nesting in the data; a null or empty list ends a branch.
     */
    private void getChild(TreeNode parent, List<CheckDetailBean.ContentsBean> childrenBeans) {
        if (null == childrenBeans || childrenBeans.size() == 0) {
            return;
        }
        for (CheckDetailBean.ContentsBean childrenBean : childrenBeans) {
            IconTreeItemHolder.IconTreeItem iconTreeItem = new IconTreeItemHolder.IconTreeItem(childrenBean);
            TreeNode treeNode = new TreeNode(iconTreeItem).setViewHolder(new IconTreeItemHolder(CheckDetailActivity.this));
            parent.addChild(treeNode);
            getChild(treeNode, childrenBean.getChildren());
        }
    }

    /**
     * Builds the row for one tree node; as a static class it holds no reference to the activity
     * and inflates with the context passed to the base holder.
     */
    public static class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
        private TextView tvValue;
        private ImageView ivArr;

        public IconTreeItemHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, final IconTreeItem value) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.layout_icon_node, null, false);

            CheckBox checkbox = (CheckBox) view.findViewById(R.id.check);
            // The checkbox only shows the status stored in the bean; users cannot change it.
            checkbox.setClickable(false);
            if (value.childrenBeanSz.getStatus() == 1) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }

            RTextView rtImage = (RTextView) view.findViewById(R.id.rt_image);
            // Opens the preview over this item's photos, starting at the last one, with deleting
            // turned off.
            rtImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/baseutil/router/preview/image")
                            .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST",
                                    (ArrayList<String>) CheckDetailActivity.getAlbumListUrl(value.childrenBeanSz.getPhotoList()))
                            .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", CheckDetailActivity.getAlbumListUrl(value.childrenBeanSz.getPhotoList()).size() - 1)
                            .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", false)
                            .navigation();
                }
            });
            // Only leaf nodes show the status checkbox, and they show the photo button only when
            // the item has at least one photo; parent nodes show neither.
            if (null == node.getChildren() || node.getChildren().size() == 0) {
                checkbox.setVisibility(View.VISIBLE);
                if (null != CheckDetailActivity.getAlbumListUrl(value.childrenBeanSz.getPhotoList()) && CheckDetailActivity.getAlbumListUrl(value.childrenBeanSz.getPhotoList()).size() != 0) {
                    rtImage.setVisibility(View.VISIBLE);

                } else {
                    rtImage.setVisibility(View.GONE);

                }
            } else {
                checkbox.setVisibility(View.GONE);
                rtImage.setVisibility(View.GONE);
            }
            tvValue = (TextView) view.findViewById(R.id.tv_text);
            ivArr = (ImageView) view.findViewById(R.id.iv_arr);

            tvValue.setText(value.childrenBeanSz.getContent());
            // Only nodes with children get the arrow that toggle flips.
            if (node.isLeaf()) {
                ivArr.setVisibility(View.GONE);
            } else {
                ivArr.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /**
         * Called when a node expands or collapses; it uses the arrow view saved by createNodeView,
         * so that method must have run for this holder first.
         */
        @Override
        public void toggle(boolean active) {
            if (active) {
                ivArr.setImageResource(R.mipmap.arr_bottom);
            } else {
                ivArr.setImageResource(R.mipmap.arr_right);
            }
        }

        public static class IconTreeItem {
            /**
             * The bean behind this node; createNodeView reads its content, status and photo list.
             */
            public CheckDetailBean.ContentsBean childrenBeanSz;

            public IconTreeItem(CheckDetailBean.ContentsBean childrenBean) {
                this.childrenBeanSz = childrenBean;
            }
        }
    }

    private void playRecord(String voicePath) {
        // A new player is made for each call and released when playback completes or when setting
        // the source throws.
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(voicePath);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepareAsync returns at once and the prepared callback arrives later through the
            // main looper, so the listener registered just after it is still in place when
            // preparation finishes.
            mp.prepareAsync();
            //音频文件缓冲完成监听器
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //开始播放音频
                    mp.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mp.release();
        }
    }

    /**
     * Returns a new list of full URLs, for example ["a.jpg"] gives one entry with the server
     * prefix in front; a null input gives an empty list, never null.
     */
    private static List<String> getAlbumListUrl(List<String> urlList) {
        List<String> data = new ArrayList<>();
        if (null != urlList) {
            for (String s : urlList) {
                data.add("http://203.0.113.10/" + s);
            }
        }
        return data;
    }
}
