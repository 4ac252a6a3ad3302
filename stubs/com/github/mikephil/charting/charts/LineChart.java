// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
// Lines, axes and values are drawn plainly; zoomToCenter widens the x range around the centre.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws axes, sets, highlight and legend within fixed margins, mapping values through px and py
 * over the range computeRange finds on each draw; only x zoom about the centre exists, with no
 * panning.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final BarLineChartTouchListener touchListener = new BarLineChartTouchListener();
    private boolean drawBorders;
    private float zoomX = 1f;
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarLineChartTouchListener getOnTouchListener() {
        return touchListener;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    // gestures other than a tap are not handled here
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    // the chart's x zoom
    @Override
    public float getScaleX() {
        return zoomX;
    }

    /**
     * scaleY is ignored and each call multiplies the x factor, whereas the library also zooms the
     * y axis.
     */
    public void zoomToCenter(float scaleX, float scaleY) {
        zoomX *= scaleX;
        invalidate();
    }

    public void fitScreen() {
        zoomX = 1f;
        invalidate();
    }

    private LineDataSet set(int i) {
        return (LineDataSet) mData.getDataSetByIndex(i);
    }

    private float px(float x) {
        float w = right - left;
        return left + (x - xMin) / (xMax - xMin) * w * zoomX - (zoomX - 1) * w / 2;
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    // the nearest entry by x within a set
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        // Only x distance within 20 dp counts and the earlier set wins a tie, while the library
        // also weighs the y distance between sets.
        float bestDistance = dp(20);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : set(i).getEntries()) {
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    private void computeRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : set(i).getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        }
        // Only the left axis bounds apply, and only to the y range; x axis and right axis minimum
        // and maximum are ignored, unlike in the library.
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (axisLeft.getAxisMaximum() != null) {
            yMax = axisLeft.getAxisMaximum();
        }
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            labels.add(set(i).getLabel());
            colors.add(set(i).getColor(0));
        }
        computeRange();
        float legendHeight = legendHeight(labels);
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        // Fixed margins stand in for the library's offsets, which are measured from label widths.
        left = getPaddingLeft() + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(32) : dp(8));
        right = getWidth() - getPaddingRight() - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? dp(32) : dp(8));
        top = getPaddingTop() + dp(10 + extraTopOffset) + (legendTop ? legendHeight : 0);
        bottom = getHeight() - getPaddingBottom() - dp(extraBottomOffset) - descriptionHeight()
                - (legendTop ? 0 : legendHeight) - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(36) : dp(8));
        if (right <= left || bottom <= top) {
            return;
        }
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT, -dp(4));
        // The right axis shows the left axis range rather than a range of its own.
        drawYAxis(canvas, axisRight, right, Paint.Align.LEFT, dp(4));
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawSet(canvas, set(i), i);
        }
        if (highlighted != null) {
            paint.setColor(Color.rgb(255, 187, 115));
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(px(highlighted.getX()), top, px(highlighted.getX()), bottom, paint);
        }
        canvas.restore();
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(dp(1));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawLegend(canvas, labels, colors);
        drawDescription(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float textOffset) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            canvas.drawLine(x, top, x, bottom, paint);
        }
        // Exactly count labels, evenly spread from yMin to yMax, whatever the force flag; the
        // library rounds to even intervals unless forced.
        int count = Math.max(2, axis.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = yMin + i * (yMax - yMin) / (count - 1);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(dp(1));
                paint.setPathEffect(axis.getGridDashPathEffect());
                Path grid = new Path();
                grid.moveTo(left, y);
                grid.lineTo(right, y);
                canvas.drawPath(grid, paint);
                paint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                paint.setTextSize(dp(axis.getTextSize()));
                paint.setTextAlign(align);
                canvas.drawText(axis.getFormattedLabel(value), x + textOffset, y + dp(axis.getTextSize()) / 3, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        // Labels fall at each granularity step from ceil(xMin); the library spaces them from the
        // label count, using granularity only as a minimum when it is enabled.
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
            float px = px(x);
            if (px < left - 1 || px > right + 1) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float angle = xAxis.getLabelRotationAngle();
                float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - dp(4) : bottom + dp(4 + xAxis.getTextSize());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(dp(xAxis.getTextSize()));
                paint.setTextAlign(angle < 0 ? Paint.Align.RIGHT : angle > 0 ? Paint.Align.LEFT : Paint.Align.CENTER);
                canvas.save();
                canvas.rotate(angle, px, y);
                canvas.drawText(xAxis.getFormattedLabel(x), px, y, paint);
                canvas.restore();
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX());
            float y = py(entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), bottom);
            fill.lineTo(px(entries.get(0).getX()), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, paint);
                }
            }
            if (mData.isDrawValuesEnabled()) {
                paint.setColor(mData.getValueTextColor());
                paint.setTextSize(dp(mData.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(formatValue(set, e, index), x, y - dp(6), paint);
            }
        }
    }
}
