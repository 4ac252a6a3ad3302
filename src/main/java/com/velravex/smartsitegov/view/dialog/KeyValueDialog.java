/*
 * Bottom-anchored dialog that lists strings, stretched to the full screen width. Tapping a row
 * reports its adapter position to the ItemClickListener and then cancels the dialog. All window
 * setup and list building happen in the constructor.
 */
package com.velravex.smartsitegov.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;

import java.util.List;

public class KeyValueDialog extends Dialog {
    private List<String> mList;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private Context mContext;
    /**
     * When this is null, tapping a row only closes the dialog.
     */
    ItemClickListener mListener;

    public void setListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    public KeyValueDialog(@NonNull Context context, List<String> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
        // requestWindowFeature must come before setContentView, which Android requires, so the
        // theme is applied before initDialog inflates the layout.
        setDialogTheme();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_bottom);
        initDialog();
    }

    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(2);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        // Widens the window to the display width in pixels each time it is attached, so the list
        // spans the whole screen.
        super.onAttachedToWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
    }

    private void initDialog() {
        setContentView(R.layout.dialog_key_value);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the caller's list as-is.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_key_value, mList) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.txt, s);
                // The listener is set on each bind, and the position is read when the row is
                // clicked, so recycled rows report their current position. getAdapterPosition can
                // return RecyclerView.NO_POSITION (-1) while a layout is pending.
                holder.getView(R.id.layout).setOnClickListener((view -> {
                    if (mListener != null) mListener.onItemClick(holder.getAdapterPosition());
                    cancel();
                }));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
