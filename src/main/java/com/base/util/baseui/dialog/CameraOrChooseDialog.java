/*
 * Bottom-anchored dialog fragment built in code with three text rows. Taps on the camera or album
 * row pass a permission check first: if every permission in that row's set is granted, start
 * launches at once; otherwise the tapped view is kept in mPending, the system request is made, and
 * onRequestPermissionsResult launches it on a full grant. Both launches go through mActivity, so
 * results reach the host activity rather than this fragment.
 */
package com.base.util.baseui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.base.util.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Bottom sheet "拍照 / 相册 / 取消". The camera answers the activity with request code 3 into
 * CameraUtil.getImageFile(CameraUtil.mImageCacheName), the album (Matisse) with request code 0.
 * The camera and storage permissions are asked for first (the app's forms never ask for them).
 */
@SuppressLint("ValidFragment")
public class CameraOrChooseDialog extends DialogFragment implements View.OnClickListener {
    private static final int REQUEST_CODE_CHOOSE = 0;
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] ALBUM_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Activity mActivity;
    private final int mMaxSelectable;
    private TextView mTvCamera;
    private TextView mTvAlbum;
    /**
     * The row whose launch waits on the permission answer.
     */
    private View mPending;

    public CameraOrChooseDialog(Activity activity, int maxSelectable) {
        mActivity = activity;
        mMaxSelectable = maxSelectable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar while keeping the current theme.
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
        // The cancel row keeps no field, so onClick only dismisses for it.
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
        // getDialog can be null when the fragment is not shown as a dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCamera || v == mTvAlbum) {
            // Camera needs camera and storage write; album needs storage read only.
            String[] permissions = v == mTvCamera ? CAMERA_PERMISSIONS : ALBUM_PERMISSIONS;
            for (String permission : permissions) {
                // One missing permission is enough to request the whole set again.
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    mPending = v;
                    // Requested through the fragment, so the answer comes back to
                    // onRequestPermissionsResult here; the dialog stays open until then.
                    requestPermissions(permissions, REQUEST_CODE_PERMISSION);
                    return;
                }
            }
            start(v);
        }
        // Also reached for the cancel row and after an immediate launch.
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, which Android gives when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // e.g. camera granted and storage denied gives true and false, which is false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // mPending picks camera or album; requestCode is not checked because this fragment
            // makes only one kind of request.
            start(mPending);
        } else {
            ToastUtils.showShort("请开启相机和存储权限！");
        }
        dismiss();
    }

    private void start(View v) {
        if (v == mTvCamera) {
            CameraUtil.startCamera(mActivity);
        } else {
            // Limited to images, at most mMaxSelectable of them.
            Matisse.from(mActivity)
                    .choose(MimeType.ofImage())
                    .maxSelectable(mMaxSelectable)
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }
}
