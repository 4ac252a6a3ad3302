package com.base.util.baseui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.util.baseui.widget.album.CameraUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Bottom sheet "拍照 / 相册 / 取消". The camera answers the activity with request code 3 into
 * CameraUtil.getImageFile(CameraUtil.mImageCacheName), the album (Matisse) with request code 0.
 */
@SuppressLint("ValidFragment")
public class CameraOrChooseDialog extends DialogFragment implements View.OnClickListener {
    private static final int REQUEST_CODE_CHOOSE = 0;
    private final Activity mActivity;
    private final int mMaxSelectable;
    private TextView mTvCamera;
    private TextView mTvAlbum;

    public CameraOrChooseDialog(Activity activity, int maxSelectable) {
        mActivity = activity;
        mMaxSelectable = maxSelectable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTvCamera = addItem(root, "拍照");
        mTvAlbum = addItem(root, "相册");
        addItem(root, "取消");
        return root;
    }

    private TextView addItem(LinearLayout root, String text) {
        TextView textView = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        textView.setOnClickListener(this);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCamera) {
            CameraUtil.startCamera(mActivity);
        } else if (v == mTvAlbum) {
            Matisse.from(mActivity)
                    .choose(MimeType.ofImage())
                    .maxSelectable(mMaxSelectable)
                    .forResult(REQUEST_CODE_CHOOSE);
        }
        dismiss();
    }
}
