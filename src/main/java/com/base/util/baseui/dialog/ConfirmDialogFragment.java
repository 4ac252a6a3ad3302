/*
 * Confirm dialog configured through chained setters and then built as an AlertDialog in
 * onCreateDialog from the stored title, button texts and optional listeners. The setters must run
 * before the dialog is created, since they only fill fields.
 */
package com.base.util.baseui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.base.util.baseui.listener.OnNegativeClickListener;
import com.base.util.baseui.listener.OnPositiveClickListener;

/**
 * Title with cancel and confirm buttons; either button calls its listener (if any) with the
 * button and "" and closes the dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Kept in plain fields, not fragment arguments, and read once when onCreateDialog runs.
     */
    private String mTitle;
    private String mCancelText;
    private String mConfirmText;
    private OnNegativeClickListener mNegativeListener;
    private OnPositiveClickListener mPositiveListener;

    public ConfirmDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ConfirmDialogFragment setCancelClick(String text, @Nullable OnNegativeClickListener listener) {
        mCancelText = text;
        mNegativeListener = listener;
        return this;
    }

    public ConfirmDialogFragment setConfirmClick(String text, @Nullable OnPositiveClickListener listener) {
        mConfirmText = text;
        mPositiveListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The title is shown as the message; a button whose text was never set is not shown, since
        // AlertDialog hides buttons with empty text.
        return new AlertDialog.Builder(getActivity())
                .setMessage(mTitle)
                .setNegativeButton(mCancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null) {
                            // which is the button constant, so getButton returns the tapped
                            // Button; the content passed on is always an empty string.
                            mNegativeListener.onNegativeClick(((AlertDialog) dialog).getButton(which), "");
                        }
                    }
                })
                .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null) {
                            // Same pattern as the negative button.
                            mPositiveListener.onPositiveClick(((AlertDialog) dialog).getButton(which), "");
                        }
                    }
                })
                .create();
    }
}
