// Stand-in for CalendarView 3.x (com.haibin.calendarview.CalendarView): draws one month as a grid (weeks
// from Sunday); two taps choose a range, reported to OnCalendarRangeSelectListener; a horizontal swipe
// or scrollToCalendar shows another month, reported to OnMonthChangeListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * This stub never calls onSelectOutOfRange, whereas CalendarView calls it when a chosen range
     * is shorter or longer than the selection limits set on it.
     */
    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private static final int ROWS = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar mMinRange = day(1971, 1, 1);
    private final Calendar mMaxRange = day(2055, 12, 31);
    private Calendar mStart;
    private Calendar mEnd;
    private int mYear;
    private int mMonth;
    private float mDownX;
    private float mDownY;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarRangeSelectListener mRangeSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mYear = now.get(java.util.Calendar.YEAR);
        mMonth = now.get(java.util.Calendar.MONTH) + 1;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int value(Calendar c) {
        return c.getYear() * 10000 + c.getMonth() * 100 + c.getDay();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeSelectListener = listener;
    }

    public Calendar getMinRangeCalendar() {
        return mMinRange;
    }

    public Calendar getMaxRangeCalendar() {
        return mMaxRange;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinRange.setYear(minYear);
        mMinRange.setMonth(minYearMonth);
        mMinRange.setDay(minYearDay);
        mMaxRange.setYear(maxYear);
        mMaxRange.setMonth(maxYearMonth);
        mMaxRange.setDay(maxYearDay);
        int shown = mYear * 100 + mMonth;
        if (shown > maxYear * 100 + maxYearMonth) {
            scrollToCalendar(maxYear, maxYearMonth, 1);
        } else if (shown < minYear * 100 + minYearMonth) {
            scrollToCalendar(minYear, minYearMonth, 1);
        }
        invalidate();
    }

    // 设置已选范围（不回调选择监听），并显示结束日所在的月
    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        mStart = day(startYear, startMonth, startDay);
        mEnd = day(endYear, endMonth, endDay);
        scrollToCalendar(endYear, endMonth, endDay);
    }

    public void scrollToCalendar(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private boolean isInRange(Calendar c) {
        return value(c) >= value(mMinRange) && value(c) <= value(mMaxRange);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / 7;
        setMeasuredDimension(width, height);
    }

    /**
     * Only the shown month's day numbers and the selection are drawn, with no weekday header,
     * which the library's view shows above the month by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        mPaint.setTextSize(Math.min(cellW, cellH) * 0.4f);
        int offset = firstWeekday();
        for (int d = 1; d <= daysInMonth(); d++) {
            int cell = offset + d - 1;
            float left = (cell % 7) * cellW;
            float top = (cell / 7) * cellH;
            Calendar c = day(mYear, mMonth, d);
            int v = value(c);
            boolean isStart = mStart != null && v == value(mStart);
            boolean isEnd = mEnd != null && v == value(mEnd);
            boolean inside = mStart != null && mEnd != null && v > value(mStart) && v < value(mEnd);
            if (isStart || isEnd || inside) {
                mPaint.setColor(isStart || isEnd ? 0xFF2E8BFF : 0xFFD6E8FF);
                canvas.drawRect(left, top + cellH * 0.1f, left + cellW, top + cellH * 0.9f, mPaint);
            }
            mPaint.setColor(!isInRange(c) ? Color.LTGRAY : (isStart || isEnd) ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), left + cellW / 2, top + cellH / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                // A drag wider than a quarter of the view changes the month at once on release,
                // with no paging animation like the library's pager gives.
                if (Math.abs(dx) > getWidth() / 4f) {
                    swipe(dx < 0 ? 1 : -1);
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void swipe(int direction) {
        int month = mMonth + direction;
        int year = mYear;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        int target = year * 100 + month;
        if (target < mMinRange.getYear() * 100 + mMinRange.getMonth()
                || target > mMaxRange.getYear() * 100 + mMaxRange.getMonth()) {
            return;
        }
        scrollToCalendar(year, month, 1);
    }

    private void tap(float x, float y) {
        int cell = (int) (y / (getHeight() / (float) ROWS)) * 7 + (int) (x / (getWidth() / 7f));
        int d = cell - firstWeekday() + 1;
        if (d < 1 || d > daysInMonth()) {
            return;
        }
        Calendar c = day(mYear, mMonth, d);
        if (!isInRange(c)) {
            if (mRangeSelectListener != null) {
                mRangeSelectListener.onCalendarSelectOutOfRange(c);
            }
            return;
        }
        // 第一次点为起点；已有起点时，不早于起点的为终点，早于起点的重新作起点
        boolean isEnd = mStart != null && mEnd == null && value(c) >= value(mStart);
        if (isEnd) {
            mEnd = c;
        } else {
            mStart = c;
            mEnd = null;
        }
        invalidate();
        if (mRangeSelectListener != null) {
            mRangeSelectListener.onCalendarRangeSelect(c, isEnd);
        }
    }
}
