/*
 * Lets the user walk down a nested list of floor positions and reports the leaf that was picked.
 * The constructor's list is shown first. Tapping a row appends its name to mStringBuilder and, if
 * the row has child positions, replaces the adapter with one over those children. Tapping a row
 * with no children sends the built name and that row's id to OnFloorInfoClick and closes the
 * dialog.
 */
package com.velravex.smartsitegov.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.baseui.dialog.base_dialog.BaseBottomDialogFragment;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.FloorInfoBean;

import java.util.List;

@SuppressLint("ValidFragment")
public class FloorInfoBottomDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvSure;
    private ImageView mIvBack;
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private String mTitle;
    /**
     * Collects the names of every row tapped on this instance, with no separator between them.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private OnFloorInfoClick mOnFloorInfoClick;
    private List<FloorInfoBean.ListBean> mList;

    public FloorInfoBottomDialog(String title, List<FloorInfoBean.ListBean> list, OnFloorInfoClick floorInfoClick) {
        mTitle = title;
        mList = list;
        mOnFloorInfoClick = floorInfoClick;
    }

    @Override
    public void onStart() {
        //内容充冲满1/4至1/2
        setUseSizePerEnabled(true);
        setWidthPer(1f);
        setHeightPer(0.4f);
        super.onStart();
    }

    @SuppressLint("ValidFragment")

    @Override
    public void bindView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = v.findViewById(R.id.tv_title);
        mTvSure = v.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        mRv = v.findViewById(R.id.recycle_view);
        mTvTitle.setText(mTitle);
        initView();
        initFirstAdapter(mList);
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new CommonItemDecoration(getContext(), 1,
                getContext().getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));

    }

    /**
     * Each call builds a fresh adapter over the given level. The click listener captures that
     * level's list, so positions resolve against the list actually on screen.
     */
    private void initFirstAdapter(final List<FloorInfoBean.ListBean> listBean) {
        mAdapter = new BaseQuickAdapter<FloorInfoBean.ListBean, BaseViewHolder>(R.layout.item_common_simple_dialog, listBean) {
            @Override
            protected void convert(BaseViewHolder helper, FloorInfoBean.ListBean item) {
                helper.setText(R.id.tv_common, item.getName());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping "Building 1" and then the leaf "3F" sends "Building 13F"
                // together with the id of "3F".
                mStringBuilder.append(listBean.get(position).getName());
                // A null or empty child list marks a leaf.
                if (listBean.get(position).getPositions() == null || listBean.get(position).getPositions().size() == 0) {
                    mOnFloorInfoClick.floorInfoClick(mStringBuilder.toString(), listBean.get(position).getId());
                    dismiss();
                } else {
                    initFirstAdapter(listBean.get(position).getPositions());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back does not step up a level; it closes the dialog at any depth without calling
                // the listener.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_multi_bottom_dialog;
    }

    public interface OnFloorInfoClick {
        void floorInfoClick(String name, String id);
    }
}
