/*
 * Shows a bottom sheet that lists plain strings and reports which row was tapped. The title and
 * list come from the constructor. bindView fills in the title and builds a vertical list with
 * dividers. A tap passes the row index to OnCommonClick, then closes the dialog.
 */
package com.velravex.smartsitegov.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.util.baseui.dialog.base_dialog.BaseBottomDialogFragment;
import com.base.util.baseui.widget.recycleview.CommonItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class CommonSimpleBottomDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private String mTitle;
    /**
     * Used directly as the adapter's data, so the index sent to the callback points into this same
     * list.
     */
    private List<String> mList;
    private OnCommonClick mOnCommonClick;

    @Override
    public void onStart() {
        //内容充冲满1/4至1/2
        setUseSizePerEnabled(true);
        // Requests full width and 0.4 of the height, set before super.onStart() runs.
        setWidthPer(1f);
        setHeightPer(0.4f);
        super.onStart();
    }

    @SuppressLint("ValidFragment")
    public CommonSimpleBottomDialog(String title, List<String> list, OnCommonClick onCommonClick) {
        mTitle = title;
        mList = list;
        mOnCommonClick = onCommonClick;
    }

    @Override
    public void bindView(View v) {
        mTvTitle = v.findViewById(R.id.tv_title);
        mRv = v.findViewById(R.id.recycle_view);
        mTvTitle.setText(mTitle);
        initView();
    }

    private void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds the gray divider drawable between rows.
        mRv.addItemDecoration(new CommonItemDecoration(getContext(), 1,
                getContext().getResources().getDrawable(R.drawable.divider_gray_1_margin_45)));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_simple_dialog, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_common, item);
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the position is reported; the caller maps it back to its own list.
                mOnCommonClick.onCommonClickPosition(position);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_common_bottom_dialog;
    }

    /**
     * Receives the zero-based index of the tapped string.
     */
    public interface OnCommonClick {
        void onCommonClickPosition(int position);
    }
}
