/*
 * Keeps the chosen time in one Calendar, with a set of NumberPicker wheels kept in step with it.
 * Every setter stores its fields and calls applyRanges, which clamps each wheel to its allowed
 * range and copies the Calendar into it. A turn of the year, month, day or hour wheel calls
 * readWheels to copy all wheels back into the Calendar, then applyRanges again, so day counts and
 * earliest-time limits follow the other wheels. onConfirm reads the wheels one last time and
 * reports the Calendar's time.
 */
package com.elbevik.android.common.widget.pickerview;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and/or time on wheels; the PickerType says which fields are shown. "确定" hands
 * the chosen time to the listener and closes the picker.
 */
public class DateTimePicker extends PickerPopup {

    public enum PickerType {
        YEAR_MONTH_DAY, YEAR_MONTH_DAY_HOUR, MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final PickerType type;
    /**
     * Holds the current choice between wheel events. readWheels zeroes its seconds and
     * milliseconds.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * The defaults allow 1970 to 2100 and every month.
     */
    private int yearStart = 1970, yearEnd = 2100, monthStart = 1, monthEnd = 12;
    /**
     * All 0 by default. A month wheel never shows 0, so atFrom in applyRanges is then never true:
     * days start at 1, and hours and minutes at 0.
     */
    private int fromMonth, fromDay, fromHour, fromMinute;
    /**
     * Wheels the PickerType does not use stay null; month and day always exist.
     */
    private NumberPicker year, month, day, hour, minute;
    private OnTimeSelectListener listener;

    public DateTimePicker(Activity activity, PickerType type) {
        super(activity);
        this.type = type;
        // Wheels are added left to right in field order, only those the type uses: year, month and
        // day for YEAR_MONTH_DAY, plus hour for YEAR_MONTH_DAY_HOUR, and month, day, hour and
        // minute for MONTH_DAY_HOUR_MIN.
        if (type != PickerType.MONTH_DAY_HOUR_MIN) {
            year = addWheel();
        }
        month = addWheel();
        day = addWheel();
        if (type != PickerType.YEAR_MONTH_DAY) {
            hour = addWheel();
        }
        if (type == PickerType.MONTH_DAY_HOUR_MIN) {
            minute = addWheel();
        }
        // One listener for all these wheels: any change rereads every wheel. Moving from 31
        // January to February, for example, clamps the day to 28 or 29.
        NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                applyRanges();
            }
        };
        if (year != null) {
            year.setOnValueChangedListener(dayFix);
        }
        month.setOnValueChangedListener(dayFix);
        day.setOnValueChangedListener(dayFix);
        if (hour != null) {
            hour.setOnValueChangedListener(dayFix);
        }
        // Fills the wheels from the Calendar, which starts at the current time.
        applyRanges();
    }

    /**
     * Years and months that may be chosen.
     */
    public void setTimeRange(int yearStart, int yearEnd, int monthStart, int monthEnd) {
        this.yearStart = yearStart;
        this.yearEnd = yearEnd;
        this.monthStart = monthStart;
        this.monthEnd = monthEnd;
        applyRanges();
    }

    public void setRange(int yearStart, int yearEnd, int monthStart, int monthEnd) {
        setTimeRange(yearStart, yearEnd, monthStart, monthEnd);
    }

    /**
     * The earliest month, day, hour and minute that may be chosen; any later time may be.
     */
    public void setDateRange(int monthStart, int dayStart, int hourStart, int minuteStart) {
        this.fromMonth = monthStart;
        this.fromDay = dayStart;
        this.fromHour = hourStart;
        this.fromMinute = minuteStart;
        applyRanges();
    }

    /**
     * The time shown first; now when null.
     */
    public void setDate(Date date) {
        calendar.setTime(date == null ? new Date() : date);
        applyRanges();
    }

    public void setTime(Date date) {
        setDate(date);
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        setListener(listener);
    }

    /**
     * Applies the date before showing, so the wheels open on it; null opens on now.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setDate(date);
        showAtLocation(parent, gravity, x, y);
    }

    private static void range(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setMinValue(min);
        // Bounds are set before the value. A max below min collapses the wheel to the single value
        // min, and the value is clamped into range.
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    private void applyRanges() {
        range(year, yearStart, yearEnd, calendar.get(Calendar.YEAR));
        // The month's lower bound is the later of monthStart and fromMonth. Calendar months count
        // from 0, hence the +1.
        range(month, Math.max(monthStart, fromMonth), monthEnd, calendar.get(Calendar.MONTH) + 1);
        // Each wheel starts at the earliest value only while the wheels before it are at theirs.
        boolean atFrom = month.getValue() == fromMonth;
        // The day's upper bound is the length of the Calendar's month, for example 30 for April.
        range(day, atFrom ? fromDay : 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // With earliest time 3/15 10:30 and the wheels at March 15, hour 10: days run from 15,
        // hours from 10 and minutes from 30. Moving the hour to 11 frees the minutes back to 0.
        atFrom = atFrom && day.getValue() == fromDay;
        range(hour, atFrom ? fromHour : 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        atFrom = atFrom && hour != null && hour.getValue() == fromHour;
        range(minute, atFrom ? fromMinute : 0, 59, calendar.get(Calendar.MINUTE));
    }

    private void readWheels() {
        // The day is set to 1 before the year and month change, so a day such as 31 cannot roll
        // the Calendar into the next month when switching to a shorter month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (year != null) {
            calendar.set(Calendar.YEAR, year.getValue());
        }
        calendar.set(Calendar.MONTH, month.getValue() - 1);
        // Clamped to the new month's length; getActualMaximum already sees the year and month just
        // set.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Missing wheels count as 0, so YEAR_MONTH_DAY reports midnight. With no year wheel, the
        // year stays whatever the Calendar already held.
        calendar.set(Calendar.HOUR_OF_DAY, hour == null ? 0 : hour.getValue());
        calendar.set(Calendar.MINUTE, minute == null ? 0 : minute.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void onConfirm() {
        readWheels();
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime());
        }
        dismiss();
    }
}
