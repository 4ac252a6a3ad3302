/*
 * Displays a PDF from the "path" extra, downloading it first when the path contains "http", and
 * lets the user share it or upload an image attachment. Downloads run on a background thread into
 * an SD-card cache folder, named by the address's last segment, then post to mHandler, which loads
 * the file on the UI thread or shows an error. When KEY_UPLOAD_TYPE is 1 or 2, the attachment
 * button opens a camera-or-gallery dialog. The chosen or edited photo is watermarked, saved as
 * JPEG and uploaded through the presenter, and onUploadImage then submits it as a quality (1) or
 * safety (2) record for the "id" extra.
 */
package com.velravex.smartsitegov.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.dialog.CameraOrChooseDialog;
import com.base.util.baseui.widget.album.CameraUtil;
import com.base.util.util.FileUtils;
import com.base.util.util.SDCardUtils;
import com.base.util.util.ToastUtils;
import com.common.util.share.QQUtil;
import com.common.util.share.ShareUtil;
import com.common.util.share.WechatUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.presenter.IPdfViewPresenter;
import com.velravex.smartsitegov.presenterimpl.PdfViewPresenter;
import com.velravex.smartsitegov.util.PDFUtil;
import com.velravex.smartsitegov.view.MyHeadView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PdfViewActivity extends BaseActivity<PdfViewPresenter>
        implements IPdfViewPresenter.IPdfView {
    private PDFView mPdfView;
    /**
     * Starts as the intent's path; for remote files downloadPdf replaces it with the local cache
     * path, which mHandler loads and the share actions send.
     */
    private String path;

    private TextView mShare;

    private MyHeadView headView;

    /**
     * Keeps the original intent path (the remote address for downloads) and is passed to the share
     * helpers alongside path.
     */
    private String url;

    public static final String KEY_UPLOAD_TYPE = "key_upload_type";

    private TextView mUploadTxt;
    /**
     * 1 means quality and 2 means safety; it is -1 when the extra is absent, and any value other
     * than 1 or 2 attaches no click handler to the attachment button.
     */
    private int mUploadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
    }

    @Override
    protected PdfViewPresenter createPresenter() {
        return new PdfViewPresenter(this);
    }

    @Override
    protected void findViews() {
        headView = findViewById(R.id.head_view);
        // The title appears only when the caller sends "name"; PdfRectifyActivity.addAddress
        // passes the record code here.
        if (getIntent().hasExtra("name")) {
            headView.setTitle(getIntent().getStringExtra("name"));
        }

        mShare = findViewById(R.id.right_text);
        // Sharing is shown unless the caller explicitly passes show_share as false.
        if (getIntent().getBooleanExtra("show_share", true)) {
            mShare.setText("分享");
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.INVISIBLE);
        }

        mUploadTxt = findViewById(R.id.right_text2);
        mUploadTxt.setText("附件");

        mUploadType = getIntent().getIntExtra(KEY_UPLOAD_TYPE, -1);
        // Both upload types use the same picker; the type only matters later in onUploadImage.
        switch (mUploadType) {
            case 1:
            case 2:
                mUploadTxt.setVisibility(View.VISIBLE);
                mUploadTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CameraOrChooseDialog(PdfViewActivity.this, 1).show(getSupportFragmentManager(), "");
                    }
                });
                break;
            default:
        }


        mPdfView = findViewById(R.id.pdfview);
        path = getIntent().getStringExtra("path");
        url = getIntent().getStringExtra("path");

        // The "path" extra is required, since contains fails on null. Any path containing "http"
        // counts as remote, and the progress dialog stays up until mHandler receives message 0 or
        // 1.
        if (path.contains("http")) {
            //从网址下载
            showProgress();
            downloadPdf(path);
        } else {
            File pdfFile = new File(path);
            mPdfView.fromFile(pdfFile).load();
        }

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(PdfViewActivity.this);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, including cancelled picks, are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery result: only the first picked Uri is used.
                case 0: {
                    List<Uri> uris = Matisse.obtainResult(data);
                    if (uris != null && uris.size() > 0) {
                        String filePath = FileUtils.getRealPath(uris.get(0));
                        // decodeFile returns null for an unreadable file; createWaterMaskImage
                        // then returns null and the break skips the upload.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        Bitmap water = BitmapFactory.decodeResource(this.getResources(), R.mipmap.sign);
                        Bitmap newBitmap = createWaterMaskImage(bitmap, water);
                        if (newBitmap == null) {
                            break;
                        }
                        // saveBitmap returns null when the output stream cannot be opened, and
                        // then nothing is uploaded.
                        String waterMaskPath = saveBitmap(newBitmap);
                        if (waterMaskPath != null) {
                            presenter.uploadImage(waterMaskPath);
                        }
                    }
                    break;
                }
                case 3:
                    // Camera result: the captured file opens in the photo editor with saving off,
                    // and its result comes back under EDIT_PHOTO_REQUEST_CODE below.
                    ARouter.getInstance().build("/gov/route/edit/photo").withBoolean("IS_SAVE", false).withString("PHOTO_PATH", CameraUtil.getImageFile(CameraUtil.mImageCacheName).getAbsolutePath()).navigation(this, Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE);
                    break;
                case Const.ConstantCode.EDIT_PHOTO_REQUEST_CODE: {
                    // The edited image path comes back in PHOTO_DATA and then takes the same
                    // watermark, save and upload steps as a gallery pick.
                    if (data.getStringExtra("PHOTO_DATA") != null) {
                        String imgPath = data.getStringExtra("PHOTO_DATA");
                        if (!TextUtils.isEmpty(imgPath)) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                            Bitmap water = BitmapFactory.decodeResource(this.getResources(), R.mipmap.sign);
                            Bitmap newBitmap = createWaterMaskImage(bitmap, water);
                            if (newBitmap == null) {
                                break;
                            }
                            String realPath = saveBitmap(newBitmap);
                            if (realPath != null) {
                                presenter.uploadImage(realPath);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Every exit through finish() reports RESULT_OK with an empty intent.
        Intent backIntent = new Intent();
        setResult(Activity.RESULT_OK, backIntent);
        super.finish();
    }

    public void showShareDialog(Context context) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the share sheet to the full screen width before it is anchored to the bottom.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.show();
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        View mQQ = contentView.findViewById(R.id.share_qq);
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ option invokes both ShareUtil and QQUtil with the local path and the
                // original address.
                ShareUtil.showSharePdfToQQ(PdfViewActivity.this, path, url);
                QQUtil.sharePDFByQQ(PdfViewActivity.this, path, url);
                bottomDialog.dismiss();
            }
        });

        View mWechat = contentView.findViewById(R.id.share_wechat);
        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatUtil.sharePDFByWechat(PdfViewActivity.this, path, url);
                bottomDialog.dismiss();
            }
        });

    }

    private void downloadPdf(final String urlpath) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The cache folder is created if it does not exist yet.
                File filepath = new File(SDCardUtils.getSDCardPathByEnvironment() + "/Smartgov/SmartPdfCache/");
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }

                // The file name is everything after the last '/', so an address ending in
                // /files/report.pdf is cached as SmartPdfCache/report.pdf. Assigning path here is
                // what mHandler later reads.
                path = SDCardUtils.getSDCardPathByEnvironment() + "/Smartgov/SmartPdfCache/" + urlpath.substring(urlpath.lastIndexOf("/") + 1);

                File pdf = new File(path);
                // A file already present under that name is shown without contacting the server,
                // so cached files are matched by name only.
                if (pdf.exists()) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                    return;
                }

                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(urlpath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    inputStream = conn.getInputStream();
                    if (inputStream == null) {
                        throw new Exception("获取下载文件失败！");
                    }
                    fos = new FileOutputStream(pdf);
                    byte[] buff = new byte[1024];
                    // For error statuses HttpURLConnection.getInputStream already throws an
                    // IOException, so such responses reach the catch before this check.
                    if (conn.getResponseCode() >= 400) {
                        throw new Exception("连接超时");
                    } else {
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        for (; ; ) {
                            int len = inputStream.read(buff);
                            if (len <= 0) {
                                break;
                            }
                            fos.write(buff, 0, len);
                        }
                    }
                    conn.disconnect();
                    fos.close();
                    inputStream.close();


                    // Message 0 tells mHandler to load path into the viewer on the UI thread,
                    // since views must not be touched from this worker thread.
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);


                } catch (Exception e) {
                    e.printStackTrace();
                    PDFUtil.closeQuietly(fos);
                    PDFUtil.closeQuietly(inputStream);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Deletes the partial file so a later attempt cannot take the early cache-hit
                    // return with a truncated PDF.
                    pdf.delete();
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main Looper
     * and both cases run on the UI thread. what 0 loads the downloaded or cached file, and what 1
     * shows the download error.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideProgress();
                    File pdfFile = new File(path);
                    mPdfView.fromFile(pdfFile).load();
                    break;
                case 1:
                    hideProgress();
                    showError("文件下载失败");
                    break;
            }
        }
    };

    @Override
    public void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Receives the uploaded image's path from the presenter; type 1 submits it as quality, type 2
     * as safety, and other values do nothing.
     */
    @Override
    public void onUploadImage(String path) {
        // The record id defaults to 0 when the caller did not send "id".
        int id = getIntent().getIntExtra("id", 0);
        switch (mUploadType) {
            case 1:
                presenter.submitQuality(id, path);
                break;
            case 2:
                presenter.submitSafe(id, path);
                break;
            default:
        }
    }

    @Override
    public void submitSuccess() {
        ToastUtils.showShort("附件上传成功");
    }


    /**
     * Returns null only for a null source; the copy uses ARGB_4444, which stores 4 bits per
     * channel.
     */
    private Bitmap createWaterMaskImage(Bitmap src, Bitmap water) {
        if (src == null) {
            return null;
        }
        // Example: w=800 and h=600 give the watermark rect (600, 400, 800, 600), a 200-pixel
        // square in the bottom-right corner. Its side comes from the width in both directions,
        // using integer division.
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        //水印在右下方,边长为宽度的四分之一
        canvas.drawBitmap(water, null, new RectF(w - w / 4, h - w / 4, w, h), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }


    //保存到本地
    public String saveBitmap(Bitmap bm) {
        // Writes into an sz folder at the external storage root, with a name built from the
        // current millisecond time, as JPEG at quality 80.
        File f = new File(Environment.getExternalStorageDirectory().getPath() + "/sz");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory().getPath() + "/sz/" + System.currentTimeMillis() + ".jpg");
        try {
            // A failed createNewFile is ignored; the FileOutputStream below either creates the
            // file itself or fails.
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            // Only a failure to open the stream returns null; flush and close errors are logged
            // and the path is still returned.
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bm.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    @Override
    protected void init() {

    }
}
