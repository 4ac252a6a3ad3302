/*
 * Builds a single-choice dialog from a list of key/value beans. The Builder collects the title,
 * the items, the starting selection and the button texts with their listeners, and create()
 * inflates the layout, binds a list that marks the selected row with an icon, wires both buttons
 * and sizes the window. The current choice lives in the Builder's selectPosition: row clicks write
 * it and the confirm button reads it. The dialog field is assigned near the end of create() and is
 * read by the button handlers only when they are clicked.
 */
package com.velravex.smartsitegov.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.util.baseui.dialog.base_dialog.BaseDialog;
import com.base.util.baseui.listener.OnNegativeClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.base.BaseKVBean;
import com.velravex.smartsitegov.view.dialog.interfaces.OnPositiveClickListener;

import java.util.List;

/**
 * 单选弹框
 */
public class RadioDialog extends  BaseDialog {
    public RadioDialog(@NonNull Context context) {
        super(context);
    }

    public RadioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RadioDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Generic over the item type, so the confirm listener receives the chosen bean as T; each
     * setter returns the builder so calls can be chained before create().
     */
    public static class Builder<T extends BaseKVBean> {
        private Context context;
        private String title;
        private String cancelText;
        private OnNegativeClickListener onNegativeClickListener;
        private String confirmText;
        private OnPositiveClickListener<T> onPositiveClickListener;
        private List<T> content;
        private BaseQuickAdapter baseQuickAdapter;
        /**
         * Index into content of the chosen item; it starts at 0, so the first item is marked when
         * setSelectPosition is never called.
         */
        private int selectPosition;
        private boolean showContent=false;
        /**
         * Holds the dialog made by the latest create() call; the button handlers dismiss whatever
         * this field refers to at click time.
         */
        private RadioDialog radioDialog;
        public Builder(Context context) {
            this.context = context;
        }


        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(List<T> content){
            this.content=content;
            return this;
        }
        public Builder setSelectPosition( int selectPosition){
            this.selectPosition=selectPosition;
            return this;
        }
        public Builder setConfirmClick(String confirmText, OnPositiveClickListener<T> onPositiveClickListener) {
            this.confirmText = confirmText;
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public Builder setCancelClick(String cancelText, OnNegativeClickListener onNegativeClickListener) {
            this.cancelText = cancelText;
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        /**
         * Any part left unset is hidden rather than shown empty: no title hides the title view, no
         * list hides the RecyclerView, and no button text hides that button.
         */
        public RadioDialog create() {

            final View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_radio, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            RecyclerView rvContent = view.findViewById(R.id.rv_content);
            TextView tvCancle = view.findViewById(R.id.tv_cancel);
            TextView tvConfirm = view.findViewById(R.id.tv_confirm);

            if(!TextUtils.isEmpty(title)){
                tvTitle.setText(title);
            }else{
                tvTitle.setVisibility(View.GONE);
            }

            if(content!=null){
                //初始化选中的
                 baseQuickAdapter=new BaseQuickAdapter<T,BaseViewHolder>(R.layout.item_radio,content) {
                    @Override
                    protected void convert(BaseViewHolder helper, T item) {
                        helper.setText(R.id.tv_content,item.getKey());
                        // Compares by identity with the element at selectPosition, so only that
                        // exact object shows the icon; INVISIBLE rather than GONE keeps the icon's
                        // space so row text stays aligned.
                        helper.getView(R.id.iv_icon).setVisibility(item==content.get(selectPosition)? View.VISIBLE: View.INVISIBLE);

                    }
                };

                /*设置recycle*/
                baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Requests a rebind of all rows; the rebind runs on a later layout pass,
                        // after selectPosition below has been updated, so the icon moves to the
                        // clicked row.
                        adapter.notifyDataSetChanged();
                        selectPosition = position;
                    }
                });
               rvContent.setLayoutManager(new LinearLayoutManager(rvContent.getContext()));
               rvContent.setAdapter(baseQuickAdapter);
            }else{
                rvContent.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                tvCancle.setText(cancelText);
                // The negative listener always receives an empty string as its bean, and the
                // dialog is dismissed whether or not a listener was set.
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onNegativeClickListener != null) {
                            onNegativeClickListener.onNegativeClick(v,"");
                        }
                        radioDialog.dismiss();
                    }
                });
            } else {
                tvCancle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(confirmText)) {
                tvConfirm.setText(confirmText);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPositiveClickListener != null) {
                            if(content!=null && !content.isEmpty()) {
                                // Clamps the stored index into the list's range before reading it;
                                // with 3 items, 5 becomes min(2,5)=2 and -1 becomes max(0,-1)=0.
                                selectPosition=Math.max(0,Math.min(content.size()-1,selectPosition));
                                onPositiveClickListener.onPositiveClick(v, content.get(selectPosition));
                            }
                            else
                                onPositiveClickListener.onPositiveClick(v,null);
                        }
                        radioDialog.dismiss();
                    }
                });
            } else {
                tvConfirm.setVisibility(View.GONE);
            }

            // Created after the handlers are wired; this does not break them, because they read
            // radioDialog only when clicked, and by then this assignment has run.
            radioDialog = new RadioDialog(context, R.style.DialogNoTitleStyle);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioDialog.addContentView(view, layoutParams);
            // Scrolls so a preset selection further down the list is visible when the dialog
            // opens.
            if(content!=null)
                rvContent.scrollToPosition(selectPosition);

            WindowManager.LayoutParams windowManager=  radioDialog.getWindow().getAttributes();

            // Only the width is overridden, taken from a dimension resource; the height stays as
            // the window's existing attributes give it.
            windowManager.width=  (int) radioDialog.getContext().getResources().getDimension(R.dimen.x970);
            radioDialog.getWindow().setAttributes(windowManager);
            return radioDialog;
        }
    }
}
