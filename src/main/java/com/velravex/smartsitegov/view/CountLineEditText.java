/*
 * Inflates a layout holding a line edit field and a countdown text view, and gives callers the
 * field's trimmed text. Clicks on the countdown view are routed to this class's onClick.
 */
package com.velravex.smartsitegov.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.base.util.baseui.widget.view.CountDownTextView;
import com.base.util.baseui.widget.view.LineEditText;
import com.velravex.smartsitegov.R;

public class CountLineEditText extends LinearLayout implements View.OnClickListener {
    private LineEditText lineEditText;
    private CountDownTextView countDownTextView;

    public CountLineEditText(Context context) {
        this(context, null);
    }

    public CountLineEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation happens once per instance.
     */
    public CountLineEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_send_code_line_edit, this);
        lineEditText = view.findViewById(R.id.line_et);
        countDownTextView = view.findViewById(R.id.count_text);
        countDownTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Returns the trimmed text, or an empty string when the field was not found in the layout.
     */
    public String getString() {
        if (lineEditText != null) {
            return lineEditText.getText().toString().trim();
        }
        return "";
    }
}
