/*
 * Scans QR codes from the live camera preview and hands the decoded text back to the caller as an
 * activity result. The camera is opened and released with the resume/pause cycle, while the
 * drawing surface arrives separately through the SurfaceHolder callbacks. startPreview is called
 * from both paths and proceeds only once both the camera and the holder exist, so whichever
 * arrives second starts the preview. Frames then flow into onPreviewFrame until one of them
 * decodes.
 */
package com.common.util.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描：相机预览逐帧解码，成功后返回 RESULT_OK 和 "SCAN_DATA"。
 * 打不开相机时只显示空白预览并等待。
 */
@Route(path = "/commonutil/router/scan")
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String SCAN_DATA = "SCAN_DATA";

    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set on the first successful decode, so frames already queued before finish takes effect are
     * ignored and the result is set only once.
     */
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open with no argument opens the first back-facing camera; an exception (for
            // example, the camera is busy) leaves camera null, and startPreview then does nothing,
            // which gives the blank screen.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches onPreviewFrame after
            // release; releasing on every pause frees the camera for other apps, and onResume
            // reopens it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview by 90 degrees for portrait; the byte arrays
            // passed to onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a holder, a later onResume cannot start the preview until surfaceCreated
        // supplies a new one.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole preview size is used as the crop, e.g. 1280x720. The first width*height bytes
        // of the frame are read as luminance, which matches the layout of the default NV21 preview
        // format.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            decoded = true;
            setResult(RESULT_OK, new Intent().putExtra(SCAN_DATA, result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧未识别，等下一帧
        } finally {
            // The single reader instance is reused for every frame, so it is reset after each
            // attempt, whether or not that attempt decoded.
            reader.reset();
        }
    }
}
