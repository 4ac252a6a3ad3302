/*
 * Shows a bean and its nested children as an always-expanded tree, lets the user tick leaf rows
 * and attach photos to them, then hands the edited bean back with its list position. init reads
 * the bean and position from the launching Intent, and setData and getChild build one TreeNode per
 * bean, each wrapping that same bean object in an IconTreeItem. IconTreeItemHolder draws each row
 * and, when its camera or image button is tapped, reports that row's bean so it becomes
 * mCurrentBean. Camera, album and edit-photo results, and image-delete events from EventBus, then
 * change mCurrentBean's image list and rebuild the whole tree from mChildrenBeanSz. The header's
 * right text returns the bean with RESULT_OK.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.message.MPreviewImageDelete;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.baseui.widget.view.RTextView;
import com.base.util.util.EventBusUtils;
import com.base.util.util.FileUtils;
import com.base.util.util.NetworkUtils;
import com.base.util.util.ToastUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CheckContentListSzBean;
import com.velravex.smartsitegov.presenter.ITreeViewPresenter;
import com.velravex.smartsitegov.presenterimpl.TreeViewPresenter;
import com.velravex.smartsitegov.view.MyHeadView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other screens can open it by route, passing the bean
 * and position as extras.
 */
@Route(path = "/gov/route/check/content")
public class TreeViewActivity extends BaseActivity<TreeViewPresenter> implements ITreeViewPresenter.ITreeView {
    /**
     * Holds the tree view; every rebuild empties it and adds a freshly built tree.
     */
    private LinearLayout mLayout;
    /**
     * Photo limit per leaf row, checked against the current image count before the camera-or-album
     * dialog opens.
     */
    public static int MAX_TREE_CHECK_NUM = 2;
    /**
     * Set only by init; rebuilds build their own local roots and leave this field pointing at the
     * first tree.
     */
    private TreeNode root;
    /**
     * Tree rows wrap this object and its children directly, so check states and image paths edited
     * in the rows end up in it, and the same object is returned as the result.
     */
    private CheckContentListSzBean.ChildrenBeanSz mChildrenBeanSz;
    /**
     * Extra key used both to receive the bean and to return it.
     */
    public static String CHECK_CONTENT = "CHECK_CONTENT";
    public static String CHECK_CONTENT_POSITION = "CHECK_CONTENT_POSITION";
    /**
     * Position received from the caller, -1 when the extra is missing, and sent back unchanged.
     */
    private int mPosition;
    private MyHeadView mMyHeadView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so image-delete events reach this screen
        // only while it exists.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_tree_view);
    }

    @Override
    protected TreeViewPresenter createPresenter() {
        return new TreeViewPresenter(this);
    }

    @Override
    protected void findViews() {
        mMyHeadView = findViewById(R.id.head_view);
        // The right header text acts as confirm: it finishes with RESULT_OK and the edited bean.
        mMyHeadView.setRightTextClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data2 = new Intent();
                data2.putExtra(CHECK_CONTENT, mChildrenBeanSz);
                data2.putExtra(CHECK_CONTENT_POSITION, mPosition);
                setResult(RESULT_OK, data2);
                finish();
            }
        });
        mLayout = findViewById(R.id.tree_layout);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mChildrenBeanSz = (CheckContentListSzBean.ChildrenBeanSz) intent.getSerializableExtra(CHECK_CONTENT);
            // Defaults to -1 when the caller passed no position.
            mPosition = intent.getIntExtra(CHECK_CONTENT_POSITION, -1);
        }
        // Without a bean no tree is built, and confirming returns a null bean.
        if (mChildrenBeanSz != null) {
            root = TreeNode.root();
            // The bean becomes the single visible child of the invisible root.
            setData(root, mChildrenBeanSz);
            AndroidTreeView tView = new AndroidTreeView(this, root);
            //是否有展开或收缩的动画
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            tView.setDefaultViewHolder(IconTreeItemHolder.class);
            mLayout.addView(tView.getView());
            // Every level starts expanded, so leaf rows with their buttons show at once.
            tView.expandAll();
        }

    }

    /**
     * Wraps the top bean in its own holder, attaches all descendants through getChild, then adds
     * the result under node; each holder's callback stores the tapped bean in mCurrentBean.
     */
    private void setData(TreeNode node, CheckContentListSzBean.ChildrenBeanSz mChildrenBeanSz) {
        IconTreeItemHolder.IconTreeItem item = new IconTreeItemHolder.IconTreeItem(mChildrenBeanSz);
        TreeNode child = new TreeNode(item).setViewHolder(new IconTreeItemHolder(this, new IconTreeItemHolder.OnSetIconTreeItemClick() {
            @Override
            public void onSetIconTreeItem(CheckContentListSzBean.ChildrenBeanSz checkBean) {
                mCurrentBean = checkBean;
            }
        }));
        getChild(child, mChildrenBeanSz.getChildren());
        node.addChild(child);
    }

    /**
     * Depth-first build: each child is added to parent before its own children are built, and a
     * null or empty list ends that branch. For A with children B (holding C) and D, the tree
     * becomes A→B→C, then A→D.
     */
    private void getChild(TreeNode parent, List<CheckContentListSzBean.ChildrenBeanSz> children) {
        if (children == null || children.size() == 0) {
            return;
        } else {
            for (CheckContentListSzBean.ChildrenBeanSz bean : children) {
                IconTreeItemHolder.IconTreeItem item = new IconTreeItemHolder.IconTreeItem(bean);
                TreeNode child = new TreeNode(item).setViewHolder(new IconTreeItemHolder(this, new IconTreeItemHolder.OnSetIconTreeItemClick() {
                    @Override
                    public void onSetIconTreeItem(CheckContentListSzBean.ChildrenBeanSz checkBean) {
                        mCurrentBean = checkBean;
                    }
                }));
                parent.addChild(child);
                getChild(child, bean.getChildren());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    // 将节点及其子孙节点设为同一勾选状态，跳过传入的复选框
    private static void checkNodeAndChild(TreeNode node, boolean isChecked, CheckBox checkBox) {
        if (node == null) {
            return;
        }
        if (node.getValue() != null) {
            IconTreeItemHolder.IconTreeItem iconTreeItem = (IconTreeItemHolder.IconTreeItem) node.getValue();
            // Rows not yet drawn have no CheckBox stored on their bean and are skipped, as is the
            // box that started the change, so it is not set back on itself.
            if (iconTreeItem != null && iconTreeItem.childrenBeanSz.getCheckBox() != null && iconTreeItem.childrenBeanSz.getCheckBox() != checkBox) {
                iconTreeItem.childrenBeanSz.setChecked(isChecked);
                // Both the bean flag and the visible widget are set, so the next rebuild restores
                // the same state.
                iconTreeItem.childrenBeanSz.getCheckBox().setChecked(isChecked);
            }
        }
        if (node.isLeaf()) {
            return;
        }
        // 遍历所有子节点
        for (TreeNode mCurrentNode : node.getChildren()) {
            checkNodeAndChild(mCurrentNode, isChecked, checkBox);
        }
    }

    /**
     * Runs after the preview screen deletes an image; it assumes mCurrentBean was set by tapping
     * that row's image button before the preview opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewImageDeleteEvent(MPreviewImageDelete preview) {
        mCurrentBean.getImageList().remove(preview.getPosition());
        if (null != mLayout) {
            // Rows are drawn from bean state, so a full rebuild is how the image button's
            // visibility and the check states catch up with the new list.
            mLayout.removeAllViews();
            TreeNode node = TreeNode.root();
            setData(node, mChildrenBeanSz);
            AndroidTreeView tView = new AndroidTreeView(this.getApplicationContext(), node);
            //是否有展开或收缩的动画
            tView.setDefaultAnimation(true);
            tView.setDefaultViewHolder(IconTreeItemHolder.class);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            mLayout.addView(tView.getView());
            tView.expandAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so mCurrentBean's list is left as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 3:
                    // The captured file is sent to the edit-photo screen without saving; the image
                    // is only added when that screen answers under EDIT_PHOTO_REQUEST_CODE.
                    ARouter.getInstance().build("/gov/route/edit/photo")
                            .withBoolean("IS_SAVE", false)
                            .withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath())
                            .navigation(TreeViewActivity.this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                // 相册选择
                case 0:
                    // Each picked Uri is turned into a file path and appended to the tapped row's
                    // bean; the dialog was opened with the remaining slot count.
                    List<Uri> result = Matisse.obtainResult(data);
                    for (Uri uri : result) {
                        mCurrentBean.getImageList().add(FileUtils.getRealPath(uri));
                    }
                    if (null != mLayout) {
                        mLayout.removeAllViews();
                        TreeNode node = TreeNode.root();
                        setData(node, mChildrenBeanSz);
                        AndroidTreeView tView = new AndroidTreeView(this.getApplicationContext(), node);
                        //是否有展开或收缩的动画
                        tView.setDefaultAnimation(true);
                        tView.setDefaultViewHolder(IconTreeItemHolder.class);
                        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                        mLayout.addView(tView.getView());
                        tView.expandAll();
                    }
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE:
                    // A missing or empty PHOTO_DATA adds nothing, but the tree is still rebuilt
                    // below.
                    if (null != data.getStringExtra("PHOTO_DATA")) {
                        String path = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(path)) {
                            mCurrentBean.getImageList().add(path);
                        }
                    }
                    if (null != mLayout) {
                        mLayout.removeAllViews();
                        TreeNode node = TreeNode.root();
                        setData(node, mChildrenBeanSz);
                        AndroidTreeView tView = new AndroidTreeView(this.getApplicationContext(), node);
                        //是否有展开或收缩的动画
                        tView.setDefaultAnimation(true);
                        tView.setDefaultViewHolder(IconTreeItemHolder.class);
                        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                        mLayout.addView(tView.getView());
                        tView.expandAll();
                    }
                    break;
            }
        }
    }

    /**
     * One holder per tree node; it inflates the row and keeps references to its arrow and text for
     * toggle.
     */
    public static class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
        private TextView tvValue;
        private ImageView ivArr;
        private BaseActivity mActivity;
        private OnSetIconTreeItemClick mSetIconTreeItemClick;

        public IconTreeItemHolder(BaseActivity activity, OnSetIconTreeItemClick setIconTreeItemClick) {
            super(activity);
            this.mActivity = activity;
            this.mSetIconTreeItemClick = setIconTreeItemClick;
        }

        @Override
        public View createNodeView(TreeNode node, final IconTreeItem value) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
            RTextView rtCamera = view.findViewById(R.id.rt_camera);
            final CheckBox checkBox = view.findViewById(R.id.check);
            // Stores this row's CheckBox on the bean so checkNodeAndChild can reach the widget;
            // each rebuild replaces it with the new row's box.
            value.childrenBeanSz.setCheckBox(checkBox);
            // Set before the initial setChecked below, so that call also runs this listener and
            // writes the same value back to the bean.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        value.childrenBeanSz.setChecked(true);
                    } else {
                        value.childrenBeanSz.setChecked(false);
                    }
                }
            });
            // Restores the bean's saved check state after each rebuild.
            if (value.childrenBeanSz.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            rtCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network, a toast is shown and no dialog opens.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort("暂无网络");
                        return;
                    }
                    // Remaining slots are MAX_TREE_CHECK_NUM minus the current image count: with 2
                    // and one image the dialog allows 1 more; with 2 images the limit toast is
                    // shown. The image list must not be null here.
                    if (MAX_TREE_CHECK_NUM - value.childrenBeanSz.getImageList().size() > 0) {
                        CameraOrChooseDialog cameraOrChooseDialog = new CameraOrChooseDialog(mActivity, MAX_TREE_CHECK_NUM - value.childrenBeanSz.getImageList().size());
                        cameraOrChooseDialog.show(mActivity.getSupportFragmentManager(), "");
                        // Marks this row's bean as the target for the photo result that returns to
                        // onActivityResult.
                        mSetIconTreeItemClick.onSetIconTreeItem(value.childrenBeanSz);
                    } else {
                        ToastUtils.showShort("图片不能超过2张");
                    }
                }
            });

            RTextView tvImage = view.findViewById(R.id.rt_image);
            tvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview at the last image with deletion allowed; the cast requires
                    // the bean's list to be an ArrayList.
                    ARouter.getInstance().build("/baseutil/router/preview/image")
                            .withStringArrayList("EXTRA_COMMON_PREVIEW_IMAGE_LIST", (ArrayList<String>) value.childrenBeanSz.getImageList())
                            .withInt("EXTRA_COMMON_PREVIEW_IMAGE_POSITION", value.childrenBeanSz.getImageList().size() - 1)
                            .withBoolean("EXTRA_COMMON_PREVIEW_IMAGE_LIST_CAN_DELETE", true).navigation();
                    // Makes this bean the target of the delete event the preview may post.
                    mSetIconTreeItemClick.onSetIconTreeItem(value.childrenBeanSz);
                }
            });
            // Only rows without children get the checkbox and camera button; the image button also
            // needs at least one image.
            if (node.getChildren() == null || node.getChildren().size() == 0) {
                rtCamera.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                if (value.childrenBeanSz.getImageList() == null || value.childrenBeanSz.getImageList().size() == 0) {
                    tvImage.setVisibility(View.GONE);
                } else {
                    tvImage.setVisibility(View.VISIBLE);
                }
            } else {
                checkBox.setVisibility(View.GONE);
                rtCamera.setVisibility(View.GONE);
                tvImage.setVisibility(View.GONE);
            }

            tvValue = (TextView) view.findViewById(R.id.tv_text);
            ivArr = view.findViewById(R.id.iv_arr);
            tvValue.setText(value.childrenBeanSz.getContent());
            // The arrow shows only on rows with children, and toggle swaps its icon.
            if (node.isLeaf()) {
                ivArr.setVisibility(View.GONE);
            } else {
                ivArr.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Lets each row tell the activity which bean its buttons act on.
         */
        interface OnSetIconTreeItemClick {
            void onSetIconTreeItem(CheckContentListSzBean.ChildrenBeanSz checkBean);
        }

        @Override
        public void toggle(boolean active) {
            // active is true when the node expands, which shows the down arrow; collapsing shows
            // the right arrow.
            if (active) {
                ivArr.setImageResource(R.mipmap.arr_bottom);
            } else {
                ivArr.setImageResource(R.mipmap.arr_right);
            }
        }

        /**
         * Tree node value that holds a reference to the bean, not a copy, so edits reach
         * mChildrenBeanSz.
         */
        public static class IconTreeItem {
            public CheckContentListSzBean.ChildrenBeanSz childrenBeanSz;

            public IconTreeItem(CheckContentListSzBean.ChildrenBeanSz childrenBeanSz) {
                this.childrenBeanSz = childrenBeanSz;
            }
        }
    }

    /**
     * Null until a row's camera or image button is tapped; the result and event handlers use it
     * without a null check.
     */
    private CheckContentListSzBean.ChildrenBeanSz mCurrentBean;

    /**
     * Empty implementations of the view interface for the presenter.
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
}
