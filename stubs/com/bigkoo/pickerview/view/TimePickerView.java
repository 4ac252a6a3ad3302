// Stand-in for Android-PickerView 4.x: com.bigkoo.pickerview.view.TimePickerView, a bottom dialog holding the
// platform DatePicker and/or TimePicker as the type flags ask; confirming hands the chosen Date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private final PickerOptions mPickerOptions;
    private final Calendar mDate = Calendar.getInstance();
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
        if (mDialog != null) {
            showDate();
        }
    }

    public void show() {
        if (mDialog == null) {
            createDialog();
        }
        showDate();
        mDialog.show();
    }

    private void createDialog() {
        PickerOptions o = mPickerOptions;
        mDialog = new Dialog(o.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(o.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(o.bgColorWheel);

        LinearLayout bar = new LinearLayout(o.context);
        bar.setBackgroundColor(o.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(o.textContentCancel, o.textColorCancel, 0);
        TextView title = barText(o.textContentTitle, o.textColorTitle, 1);
        TextView submit = barText(o.textContentConfirm, o.textColorConfirm, 0);
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(submit);
        root.addView(bar);

        boolean[] type = o.type;
        // Any of the first three flags adds the platform DatePicker with year, month and day all
        // shown, while the library shows only the wheels whose flags are set, so a year-and-month
        // type still lets a day be picked here.
        if (type[0] || type[1] || type[2]) {
            mDatePicker = new DatePicker(o.context);
            root.addView(mDatePicker);
        }
        // The platform TimePicker has no seconds field, so a set sixth flag shows no seconds wheel
        // as the library does, and the seconds returned are those of the calendar from setDate or
        // of creation time.
        if (type[3] || type[4] || type[5]) {
            mTimePicker = new TimePicker(o.context);
            mTimePicker.setIs24HourView(true);
            root.addView(mTimePicker);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barText(String text, int color, float weight) {
        TextView view = new TextView(mPickerOptions.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private void showDate() {
        if (mDatePicker != null) {
            mDatePicker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        }
        if (mTimePicker != null) {
            mTimePicker.setHour(mDate.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(mDate.get(Calendar.MINUTE));
        }
    }

    // 未显示的字段沿用 setDate 给的（或当前的）时间
    private void returnData() {
        Calendar chosen = (Calendar) mDate.clone();
        if (mDatePicker != null) {
            chosen.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        if (mTimePicker != null) {
            chosen.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            chosen.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), null);
        }
    }
}
