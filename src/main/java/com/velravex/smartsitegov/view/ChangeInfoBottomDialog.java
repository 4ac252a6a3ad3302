/*
 * Shows a bottom sheet for walking down a tree of change categories one level at a time and
 * reporting the chosen path. Each level arrives through setNotifyData. A tap on a row passes that
 * row's id to OnChangeInfoClick and records its name, and the next level appears when
 * setNotifyData is called again. A null or empty level ends the walk: the recorded names are
 * joined with "/" and handed to OnChangeInfoStringClick, then the dialog closes. The back icon
 * pops one level from a stack of shown lists.
 */
package com.velravex.smartsitegov.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.baseui.dialog.base_dialog.BaseBottomDialogFragment;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.ChangeContentListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class ChangeInfoBottomDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvSure;
    private ImageView mIvBack;
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private String mTitle;
    private OnChangeInfoClick mOnChangeInfoClick;
    private OnChangeInfoStringClick mOnChangeInfoStringClick;
    /**
     * Backing list of the adapter. It is refilled in place rather than replaced, so the adapter
     * built in initFirstAdapter keeps showing the current level.
     */
    private List<ChangeContentListBean.ListBean> mList;
    /**
     * Stack of every level shown so far, newest last; its last entry matches what mList currently
     * holds.
     */
    private List<List<ChangeContentListBean.ListBean>> mLastListList;
    /**
     * Names of the rows tapped so far, one per step down; these are joined into the reported path.
     */
    private List<String> mStringList;

    public ChangeInfoBottomDialog(String title, OnChangeInfoClick onChangeInfoClick, OnChangeInfoStringClick changeInfoStringClick) {
        mTitle = title;
        mOnChangeInfoClick = onChangeInfoClick;
        mOnChangeInfoStringClick = changeInfoStringClick;
    }

    @Override
    public void onStart() {
        //内容充冲满1/4至1/2
        setUseSizePerEnabled(true);
        // Requests full width and 0.4 of the height through the base class, set before
        // super.onStart() runs.
        setWidthPer(1f);
        setHeightPer(0.4f);
        super.onStart();
    }

    @SuppressLint("ValidFragment")

    @Override
    public void bindView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = v.findViewById(R.id.tv_title);
        mTvSure = v.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        mRv = v.findViewById(R.id.recycle_view);
        mTvTitle.setText(mTitle);
        initView();
        initFirstAdapter();
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new CommonItemDecoration(getContext(), 1,
                Objects.requireNonNull(getContext()).getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));

    }

    /**
     * Creates the three lists and the adapter; setNotifyData and the back button use them, so
     * those may only run after bindView has called this.
     */
    private void initFirstAdapter() {
        mStringList = new ArrayList<>();
        mLastListList = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<ChangeContentListBean.ListBean, BaseViewHolder>(R.layout.item_common_simple_dialog, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ChangeContentListBean.ListBean item) {
                helper.setText(R.id.tv_common, item.getName());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnChangeInfoClick != null) {
                    // The name is recorded only when a listener is set, so with no listener the
                    // reported path stays empty.
                    mOnChangeInfoClick.changeInfoId(mList.get(position).getId());
                    mStringList.add(mList.get(position).getName());
                }
            }
        });
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // With one level or none left, back clears both stacks and closes the dialog.
                // Otherwise it pops the top level and its name and shows the level beneath again.
                if (mLastListList.size() <= 1) {
                    mLastListList.clear();
                    mStringList.clear();
                    dismiss();
                } else {
                    mLastListList.remove(mLastListList.size() - 1);
                    mStringList.remove(mStringList.size() - 1);
                    mList.clear();
                    mList.addAll(mLastListList.get(mLastListList.size() - 1));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_multi_bottom_dialog;
    }

    /**
     * Pushes a new level, or finishes when there is none. Example: after taps on rows named A and
     * B, a call with an empty list builds "A/B", reports it and dismisses; with no taps it reports
     * an empty string.
     */
    public void setNotifyData(List<ChangeContentListBean.ListBean> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list == null || list.size() == 0) {
            //把所有选中的层级关联起来
            for (String s : mStringList) {
                // The separator is added only after something is written, so the path never starts
                // or ends with "/".
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append("/");
                }
                stringBuilder.append(s);
            }
            //返回已选择的变更树
            mOnChangeInfoStringClick.changeInfoString(stringBuilder.toString());
            dismiss();
            return;
        }
        // Each non-empty level is pushed before it is displayed, so the back button can return to
        // it.
        mLastListList.add(list);
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    public interface OnChangeInfoClick {
        void changeInfoId(int id);
    }

    public interface OnChangeInfoStringClick {
        void changeInfoString(String infoString);
    }
}
