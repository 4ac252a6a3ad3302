/*
 * Shows a month calendar in a centered dialog for picking a date range, limited to between year
 * 1990, month 1, day 1 and today's date in GMT+8, and reports the chosen start and end to a
 * CalendarViewListener before closing. setTime may be called before or after show. Its values are
 * kept in fields that initInfo applies during onCreate, and they are pushed straight to the
 * calendar once it exists. The arrow buttons step currentRangeCalendar one month at a time, and
 * the month-change callback keeps that field and the year-month label in step. The range listener
 * is attached during onCreate and again on every show, and it is removed in dismiss.
 */
package com.velravex.smartsitegov.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velravex.smartsitegov.R;

import java.util.TimeZone;

public class CalendarViewDialog extends Dialog {
    /**
     * Holds the start of a range from the first range callback until the end callback reports it
     * together with the end date.
     */
    private int selectStartDay;
    private int selectStartMonth;
    private int selectStartYear;
    private CalendarView mCalendar;
    private View mIvLeft;
    private TextView mYM;
    private View mIvRight;
    /**
     * First day of the month that moveTime steps from. It is set by setTime and by the
     * month-change callback, and moveTime reads it without a null check.
     */
    private Calendar currentRangeCalendar;
    private Context mContext;

    public interface CalendarViewListener {
        void onItemClick(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay);
    }

    public CalendarViewDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public CalendarViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected CalendarViewDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Reuses one Calendar instance and creates it on first use. The day is pinned to 1 because
     * only the year and month are compared or scrolled to.
     */
    private void setCurrentRangeCalendar(int year, int month) {
        if (currentRangeCalendar == null) {
            currentRangeCalendar = new Calendar();
        }
        currentRangeCalendar.setYear(year);
        currentRangeCalendar.setMonth(month);
        currentRangeCalendar.setDay(1);
    }

    public void setmListener(CalendarViewListener listener) {
        this.mListener = listener;
    }

    private CalendarViewListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window before initDialog sets the content.
        getWindow().setGravity(Gravity.CENTER);
        initDialog();
    }

    /**
     * The layout must be inflated before bindView looks up views, and mCalendar must be bound
     * before initEvent and initInfo use it.
     */
    private void initDialog() {
        setContentView(R.layout.dialog_calendar_view);
        bindView();
        initEvent();
        initInfo();
    }

    public void bindView() {
        mCalendar = findViewById(R.id.cv_content);
        mIvLeft = findViewById(R.id.iv_left);
        mIvRight = findViewById(R.id.iv_right);
        mYM = findViewById(R.id._tv_year_mouth);
    }

    private void initEvent() {
        mCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Runs for any month change, whether from a swipe or from scrollToCalendar, so the
                // arrows always step from the month on screen. The label is a four-digit
                // zero-padded year and a two-digit month joined by a hyphen.
                setCurrentRangeCalendar(year, month);
                mYM.setText(String.format("%04d-%02d", year, month));
            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTime(false);
            }
        });

        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTime(true);
            }
        });
        initRangeSelectEvent();
    }


    /**
     * Compares months as year * 100 + month so that plain int order matches calendar order. For
     * example, stepping back from year 1990, month 1 gives month 0, which wraps to year 1989,
     * month 12. That is value 198912, below the minimum of 199001, so nothing moves.
     */
    private void moveTime(boolean next) {
        int direction = next ? 1 : -1;

        Calendar maxRangeCalendar = mCalendar.getMaxRangeCalendar();
        int maxDateValue = maxRangeCalendar.getYear() * 100 + maxRangeCalendar.getMonth();
        Calendar minRangeCalendar = mCalendar.getMinRangeCalendar();
        int minDateValue = minRangeCalendar.getYear() * 100 + minRangeCalendar.getMonth();
        int month = currentRangeCalendar.getMonth();
        int year = currentRangeCalendar.getYear();
        month = month + direction;
        if (month < 1) {
            year = year - 1;
            month = 12;
        }

        if (month > 12) {
            year = year + 1;
            month = 1;
        }

        int currentDateValue = year * 100 + month;

        // A step outside either bound returns early and leaves currentRangeCalendar and the view
        // unchanged.
        if (currentDateValue > maxDateValue) {
            return;
        }

        if (currentDateValue < minDateValue) {
            return;
        }
        // Updates the field before scrolling so that a quick second click steps on from the new
        // month.
        currentRangeCalendar.setYear(year);
        currentRangeCalendar.setMonth(month);
        mCalendar.scrollToCalendar(currentRangeCalendar.getYear(), currentRangeCalendar.getMonth(), 1);

    }

    private void initRangeSelectEvent() {
        // The guard lets this be called before bindView has run.
        if (mCalendar != null) {
            mCalendar.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
                @Override
                public void onCalendarSelectOutOfRange(Calendar calendar) {

                }

                @Override
                public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {

                }

                @Override
                public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                    // The first callback of a selection (isEnd false) only stores the start. The
                    // end callback sends the stored start together with this end date, then
                    // closes.
                    if (!isEnd) {
                        Log.d("TAG", "当前的开头为：" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                        selectStartDay = calendar.getDay();
                        selectStartMonth = calendar.getMonth();
                        selectStartYear = calendar.getYear();
                    } else {
                        Log.d("TAG", "当前的结尾为：" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());


                        if (mListener != null) {
                            mListener.onItemClick(selectStartYear, selectStartMonth, selectStartDay, calendar.getYear(), calendar.getMonth(), calendar.getDay());
                        }

                        // Closing goes through the overridden dismiss, which detaches this
                        // listener.
                        closeDialog();
                    }
                }


            });
        }
    }

    private void initInfo() {
        java.util.Calendar instance = java.util.Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // java.util.Calendar months are zero-based, so the +1 converts them to the 1 to 12 months
        // the view uses.
        mCalendar.setRange(1990, 1, 1, instance.get(java.util.Calendar.YEAR), instance.get(java.util.Calendar.MONTH) + 1, instance.get(java.util.Calendar.DAY_OF_MONTH));
        // Applies the range stored by setTime, or the default fields if setTime was never called.
        mCalendar.setSelectCalendarRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
    }

    private void closeDialog() {
        // cancel() also dismisses, and that runs the overridden dismiss, which clears the range
        // listener.
        cancel();
        dismiss();
    }

    /**
     * Default selection used until setTime is called: both start and end are year 1990, month 1,
     * day 1.
     */
    private int startYear = 1990;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 1990;
    private int endMonth = 1;
    private int endDay = 1;

    public void setTime(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
        // Positions the arrow stepping on the end month of the new range.
        setCurrentRangeCalendar(endYear, endMonth);
        // Before onCreate the calendar is not bound yet, so initInfo applies the stored values
        // later.
        if (mCalendar != null) {
            mCalendar.setSelectCalendarRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
        }

    }

    @Override
    public void show() {
        super.show();
        // Reattaches the range listener because dismiss removes it, so a dialog shown again still
        // reports selections.
        initRangeSelectEvent();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mCalendar != null) {
            // Detaches the listener so that a selection cannot reach the listener after the dialog
            // has closed.
            mCalendar.setOnCalendarRangeSelectListener(null);
        }
    }

    private long time;

}
