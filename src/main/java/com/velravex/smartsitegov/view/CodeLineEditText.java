/*
 * Wraps a line edit field and a toggle button in one layout so a password can be shown or masked.
 * The toggle swaps the field's transformation method. getString and setText let callers read and
 * write the text without reaching the field.
 */
package com.velravex.smartsitegov.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.base.util.baseui.widget.view.LineEditText;
import com.velravex.smartsitegov.R;

/**
 * 切换密码显示
 */
public class CodeLineEditText extends LinearLayout {
    private LineEditText lineEditText;
    private ToggleButton toggleButton;

    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated once
     * whichever constructor is used.
     */
    public CodeLineEditText(Context context) {
        this(context, null);
    }

    public CodeLineEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeLineEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_code_line_edit, this);
        lineEditText = view.findViewById(R.id.line_et);
        toggleButton = view.findViewById(R.id.togglePwd);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text and unchecked masks it. The cursor then moves to the
                // trimmed text length, so for "abc  " (five characters) it lands at index 3.
                if (isChecked) {
                    lineEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //保持光标在最后面
                    lineEditText.setSelection(lineEditText.getText().toString().trim().length());
                } else {
                    lineEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //保持光标在最后面
                    lineEditText.setSelection(lineEditText.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * Returns the field's text with surrounding whitespace removed, or an empty string if the
     * field was not found in the layout.
     */
    public String getString() {
        if (lineEditText != null) {
            return lineEditText.getText().toString().trim();
        }
        return "";
    }

    public void setText(CharSequence text) {
        if (lineEditText != null) {
            lineEditText.setText(text);
        }
    }
}
