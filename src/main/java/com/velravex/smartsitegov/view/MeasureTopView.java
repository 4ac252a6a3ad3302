/*
 * Builds a header strip with a choose button plus select-all and cancel-all texts. Each of the
 * three forwards its tap to a SelectAllClick set by the host. setChooseText and getChooseText
 * write and read the choose button's label.
 */
package com.velravex.smartsitegov.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.baseui.widget.view.RTextView;
import com.velravex.smartsitegov.R;

public class MeasureTopView extends LinearLayout implements View.OnClickListener {
    private View mView;
    private RTextView rTextView;
    private TextView tvAll;
    private TextView tvCancel;
    private SelectAllClick selectAllClick;

    public MeasureTopView(Context context) {
        this(context, null);
    }

    public MeasureTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.view_measure_top, this);
        rTextView = mView.findViewById(R.id.rt_choose);
        rTextView.setOnClickListener(this);
        tvAll = mView.findViewById(R.id.tv_choose_all);
        tvAll.setOnClickListener(this);
        tvCancel = mView.findViewById(R.id.tv_cancel_all);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Routes each tap by view id. selectAllClick is called without a null check, so it must be set
     * through setOnSelectAllClick before any tap.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.rt_choose) {
            selectAllClick.onChooseTeam();
        } else if (resId == R.id.tv_choose_all) {
            selectAllClick.onSelectAllClick();
        } else if (resId == R.id.tv_cancel_all) {
            selectAllClick.onCancelAllClick();
        }
    }

    public void setOnSelectAllClick(SelectAllClick onSelectAllClick) {
        this.selectAllClick = onSelectAllClick;

    }

    /**
     * Null or empty text is ignored, leaving the current label in place.
     */
    public void setChooseText(String messages) {
        if (!TextUtils.isEmpty(messages)) {
            rTextView.setText(messages);
        }
    }

    /**
     * Returns the trimmed label, or an empty string when the label is blank.
     */
    public String getChooseText() {
        String trim = rTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            return trim;
        }
        return "";
    }

    /**
     * One callback for each clickable view: the choose button, select-all and cancel-all.
     */
    public interface SelectAllClick {
        //选择团队
        void onChooseTeam();

        void onSelectAllClick();

        void onCancelAllClick();
    }
}
