package com.velravex.smartsitegov.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.smartsitegov.R;

/**
 * Title bar: back icon (R.id.left_image, finishes the activity unless another listener is set),
 * centred title, and a right text action (R.id.right_text, hidden while it has no text).
 * In a layout, android:title sets the title and android:text the right text.
 */
public class MyHeadView extends RelativeLayout {
    private ImageView mLeftImage;
    private TextView mTitle;
    private TextView mRightText;

    public MyHeadView(Context context) {
        this(context, null);
    }

    public MyHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        int padding = dp(12);
        setMinimumHeight(dp(48));

        mLeftImage = new ImageView(context);
        mLeftImage.setId(R.id.left_image);
        mLeftImage.setImageResource(R.drawable.abc_ic_ab_back_material);
        mLeftImage.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImage, leftParams);
        mLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine();
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mRightText = new TextView(context);
        mRightText.setId(R.id.right_text);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightText, rightParams);

        // 按属性id升序：android:text 在 android:title 之前
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        setRightString(a.getString(0));
        setTitle(a.getString(1));
        a.recycle();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightString(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setLeftIconClickListerner(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setRightTextClickListerner(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
