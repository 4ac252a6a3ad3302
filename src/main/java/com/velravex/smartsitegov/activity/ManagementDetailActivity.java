/*
 * Shows the detail screen for one site hazard and lets the user play its voice note, view its
 * photos and open related record or rectification screens. init reads the ID and TYPE extras and
 * sets the title and hidden rows from the stored management type. It then builds the photo grid
 * and the content list, and asks the presenter for the detail by ID. The presenter answers through
 * onGetManagementDetailById, which fills the text rows and photo list and builds the check-type
 * rows. For inspect type 2 it also builds a checklist tree using getChild and IconTreeItemHolder.
 * Voice playback keeps at most one MediaPlayer in mMediaPlayer, which releasePlayer frees on
 * replay, completion, error or destroy.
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
import android.widget.Button;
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
import com.velravex.smartsitegov.bean.ManagementDetailBean;
import com.velravex.smartsitegov.bean.UserInfoBean;
import com.velravex.smartsitegov.presenter.IQualityMDetailPresenter;
import com.velravex.smartsitegov.presenterimpl.QualityMDetailPresenter;
import com.velravex.smartsitegov.view.MyHeadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐患详情
 */

@Route(path = "/gov/route/quality/management/detail")
public class ManagementDetailActivity extends BaseActivity<QualityMDetailPresenter>
        implements IQualityMDetailPresenter.IQualityMView, View.OnClickListener {
    /**
     * Intent extra keys read in init: ID carries the detail id (default -1 means nothing is
     * loaded), and TYPE selects which record screen the record row opens (2 means rectify,
     * anything else review).
     */
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";

    /* 项目名称  危险源等级：重大隐患 或 影响程度：群死群伤  隐患内容  检查人员  检查楼层 负责人  通知人  检查时间  截止时间 受检班组 是否惩罚*/
    private TextView tvprojectname, tvquestioncontent,
            tvcheckname, tvcheckfloor, tvchangecontent,
            tvchangearea, tvchangename, tvnotifyname,
            tvchecktime, tvendtime, tvteam, tvispunish,
            tvdangerlevel,
            tveffectlevel,
            tvstate,
            tvRecord;
    /**
     * View references below are bound in findViews; init and the presenter callback dereference
     * them, so findViews must have run before either.
     */
    private MyHeadView headview;
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    /**
     * Full photo URLs; the same list backs mAdapter and is passed to the image preview, and the
     * cast to ArrayList there holds because initImage creates it as an ArrayList.
     */
    private List<String> mList;
    private LinearLayout tvchangecontentLayout;
    /**
     * Relative path of the voice note, set only when the detail has a non-zero radio time; while
     * empty, tapping the voice button does nothing.
     */
    private String mRadioUrl;//留音
    private RTextView rtvoice;//语音播放按钮
    /**
     * Detail id from the ID extra; -1 is the sentinel for "no id", which makes loadData skip the
     * request.
     */
    private int mPojectId = -1;
    private Button mButton;

    /**
     * Hidden unless the logged-in user is the rectifier and the result is 1 or 4, as decided in
     * onGetManagementDetailById.
     */
    private LinearLayout mLlSubmit;//整改提交控件
    private LinearLayout mLlRecord;//整改复查记录控件
    private LinearLayout mLlChangeContent;//整改内容控件
    private LinearLayout mLlDangerLevel;//危险源等级控件
    private LinearLayout mLlEffectLevel;//影响程度控件
    private LinearLayout mLlFloor;//检查楼层控件
    private LinearLayout mLlTeam;//受检班组控件
    private RecyclerView mContentRv;//检查内容
    private LinearLayout mLayout;//隐患树
    /**
     * Backing list for mContentAdapter, created in initCheckContentRV.
     */
    private List<ManagementDetailBean.ContentsBean> mContentList;//子条目列表
    private BaseQuickAdapter mContentAdapter;
    private RTextView mRtInspectType;//隐患类型

    /**
     * Copy of the TYPE extra; 2 means rectify, anything else, including the -1 default, is treated
     * as review.
     */
    private int mType = -1;

    /**
     * The only live player; playRecord releases the previous one before creating the next, so two
     * notes never play at once.
     */
    private MediaPlayer mMediaPlayer;//当前语音播放器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_management_detail);
    }

    @Override
    protected void onDestroy() {
        // Releasing before super.onDestroy stops any note still playing and frees the native
        // player along with the screen.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Nulling the field after release makes repeated calls harmless and lets the player callbacks
     * tell a stale player from the current one.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected QualityMDetailPresenter createPresenter() {
        // The presenter gets this activity as its view, and results come back through
        // onGetManagementDetailById.
        return new QualityMDetailPresenter(this);
    }

    @Override
    protected void findViews() {
        headview = findViewById(R.id.head_view);
        tvRecord = findViewById(R.id.tv_record);
        tvprojectname = findViewById(R.id.tv_project_name);
        tvdangerlevel = findViewById(R.id.tv_danger_level);
        tveffectlevel = findViewById(R.id.tv_effect_level);
        tvstate = findViewById(R.id.tv_state);
        tvquestioncontent = findViewById(R.id.tv_question_content);
        rtvoice = findViewById(R.id.rt_voice);

        // The voice button, record row and submit button all route to onClick, which switches on
        // view id.
        rtvoice.setOnClickListener(this);

        tvcheckname = findViewById(R.id.tv_check_name);
        tvcheckfloor = findViewById(R.id.tv_check_floor);
        tvchangecontent = findViewById(R.id.tv_change_content);
        tvchangecontentLayout = findViewById(R.id.danger_layout);
        tvchangearea = findViewById(R.id.tv_change_area);
        tvchangename = findViewById(R.id.tv_change_name);
        tvnotifyname = findViewById(R.id.tv_notify_name);
        tvchecktime = findViewById(R.id.tv_check_time);
        tvendtime = findViewById(R.id.tv_end_time);
        tvteam = findViewById(R.id.tv_team);
        tvispunish = findViewById(R.id.tv_is_punish);
        mRv = findViewById(R.id.recycle_show_photo);

        mLlRecord = findViewById(R.id.ll_record);
        mLlRecord.setOnClickListener(this);//整改复查记录点击事件
        mLlSubmit = findViewById(R.id.ll_submit);
        mButton = findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);//提交整改点击事件
        mLlChangeContent = findViewById(R.id.ll_change_content);
        mLlDangerLevel = findViewById(R.id.ll_danger_level);
        mLlEffectLevel = findViewById(R.id.ll_effect_level);
        mLlFloor = findViewById(R.id.ll_floor);
        mLlTeam = findViewById(R.id.ll_team);
        mContentRv = findViewById(R.id.recycle_view);
        mLayout = findViewById(R.id.tree_layout);
        mRtInspectType = findViewById(R.id.rt_check_inspect_type);
    }

    @Override
    public void onClick(View v) {
        // Each case maps one clickable view to its action; other ids fall through without effect.
        switch (v.getId()) {
            case R.id.ll_record://点击事件
                // With mType 2 the rectify record screen opens and receives the checker name shown
                // on screen as CHECK_NAME; every other type opens the review record screen with no
                // extras.
                if (mType == 2) {//整改记录
                    ARouter.getInstance()
                            .build("/gov/route/rectify/detail/record")
                            .withString("CHECK_NAME", tvcheckname.getText().toString().trim())
                            .navigation();
                } else {//复查记录
                    ARouter.getInstance()
                            .build("/gov/route/review/detail/record")
                            .navigation();

                }
                break;
            case R.id.button_submit:
                // Opens the add-rectification screen; the button is reachable only once mLlSubmit
                // has been made visible.
                ARouter.getInstance()
                        .build("/gov/route/add/rectify")
                        .navigation();
                break;
            case R.id.rt_voice:
                // Plays only after a detail with a voice note has set mRadioUrl, prefixing the
                // relative path with the fixed server base used for all media here.
                if (!TextUtils.isEmpty(mRadioUrl)) {
                    playRecord("http://203.0.113.10/" + mRadioUrl);//播放
                }
                break;
        }
    }

    @Override
    protected void init() {
        // Missing extras keep both fields at -1, so no detail is requested and the record row
        // opens review records.
        Intent intent = getIntent();
        if (intent != null) {
            mPojectId = intent.getIntExtra(ID, -1);
            mType = intent.getIntExtra(TYPE, -1);
        }
        // Types 1 and 2 keep every row; types 3 to 6 hide the change-content, danger-level,
        // effect-level, floor and team rows. Any other value leaves the title at its layout
        // default.
        switch (UserInfoBean.getSpManagementType()) {
            case 1://安全
                headview.setTitle("安全隐患详情");
                break;
            case 2://质量
                headview.setTitle("质量隐患详情");
                break;
            case 3://局安全
                headview.setTitle("住建局安全隐患详情");
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;
            case 4://局质量
                headview.setTitle("住建局质量隐患详情");
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;
            case 5://监理安全
                headview.setTitle("监理安全隐患详情");
                //隐藏部分控件
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;
            case 6://监理质量
                headview.setTitle("监理质量隐患详情");
                //隐藏部分控件
                mLlChangeContent.setVisibility(View.GONE);
                mLlDangerLevel.setVisibility(View.GONE);
                mLlEffectLevel.setVisibility(View.GONE);
                mLlFloor.setVisibility(View.GONE);
                mLlTeam.setVisibility(View.GONE);
                break;
        }
        //判断是否是整改还是复查
        if (mType != 2) {
            //复查
            tvRecord.setText("复查记录");
        } else {
            //整改
            tvRecord.setText("整改记录");
        }
        // initImage has to create mList and mAdapter before loadData, because the detail callback
        // appends to mList and notifies mAdapter.
        initImage();
        loadData();
        initCheckContentRV();
    }

    private void loadData() {
        // Only a real id triggers the request; with -1 the screen keeps its layout defaults.
        if (mPojectId != -1) {
            presenter.getManagementDetailById(mPojectId);
        }
    }

    private void initImage() {
        mList = new ArrayList<>();
        // Disabling nested scrolling lets the grid scroll with the enclosing page instead of on
        // its own.
        mRv.setNestedScrollingEnabled(false);
        mRv.setFocusable(true);
        // Three photos per row, spaced by the x10 dimension.
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRv.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        // Each cell loads its URL through Glide, with default_img as the placeholder.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                GlideUtils.loadImageView(ManagementDetailActivity.this, item,
                        (ImageView) helper.getView(R.id.image_view), R.mipmap.default_img);
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the shared preview on the whole photo list, starting at the tapped
                // position.
                ARouter.getInstance().build("/baseutil/router/preview/image").withStringArrayList
                        ("EXTRA_COMMON_PREVIEW_IMAGE_LIST",
                                (ArrayList<String>) mList)
                        .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", position)
                        .navigation();
            }
        });
    }

    /**
     * 初始化检查内容recyclerView
     */
    private void initCheckContentRV() {
        // The adapter below keeps a reference to this list, so contents have to be added to it in
        // place for the adapter to see them.
        mContentList = new ArrayList<>();
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setFocusable(true);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.addItemDecoration(new CommonItemDecoration(this, RecyclerView.VERTICAL,
                getResources().getDrawable(R.drawable.divider_gray_1_margin)));
        // Each row shows the content text with its checkbox hidden. Status 1 colours the text
        // color_2e7bb3, and any other status uses color_666666.
        mContentAdapter = new BaseQuickAdapter<ManagementDetailBean.ContentsBean, BaseViewHolder>(R.layout.item_common_template, mContentList) {

            @Override
            protected void convert(BaseViewHolder helper, ManagementDetailBean.ContentsBean item) {
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setText(item.getContent());

                CheckBox checkBox = helper.getView(R.id.check);
                checkBox.setVisibility(View.GONE);
                if (item.getStatus() == 1) {//标记选中
                    checkBox.setChecked(true);
                    tvName.setTextColor(getResources().getColor(R.color.color_2e7bb3));
                } else {
                    checkBox.setChecked(false);
                    tvName.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        };
        mContentRv.setAdapter(mContentAdapter);
    }

    @Override
    public void onGetManagementDetailById(ManagementDetailBean managementBean) {//给控件赋值
        // A null result is ignored, leaving the screen as init left it.
        if (managementBean == null) {
            return;
        }
        String mStatus = "";
        // Maps the rectification result code to its label: 1 pending, 2 rectified but not
        // reviewed, 3 review passed, 4 review failed. Any other code shows empty text.
        switch (managementBean.getRectificationResult()) {
            case 1://待整改
                mStatus = "待整改";
                break;
            case 2://已整改未复查
                mStatus = "已整改未复查";
                break;
            case 3://复查通过
                mStatus = "复查通过";
                break;
            case 4://复查不通过
                mStatus = "复查不通过";
                break;
        }
        tvstate.setText(mStatus);

        // Each returned relative path becomes a full URL under the same server base, and the grid
        // is refreshed once after all are added.
        for (String path : managementBean.getPhotos()) {
            mList.add("http://203.0.113.10/" + path);
        }
        mAdapter.notifyDataSetChanged();

        //项目名称
        if (!TextUtils.isEmpty(managementBean.getProjectName())) {
            tvprojectname.setText(managementBean.getProjectName());
        }
        //危险源等级
        if (!TextUtils.isEmpty(managementBean.getLevel())) {
            tvdangerlevel.setText(managementBean.getLevel());
        }
        //影响程度
        if (!TextUtils.isEmpty(managementBean.getExtent())) {
            tveffectlevel.setText(managementBean.getExtent());
        }
        //隐患内容
        if (!TextUtils.isEmpty(managementBean.getRequirement())) {
            tvquestioncontent.setText(managementBean.getRequirement());
        }
        String radioTime = managementBean.getRadioTime();
        // The radio time is parsed as a number, so "0" or "0.0" hides the button. A value such as
        // "12" is shown as the button text, and the voice path is stored for playback.
        if (!TextUtils.isEmpty(radioTime) && Double.parseDouble(radioTime) != 0) {//若传递RadioTime不为0且不为空 则显示播放控件
            rtvoice.setText(radioTime);
            mRadioUrl = managementBean.getRadioPath();
            rtvoice.setVisibility(View.VISIBLE);
        } else {
            rtvoice.setVisibility(View.GONE);
        }
        //检查人员
        if (!TextUtils.isEmpty(managementBean.getCheckUser())) {
            tvcheckname.setText(managementBean.getCheckUser());
        }
        //检查楼层(检查部位)
        String positionName = managementBean.getPositionName();
        if (!TextUtils.isEmpty(positionName)) {
            tvcheckfloor.setText(positionName);
        }
        //整改位置
        if (!TextUtils.isEmpty(managementBean.getArea())) {
            tvchangearea.setText(managementBean.getArea());
        }
        //负责人
        if (!TextUtils.isEmpty(managementBean.getUserRectifyName())) {
            tvchangename.setText(managementBean.getUserRectifyName());
        }
        //通知人
        final StringBuilder notifyNameSz = new StringBuilder();
        for (String name : managementBean.getUserNotice()) {
            if (!TextUtils.isEmpty(notifyNameSz)) {
                notifyNameSz.append(",");
            }
            notifyNameSz.append(name);
        }
        if (!TextUtils.isEmpty(notifyNameSz.toString())) {
            tvnotifyname.setText(notifyNameSz.toString());
        }
        //检查时间
        if (!TextUtils.isEmpty(managementBean.getCheckTime())) {
            tvchecktime.setText(managementBean.getCheckTime());
        }
        //截至日期
        if (!TextUtils.isEmpty(managementBean.getDeadline())) {
            tvendtime.setText(managementBean.getDeadline());
        }
        //受检班组
        if (!TextUtils.isEmpty(managementBean.getTeamName())) {
            tvteam.setText(managementBean.getTeamName());
        }
        //是否惩罚 1是
        tvispunish.setText(managementBean.getFlagCheck() == 1 ? "是" : "否");
        //判断--整改提交
        if (managementBean.getUserRectify() != null && managementBean.getUserRectify().equalsIgnoreCase(UserInfoBean.getSpUserId())) {
            if (managementBean.getRectificationResult() == 1 || managementBean.getRectificationResult() == 4) {//整改结果 1待整改 4复查不通过
                mLlSubmit.setVisibility(View.VISIBLE);
            }
        }
        //判断--整改内容
        if (!TextUtils.isEmpty(managementBean.getTypeName())) {
            tvchangecontent.setText(managementBean.getTypeName());
            mLlChangeContent.setVisibility(View.VISIBLE);
            if (managementBean.getTypeName() != null) {
                tvchangecontentLayout.removeAllViews();
                String[] checktype = managementBean.getTypeName().split(",");
                if (checktype != null) {
                    for (String type : checktype) {
                        View view = LayoutInflater.from(this).inflate(R.layout.item_danger, null);
                        tvchangecontentLayout.addView(view);
                        ((TextView) view.findViewById(R.id.txt)).setText(type);
                        SwipeLayout swipe_layout = view.findViewById(R.id.swipe_layout);
                        swipe_layout.setSwipeEnabled(false);//禁止swipelayout滑动
                    }
                }
            }
        }
        // The inspect-type label comes from Const using the numeric type.
        mRtInspectType.setText(Const.getInspectTypeName(managementBean.getInspectType()));
        //安全和质量特别处理
        switch (managementBean.getInspectType()) {
            case 1://类型安全
                //判断--整改内容
                tvchangecontent.setText(managementBean.getTypeName());
                mLlChangeContent.setVisibility(View.VISIBLE);
                if (managementBean.getTypeName() != null) {
                    tvchangecontentLayout.removeAllViews();
                    String[] checktype = managementBean.getTypeName().split(",");
                    if (checktype != null) {
                        for (String type : checktype) {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_danger, null);
                            tvchangecontentLayout.addView(view);
                            ((TextView) view.findViewById(R.id.txt)).setText(type);
                            SwipeLayout swipe_layout = view.findViewById(R.id.swipe_layout);
                            swipe_layout.setSwipeEnabled(false);//禁止swipelayout滑动
                        }
                    }
                }
                break;
            case 2://类型质量
                //隐藏整改地点
                findViewById(R.id.linear_area).setVisibility(View.GONE);
                List<ManagementDetailBean.ContentsBean> list = managementBean.getContents();
                if (list != null && list.size() > 0) {
                    // The tree has an invisible root; getChild hangs the content hierarchy under
                    // it.
                    TreeNode root = TreeNode.root();
                    getChild(root, managementBean.getContents());
                    AndroidTreeView treeView = new AndroidTreeView(this, root);
                    treeView.setDefaultAnimation(true);
                    treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                    // Nodes built by getChild already carry their own holder instance; this
                    // default applies only to nodes without one.
                    treeView.setDefaultViewHolder(IconTreeItemHolder.class);
                    mLayout.addView(treeView.getView());
                    //设置为展开状态
                    treeView.expandAll();
                    findViewById(R.id.ll_check_content).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Depth-first recursion that keeps list order. For example, contents [A with children A1, A2]
     * give root→A→A1, A2. A null or empty children list ends that branch, and each node gets its
     * own IconTreeItemHolder.
     */
    private void getChild(TreeNode parent, List<ManagementDetailBean.ContentsBean> list) {
        if (list == null || list.size() == 0) return;
        for (ManagementDetailBean.ContentsBean items : list) {
            IconTreeItemHolder.IconTreeItem iconTreeItem = new IconTreeItemHolder.IconTreeItem(items);
            TreeNode treeNode = new TreeNode(iconTreeItem).setViewHolder(new IconTreeItemHolder(ManagementDetailActivity.this));
            parent.addChild(treeNode);
            getChild(treeNode, items.getChildren());
        }
    }

    /**
     * Progress and error callbacks from the presenter are empty, so loading and failures produce
     * no on-screen feedback here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * Renders one ContentsBean per tree node; ivArr belongs to the holder instance of a single
     * node, which lets toggle update that node's arrow.
     */
    public static class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
        private ImageView ivArr;
        private TextView tvValue;

        public IconTreeItemHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(final TreeNode node, final IconTreeItem value) {
            //获取xml布局
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
            final CheckBox cb_check = view.findViewById(R.id.check);
            // The checkbox only displays state: status 1 shows it checked, and the user cannot
            // change it.
            cb_check.setClickable(false);
            //标记选中
            if (value.childrenBeanSz.getStatus() == 1) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
            final RTextView rt_image = view.findViewById(R.id.rt_image);
            rt_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //图片预览
                    final List<String> mList = new ArrayList<>();
                    // Builds full URLs from the node's photo paths and opens the preview at the
                    // last photo (size - 1) with deletion disabled.
                    for (String path : value.childrenBeanSz.getPhotoList()) {
                        mList.add("http://203.0.113.10/" + path);
                    }
                    ARouter.getInstance().build("/baseutil/router/preview/image").withStringArrayList
                            ("EXTRA_COMMON_PREVIEW_IMAGE_LIST",
                                    (ArrayList<String>) mList)
                            .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", value.childrenBeanSz.getPhotoList().size() - 1)
                            .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", false)
                            .navigation();

                }
            });
            // Only nodes without children show the checkbox, plus the image button when they have
            // at least one photo; inner nodes hide both.
            if (node.getChildren() == null || node.getChildren().size() == 0) {//子节点 显示checkbox
                cb_check.setVisibility(View.VISIBLE);
                //显示查看图片按钮
                if (value.childrenBeanSz.getPhotoList() != null && value.childrenBeanSz.getPhotoList().size() != 0) {
                    rt_image.setVisibility(View.VISIBLE);
                } else {
                    rt_image.setVisibility(View.GONE);
                }
            } else {
                cb_check.setVisibility(View.GONE);
                rt_image.setVisibility(View.GONE);
            }
            tvValue = view.findViewById(R.id.tv_text);
            ivArr = view.findViewById(R.id.iv_arr);
            //设置文本
            tvValue.setText(value.childrenBeanSz.getContent());
            // The expand arrow appears only on nodes with children.
            if (node.isLeaf()) {
                ivArr.setVisibility(View.GONE);
            } else {
                ivArr.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Called by the tree on expand and collapse: expanded shows arr_bottom, collapsed shows
         * arr_right.
         */
        @Override
        public void toggle(boolean active) {
            if (active) {
                ivArr.setImageResource(R.mipmap.arr_bottom);
            } else {
                ivArr.setImageResource(R.mipmap.arr_right);
            }
        }

        /**
         * Value object stored in each TreeNode, wrapping the content bean the holder reads.
         */
        public static class IconTreeItem {


            public ManagementDetailBean.ContentsBean childrenBeanSz;

            public IconTreeItem(ManagementDetailBean.ContentsBean childrenBeanSzj) {
                this.childrenBeanSz = childrenBeanSzj;
            }
        }
    }

    /**
     * Any earlier note is released first. The new player is stored in mMediaPlayer before its
     * callbacks are set, so their identity checks compare against it.
     */
    private void playRecord(String path) {
        releasePlayer();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);

            // Preparing asynchronously keeps the network load off the main thread; playback starts
            // from onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //开始播放
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The identity check keeps a player that finishes after being replaced from
                    // releasing the newer one.
                    if (mp == mMediaPlayer) {
                        releasePlayer();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mMediaPlayer) {
                        releasePlayer();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener for the same failure.
                    return true;
                }
            });
        } catch (IOException e) {
            // A failed setDataSource frees the half-built player, leaving mMediaPlayer null.
            e.printStackTrace();
            releasePlayer();
        }
    }
}
