/*
 * Shows a date as three NumberPickers for day, month and year, placed in the order of the locale's
 * date pattern, and keeps the chosen values in its own year, month and day fields. Each picker's
 * change listener updates its field; month and year changes also clamp the day to the new month
 * length, tell the listener and then reset the day picker's range. A zero year can be optional: it
 * is held as the current year, the year picker is hidden, and getYear and the listener report
 * zero. Instance state travels in SavedState, and the child pickers' own saved state is not
 * restored.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.core.app.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.widget.NumberPicker;

public class DatePicker extends FrameLayout {
    /**
     * Callback used to indicate the user changed the date. Set it with
     * {@link DatePicker#init}.
     */
    public interface OnDateChangedListener {
        /**
         * month is zero-based, 0 to 11, and year is 0 while an optional year is hidden.
         */
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final LinearLayout container;
    private int year;
    /**
     * Zero-based month, 0 for January; the month picker shows month + 1.
     */
    private int month;
    private int day;
    private OnDateChangedListener onDateChangedListener;
    /**
     * False only when the year is optional and was given as 0; the year picker is then hidden.
     */
    private boolean yearVisible;
    private boolean yearOptional;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.date_picker, this, true);

        container = (LinearLayout) findViewById(R.id.parent);

        dayPicker = (NumberPicker) findViewById(R.id.day);
        dayPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        // Milliseconds between steps while an increment or decrement is held pressed.
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day change needs no clamping, since the picker's range already matches the
                // month.
                day = newVal;
                notifyListener();
            }
        });

        monthPicker = (NumberPicker) findViewById(R.id.month);
        monthPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] monthOptions = symbols.getShortMonths();
        // Numeric month names are replaced by plain month numbers
        if (monthOptions[0].startsWith("1")) {
            // The rewritten array is never handed to the picker, which shows 01 to 12 through the
            // two-digit formatter; monthOptions[0] still starts with "1", which arrangePickers
            // checks again.
            for (int index = 0; index < monthOptions.length; index++) {
                monthOptions[index] = String.valueOf(index + 1);
            }
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
        } else {
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // Only this branch shows month names; the picker values stay 1 to 12 either way.
            monthPicker.setDisplayedValues(monthOptions);
        }
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Picker values 1 to 12 map to months 0 to 11. The day is clamped before the
                // listener hears of the change, and the day picker gets its new range afterwards.
                // Example: day 31 with April chosen (value 4, month 3) clamps the day to 30,
                // notifies (year, 3, 30) and sets the picker to 1..30.
                month = newVal - 1;
                clampDay();
                notifyListener();
                updateDayRange();
            }
        });

        yearPicker = (NumberPicker) findViewById(R.id.year);
        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;
                // Same steps as a month change; e.g. 29 February moving to a non-leap year clamps
                // the day to 28.
                clampDay();
                notifyListener();
                updateDayRange();
            }

        });

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);
        // The year range comes from the startYear and endYear attributes, 1900 to 2100 when they
        // are absent.
        int startYear = array.getInt(R.styleable.DatePicker_startYear, 1900);
        int endYear = array.getInt(R.styleable.DatePicker_endYear, 2100);

        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        array.recycle();

        // initialize to current date
        Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is already zero-based, matching the month field.
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        // Passing null clears any listener; callers attach theirs later through init or
        // initWithYearOptional.
        init(year, month, day, null);
        arrangePickers(monthOptions);
        // Pushes a disabled state from construction down to the three pickers through the override
        // below.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each picker is enabled or disabled together with this view.
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
    }

    /**
     * Builds the picker order from a date pattern. Locales with numeric month names use the short
     * numeric date format, and others use the medium one. For example, "dd.MM.yyyy" yields day,
     * month, year, and "MMM d, y" yields month, day, year.
     */
    private void arrangePickers(String[] monthOptions) {
        java.text.DateFormat format;
        String order;

        /* Get format for a current locale Date field */
        if (monthOptions[0].startsWith("1")) {
            format = android.text.format.DateFormat.getDateFormat(getContext());
        } else {
            format = android.text.format.DateFormat.getMediumDateFormat(getContext());
        }

        // Other DateFormat types fall back to the locale's field order, which holds the letters d,
        // M and y.
        if (format instanceof SimpleDateFormat) {
            order = ((SimpleDateFormat) format).toPattern();
        } else {
            /* Fall back to the locale's date field order */
            order = new String(
                    android.text.format.DateFormat.getDateFormatOrder(getContext()));
        }

        /* Remove the pickers before adding them again in order. */
        container.removeAllViews();

         /* Get the year/month/day order from the selected format. */
        boolean yearSet = false, monthSet = false, daySet = false;
        boolean quoted = false;
        for (int i = 0; i < order.length(); i++) {
            char f = order.charAt(i);

            /*
             * Track quoted sections
             */
            if (f == '\'') {
                // A quote opens or closes a literal. The opening quote is skipped, and the closing
                // one matches none of the letters below, so two quotes in a row leave the state
                // unchanged.
                quoted = !quoted;
            }

            /* Skip character inside quoted string */
            if (quoted) {
                continue;
            }

            /* Find out first character from the order for each YYYY, MMM, DDD length */
            if (f == 'd' && !daySet) { //DAY
                // Only the first occurrence of each letter counts, so "dd" or "yyyy" adds its
                // picker once.
                container.addView(dayPicker);
                daySet = true;
            } else if ((f == 'M' || f == 'L') && !monthSet) { //MONTH
                // 'L' is the stand-alone month letter and counts as month too.
                container.addView(monthPicker);
                monthSet = true;
            } else if (f == 'y' && !yearSet) { //YEAR
                container.addView(yearPicker);
                yearSet = true;
            }
        }

          /* Add any missing pickers. */
        if (!monthSet) {
            // A picker whose letter is missing from the pattern is still appended, in month, day,
            // year order, so all three always appear.
            container.addView(monthPicker);
        }
        if (!daySet) {
            container.addView(dayPicker);
        }
        if (!yearSet) {
            container.addView(yearPicker);
        }
    }

    /**
     * Updates the current date.
     */
    public void updateDate(int year, int month, int day) {
        // Does nothing when all three values already match. Unlike init, it keeps yearVisible,
        // rebuilds the picker order from fresh month names and notifies the listener.
        if (!(this.year == year && this.month == month && this.day == day)) {
            // A zero year with an optional year becomes the current year, as in
            // initWithYearOptional.
            this.year = (yearOptional && year == 0) ? getCurrentYear() : year;
            this.month = month;
            this.day = day;
            updateViews();
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] monthOptions = symbols.getShortMonths();
            arrangePickers(monthOptions);
            notifyListener();
        }
    }

    private int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state, not the child pickers'; onRestoreInstanceState then
        // sets the pickers from the restored fields.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, year, month, day, yearVisible, yearOptional);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState written by onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.year = ss.getYear();
        this.month = ss.getMonth();
        this.day = ss.getDay();
        this.yearVisible = ss.isYearVisible();
        this.yearOptional = ss.isYearOptional();
        // Restoring updates the pickers but neither notifies the listener nor reorders them.
        updateViews();
    }

    /**
     * Initialize the state.
     *
     * @param year                The initial year.
     * @param monthOfYear         The initial month of the year.
     * @param dayOfMonth          The initial day of the month.
     * @param onDateChangedLister How user is notified date is changed by
     *                            user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
                     OnDateChangedListener onDateChangedLister) {
        initWithYearOptional(year, monthOfYear, dayOfMonth, false, onDateChangedLister);
    }

    /**
     * Initialize the state.
     *
     * @param year                The initial year.
     * @param monthOfYear         The initial month of the year.
     * @param dayOfMonth          The initial day of the month.
     * @param yearOptional        If the year can be skipped
     * @param onDateChangedLister how user is notified date is changed by
     *                            user, can be null.
     */
    public void initWithYearOptional(int year, int monthOfYear, int dayOfMonth, boolean yearOptional,
                                     OnDateChangedListener onDateChangedLister) {
        // Example: initWithYearOptional(0, 4, 12, true, l) holds the current year so the year
        // picker still gets a real year, sets yearVisible false so that picker is hidden, and
        // getYear() returns 0. A nonzero year, or yearOptional false, keeps the year visible.
        this.year = (yearOptional && year == 0) ? getCurrentYear() : year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        this.yearOptional = yearOptional;
        this.yearVisible = !yearOptional || (year != 0);

        // No listener call happens here; the first notification comes from a user change or from
        // updateDate.
        this.onDateChangedListener = onDateChangedLister;

        updateViews();
    }

    private void updateViews() {
        // The day range is computed first, from the fields rather than the pickers; the month
        // picker is then set to month + 1.
        updateDayRange();
        yearPicker.setValue(year);
        yearPicker.setVisibility(yearVisible ? VISIBLE : GONE);
        monthPicker.setValue(month + 1);
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the date valid whatever month is set; with the year hidden, 2000 is used, a
        // leap year, so February allows 29 days.
        calendar.set(yearVisible ? year : 2000, month, 1);
        final int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
    }

    public int getYear() {
        // 0 while the optional year is hidden, otherwise the held year.
        return yearOptional && !yearVisible ? 0 : year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    private void clampDay() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set so today's day of month cannot roll the chosen month forward, as the 31st
        // with April set would become May.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, yearVisible ? year : 2000);
        calendar.set(Calendar.MONTH, month);
        final int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day is only lowered, never raised; e.g. day 31 with month 1 (February) in 2023 gives
        // maxDay 28, so day becomes 28.
        if (day > maxDay) {
            day = maxDay;
        }
    }

    private void notifyListener() {
        if (onDateChangedListener != null) {
            // Same year mapping as getYear.
            int notifiedYear = (yearOptional && !yearVisible) ? 0 : year;
            onDateChangedListener.onDateChanged(this, notifiedYear, month, day);
        }
    }

    /**
     * Parcels the five date fields alongside the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        private final int year;
        private final int month;
        private final int day;
        private final boolean yearVisible;
        private final boolean yearOptional;

        private SavedState(Parcelable superState, int year, int month, int day, boolean yearVisible, boolean yearOptional) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
            this.yearVisible = yearVisible;
            this.yearOptional = yearOptional;
        }

        private SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes: year, month, day, then the two flags as
            // ints.
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
            yearVisible = in.readInt() != 0;
            yearOptional = in.readInt() != 0;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public boolean isYearVisible() {
            return yearVisible;
        }

        public boolean isYearOptional() {
            return yearOptional;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
            // Booleans are written as 1 or 0 and read back as != 0.
            dest.writeInt(yearVisible ? 1 : 0);
            dest.writeInt(yearOptional ? 1 : 0);
        }

        /**
         * The Parcelable framework uses this to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
        };
    }
}
