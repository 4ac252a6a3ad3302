// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), a PDF view not served here.
// Renders the file's pages with the platform's PdfRenderer when it can, one under the other at
// the view's width; a vertical drag scrolls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private PdfRenderer renderer;
    private final SparseArray<Bitmap> pages = new SparseArray<>();
    private int pageCount;
    private float lastY;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void open(File file) {
        close();
        // Below API 21 nothing is opened and the view stays blank, unlike the library, which
        // renders with its own Pdfium engine on older versions too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (IOException | RuntimeException e) {
            Log.e("PDFView", "cannot open " + file, e);
            renderer = null;
        }
        scrollTo(0, 0);
        invalidate();
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        pages.clear();
        pageCount = 0;
    }

    private Bitmap page(int index) {
        Bitmap bitmap = pages.get(index);
        if (bitmap == null && getWidth() > 0) {
            PdfRenderer.Page page = renderer.openPage(index);
            int height = Math.max(1, page.getHeight() * getWidth() / Math.max(1, page.getWidth()));
            bitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pages.put(index, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pages.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = 0;
        for (int i = 0; i < pageCount && renderer != null; i++) {
            Bitmap bitmap = page(i);
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight() + 8;
        }
    }

    private int contentHeight() {
        int height = 0;
        for (int i = 0; i < pages.size(); i++) {
            height += pages.valueAt(i).getHeight() + 8;
        }
        return height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a vertical drag scrolls; the pinch zoom, fling, double tap and horizontal paging
        // the library offers are absent here.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int max = Math.max(0, contentHeight() - getHeight());
            int y = (int) Math.min(max, Math.max(0, getScrollY() + lastY - event.getY()));
            scrollTo(0, y);
        }
        lastY = event.getY();
        return true;
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            open(file);
        }
    }
}
