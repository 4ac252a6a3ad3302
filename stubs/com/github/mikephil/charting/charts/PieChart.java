// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
// Slices are drawn clockwise from the top; a tap on a slice selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits 360 degrees by each entry's share of the first set's total, starting at the top and going
 * clockwise; onDraw stores the centre and radius that the touch lookup then reads.
 */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private float entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the slices do not turn here
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    // a slice is selected by its index
    @Override
    protected Entry entryFor(Highlight h) {
        List<PieEntry> entries = mData.getDataSetByIndex(h.getDataSetIndex()).getEntries();
        int index = (int) h.getX();
        return index >= 0 && index < entries.size() && index == h.getX() ? entries.get(index) : null;
    }

    private PieDataSet set() {
        return mData.getDataSetByIndex(0);
    }

    private float total() {
        float total = 0;
        for (PieEntry e : set().getEntries()) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float total = total();
        if (distance > radius || distance < radius * holeRadius / 100f || total <= 0) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float start = 0;
        List<PieEntry> entries = set().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(i, entries.get(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas) || set() == null) {
            return;
        }
        PieDataSet set = set();
        List<PieEntry> entries = set.getEntries();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            labels.add(entries.get(i).getLabel());
            colors.add(set.getColor(i));
        }
        float legendHeight = legendHeight(labels);
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float top = getPaddingTop() + dp(extraTopOffset);
        float bottom = getHeight() - getPaddingBottom() - legendHeight - descriptionHeight();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        centerX = getPaddingLeft() + width / 2;
        centerY = (top + bottom) / 2;
        radius = Math.max(0, Math.min(width, bottom - top) / 2 - (outside ? dp(40) : dp(5)));
        float total = total();
        if (total > 0) {
            float start = -90;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getY() / total * 360f;
                // A selected slice moves out by a fixed 6 dp, where the library uses the set's
                // selection shift, 18 dp by default.
                float shift = highlighted != null && highlighted.getX() == i ? dp(6) : 0;
                double mid = Math.toRadians(start + sweep / 2);
                float cx = centerX + (float) Math.cos(mid) * shift;
                float cy = centerY + (float) Math.sin(mid) * shift;
                paint.setColor(set.getColor(i));
                canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), start, sweep, true, paint);
                start += sweep;
            }
        }
        paint.setColor(Color.WHITE);
        if (transparentCircleRadius > holeRadius) {
            paint.setAlpha(100);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
        }
        if (holeRadius > 0) {
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            // Drawn as one plain line through toString, so spans and line breaks are lost; the
            // library lays centre text out over several lines.
            canvas.drawText(centerText.toString(), centerX, centerY + dp(centerTextSize) / 3, paint);
        }
        if (total > 0) {
            drawSliceTexts(canvas, set, total, outside);
        }
        drawLegend(canvas, labels, colors);
        drawDescription(canvas);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total, boolean outside) {
        List<PieEntry> entries = set.getEntries();
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getY() / total * 360f;
            double mid = Math.toRadians(start + sweep / 2);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            // Outside labels sit a fixed 16 dp past the rim, ignoring the value line part lengths
            // the library lets a set configure.
            float r = outside ? radius + dp(16) : radius * (1 + holeRadius / 100f) / 2;
            if (outside) {
                paint.setColor(set.getValueLineColor());
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(centerX + cos * radius, centerY + sin * radius,
                        centerX + cos * (r - dp(4)), centerY + sin * (r - dp(4)), paint);
            }
            float x = centerX + cos * r;
            float y = centerY + sin * r;
            paint.setTextAlign(outside ? (cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT) : Paint.Align.CENTER);
            if (e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), x, y, paint);
            }
            if (mData.isDrawValuesEnabled()) {
                paint.setColor(mData.getValueTextColor());
                paint.setTextSize(dp(mData.getValueTextSize()));
                canvas.drawText(formatValue(set, e, 0), x, y + dp(mData.getValueTextSize() + 2), paint);
            }
            start += sweep;
        }
    }
}
