/*
 * Previews a photo whose path comes in the intent. On confirm, it copies the photo to a new
 * timestamp-named file and returns that copy's absolute path. init reads the source path and the
 * save flag, and the single click handler does the copy, setting RESULT_OK only after the whole
 * copy succeeds.
 */
package com.velravex.smartsitegov.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.util.FileUtils;
import com.base.util.util.GlideUtils;
import com.base.util.util.ToastUtils;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.RouterPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 照片确认：显示 PHOTO_PATH 的照片，确定后复制一份留用（IS_SAVE 存入图片目录，否则存入缓存目录），
 * 以 PHOTO_DATA 返回留用照片的路径。
 */
@Route(path = RouterPath.ROUTER_EDIT_PHOTO)
public class EditPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivphoto;
    private String mPhotoPath;
    private boolean mIsSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void findViews() {
        ivphoto = findViewById(R.id.iv_photo);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The source file must still exist when the button is pressed, otherwise the copy fails
        // with a toast.
        mPhotoPath = getIntent().getStringExtra("PHOTO_PATH");
        mIsSave = getIntent().getBooleanExtra("IS_SAVE", false);
        GlideUtils.loadImageView(this, mPhotoPath, ivphoto);
    }

    @Override
    public void onClick(View v) {
        // 相机每次写入同一个缓存文件，所以留用的照片另存一份
        String name = "photo_" + System.currentTimeMillis() + ".jpg";
        // With IS_SAVE the copy goes under Const.ConstantPath.PIC_PATH; otherwise
        // CameraUtil.getImageFile chooses the location.
        File photo = mIsSave ? new File(Const.ConstantPath.PIC_PATH, name) : CameraUtil.getImageFile(name);
        // The parent directory is created first because FileOutputStream does not create missing
        // directories.
        FileUtils.createOrExistsDir(photo.getParent());
        // try-with-resources closes both streams even when the copy fails partway.
        try (InputStream in = new FileInputStream(mPhotoPath); OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks; read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // No result is set and the screen stays open, so the user can press again.
            ToastUtils.showShort("照片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("PHOTO_DATA", photo.getAbsolutePath()));
        finish();
    }
}
