// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
// A plain View that keeps what it is given, draws it plainly with Canvas, and reports
// selections (highlightValue or a tap) to its OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected OnChartValueSelectedListener selectionListener;
    protected Highlight highlighted;
    protected boolean touchEnabled = true;
    protected float extraTopOffset;
    protected float extraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    // x is the entry's x value (a slice's index in a pie); an x with no entry clears the selection
    public void highlightValue(float x, int dataSetIndex) {
        highlight(new Highlight(x, Float.NaN, dataSetIndex));
    }

    protected void highlight(Highlight h) {
        Entry e = h == null || mData == null || mData.getSet(h.getDataSetIndex()) == null ? null : entryFor(h);
        highlighted = e == null ? null : new Highlight(h.getX(), e.getY(), h.getDataSetIndex());
        if (selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlighted);
            }
        }
        invalidate();
    }

    protected Entry entryFor(Highlight h) {
        for (Entry e : mData.getSet(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    // the highlight a tap at (x, y) points to, or null
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Any ACTION_UP, even one ending a long drag, is taken as a tap; the library's drag, pinch
        // zoom, rotation and fling gestures are not handled at all.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h != null && !mData.getSet(h.getDataSetIndex()).isHighlightEnabled()) {
                return true;
            }
            // a second tap on the selected value clears the selection
            highlight(h == null || h.equalTo(highlighted) ? null : h);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected String formatValue(DataSet<?> set, Entry e, int dataSetIndex) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, viewPortHandler);
        }
        return new DecimalFormat("#.##").format(e.getY());
    }

    protected boolean drawNoData(Canvas canvas) {
        if (mData != null) {
            return false;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(247, 189, 51));
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
        return true;
    }

    // height the legend and description take below (or, for a top legend, above) the chart
    protected float legendHeight(List<String> labels) {
        if (!legend.isEnabled() || legend.getForm() == Legend.LegendForm.NONE) {
            return 0;
        }
        for (String label : labels) {
            if (label != null && !label.isEmpty()) {
                return dp(legend.getTextSize() + 10);
            }
        }
        return 0;
    }

    protected float descriptionHeight() {
        return description.isEnabled() && !description.getText().isEmpty() ? dp(description.getTextSize() + 6) : 0;
    }

    // one row of colour squares and labels
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (legendHeight(labels) == 0) {
            return;
        }
        // Each entry is drawn as a square in a single unwrapped horizontal row whatever the
        // legend's form, orientation or word-wrap setting, where the library can draw circles or
        // lines and wrapped or vertical legends.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8);
        float total = 0;
        for (String label : labels) {
            total += form + dp(4) + paint.measureText(label == null ? "" : label) + dp(10);
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - total;
                break;
            default:
                x = getPaddingLeft() + dp(5);
        }
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + dp(legend.getTextSize() + 4)
                : getHeight() - getPaddingBottom() - descriptionHeight() - dp(5);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y - form, x + form, y, paint);
            x += form + dp(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(10);
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (descriptionHeight() == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(description.getTextColor());
        paint.setTextSize(dp(description.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5),
                getHeight() - getPaddingBottom() - dp(5), paint);
    }
}
