package com.velravex.smartsitegov.util.IVMSUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.CustomRect;

/**
 * Video surface with pinch zoom: while a listener is set, each pinch step reports the previous and
 * the new visible region (in view pixels) for the SDK's digital zoom.
 */
public class CustomSurfaceView extends SurfaceView {
    private OnZoomListener mOnZoomListener;
    private final ScaleGestureDetector mScaleDetector;
    // 当前可见区域
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;

    public interface OnZoomListener {
        void onZoomChange(CustomRect oldRect, CustomRect currentRect);
    }

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
        mLeft = 0;
        mTop = 0;
        mRight = getWidth();
        mBottom = getHeight();
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (mOnZoomListener == null || getWidth() == 0) {
            return;
        }
        CustomRect oldRect = new CustomRect();
        oldRect.setValue(mLeft, mTop, mRight, mBottom);
        // 可见宽度在整幅画面与其1/8之间
        float width = Math.max(getWidth() / 8f, Math.min(getWidth(), (mRight - mLeft) / factor));
        float height = width * getHeight() / getWidth();
        float fx = mLeft + focusX * (mRight - mLeft) / getWidth();
        float fy = mTop + focusY * (mBottom - mTop) / getHeight();
        mLeft = Math.max(0, Math.min(getWidth() - width, fx - focusX * width / getWidth()));
        mTop = Math.max(0, Math.min(getHeight() - height, fy - focusY * height / getHeight()));
        mRight = mLeft + width;
        mBottom = mTop + height;
        CustomRect currentRect = new CustomRect();
        currentRect.setValue(mLeft, mTop, mRight, mBottom);
        mOnZoomListener.onZoomChange(oldRect, currentRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnZoomListener == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        return true;
    }
}
