package com.velravex.smartsitegov.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.base.util.baseui.listener.OnPositiveClickListener;

/**
 * New-version prompt: title, release notes and one confirm button.
 */
public class UpdateVersionDialogFragment extends DialogFragment {
    private String mTitle;
    private String mContent;
    private String mConfirmText;
    private OnPositiveClickListener mPositiveListener;

    public UpdateVersionDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

    public UpdateVersionDialogFragment setContent(String content) {
        mContent = content;
        return this;
    }

    public UpdateVersionDialogFragment setConfirmClick(String text, @Nullable OnPositiveClickListener listener) {
        mConfirmText = text;
        mPositiveListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy restored after a rotation or a restart has lost its text and listener. The home
        // screen asks for the version again and shows a whole prompt, so this copy goes unseen.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null) {
                            mPositiveListener.onPositiveClick(((AlertDialog) dialog).getButton(which), "");
                        }
                    }
                })
                .create();
    }
}
