/*
 * Builds a horizontal row of numeric input boxes whose count is set by setEtNumber, fills them
 * from an array and reads them back as one comma-joined string. All methods share the mEditTexts
 * array, so setEtNumber must run before the others do anything. The keyboard action on each box
 * moves focus along the row, and on the last box it calls the listener set through
 * setInputCompleteNextListener.
 */
package com.velravex.smartsitegov.view.codenumview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of input boxes, one per measured value. "Next" on a box moves to the following box; on
 * the last box it calls InputCompleteNextListener. getInputContent joins the values with ",".
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Starts empty, so getInputContent returns "" and the focus request does nothing until boxes
     * exist; setEtNumber(0) on a fresh view returns at once.
     */
    private EditText[] mEditTexts = new EditText[0];
    private InputCompleteNextListener mListener;

    public interface InputCompleteNextListener {
        void inputComplete();
    }

    public VerificationCodeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds count boxes; boxes are kept (with their text) when the count is unchanged.
     */
    public void setEtNumber(int count) {
        if (count == mEditTexts.length) {
            return;
        }
        removeAllViews();
        mEditTexts = new EditText[count];
        for (int i = 0; i < count; i++) {
            // Each listener keeps its own box position, because it runs after the loop has
            // finished.
            final int index = i;
            EditText editText = new EditText(getContext());
            editText.setGravity(Gravity.CENTER);
            editText.setSingleLine();
            // Allows digits, a decimal point and a minus sign.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            // Only the key label differs; the listener below treats every action id alike.
            editText.setImeOptions(i == count - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // With three boxes, an action in box 0 or 1 focuses the next box and one in
                    // box 2 calls the listener; returning true consumes the action.
                    if (index < mEditTexts.length - 1) {
                        mEditTexts[index + 1].requestFocus();
                    } else if (mListener != null) {
                        mListener.inputComplete();
                    }
                    return true;
                }
            });
            mEditTexts[i] = editText;
            // Zero width with weight 1 gives each box an equal share of the row.
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setEtNumberText(String[] values) {
        // Surplus values are ignored, and boxes past the end of values keep their text.
        for (int i = 0; i < mEditTexts.length && i < values.length; i++) {
            mEditTexts[i].setText(values[i]);
        }
    }

    /**
     * The values joined with ",", or "" while any box is empty.
     */
    public String getInputContent() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mEditTexts.length; i++) {
            String text = mEditTexts[i].getText().toString().trim();
            // For example, "1.5", " ", "2" gives "", while "1.5", "2" gives "1.5,2".
            if (text.isEmpty()) {
                return "";
            }
            if (i > 0) {
                builder.append(",");
            }
            builder.append(text);
        }
        return builder.toString();
    }

    public void getVerificationCodeViewRequestFocus() {
        if (mEditTexts.length > 0) {
            mEditTexts[0].requestFocus();
        }
    }

    public void setInputCompleteNextListener(InputCompleteNextListener listener) {
        mListener = listener;
    }
}
