/*
 * Image view that starts fitted and centred, then switches to matrix scaling on the first pinch.
 * It seeds its matrix from the fitted one, so zooming begins from what is already on screen. Drags
 * move the image only while in matrix mode, and a double tap returns to the fitted view. Each
 * touch goes to both detectors.
 */
package com.velravex.smartsitegov.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image view for the photo preview: fitted at first, then pinch to zoom and drag to move.
 */
public class ZoomImageView extends ImageView {
    /**
     * Current zoom and offset; it is applied only while the scale type is MATRIX.
     */
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrixMode();
                // Each scale event multiplies the matrix around the fingers' focus, so factors of
                // 1.1 then 1.1 give a total zoom of 1.21.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A fitted image is not moved; the drag is left unhandled.
                if (getScaleType() != ScaleType.MATRIX) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to make the image follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // mMatrix is left as it was; the next pinch reseeds it from the fitted matrix.
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }
        });
    }

    /**
     * Loads a local path or URL into the view.
     */
    public void setImageBitmap(Context context, String path) {
        // Each new image starts fitted, whatever zoom the previous one had.
        setScaleType(ScaleType.FIT_CENTER);
        Glide.with(context).load(path).into(this);
    }

    // 从适配居中的矩阵开始缩放
    private void toMatrixMode() {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always claiming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
