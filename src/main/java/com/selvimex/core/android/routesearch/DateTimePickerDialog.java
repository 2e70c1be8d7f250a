/*
 * Dialog for picking a month, a day, a time of day and departure or arrival, reported as a
 * DateTimeSelection through DateTimeSelectedListener. Every call that sets the date picker passes
 * year 0, so the year is chosen only on submit: the current year, or the next one if the picked
 * day of the year is already past. Done submits and AlertDialog then closes itself, and Cancel
 * dismisses the dialog. This class does nothing for Now; DateTimePickerFragment replaces that
 * button's click handler once the dialog is shown, so Now resets the pickers and keeps the dialog
 * open. Month, day, time and the 24-hour flag survive a restore through the instance state bundle.
 */
package com.selvimex.core.android.routesearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.core.res.R;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.util.DateUtils;
import com.selvimex.core.android.widget.DatePicker;
import com.selvimex.core.android.widget.TimePicker;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * Receives the result; when it is null, submitting does nothing.
     */
    private final DateTimeSelectedListener listener;
    private int hour;
    private int minute;
    private boolean is24Hour;
    private ToggleGroupTableLayout departureArrivalToggle;

    public DateTimePickerDialog(Context context, int theme, DateTimeSelectedListener listener,
                                int year, int month, int day, int hour, int minute, boolean is24Hour, boolean isDeparture) {
        super(context, theme);
        this.listener = listener;
        this.hour = hour;
        this.minute = minute;
        this.is24Hour = is24Hour;
        // Dialog.getContext() returns the themed context made by super(context, theme), so the
        // button texts and the inflated layout follow the dialog theme.
        Context themeContext = this.getContext();

        /* Buttons */
        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.date_time_done), this);
        setButton(BUTTON_NEUTRAL, themeContext.getText(R.string.time_now), this);
        setButton(BUTTON_NEGATIVE, themeContext.getText(R.string.date_time_cancel), this);
        // A resource id of 0 means no icon.
        setIcon(0);
        LayoutInflater inflater =
                (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= inflater.inflate(R.layout.route_date_time_picker_layout, null);
        setView(view);

        /* DATE */
        datePicker = (DatePicker) view.findViewById(R.id.public_route_date_picker);

        // The caller's year is not passed on. Year 0 with the year-optional flag is used here, and
        // submitSelection decides the year.
        datePicker.initWithYearOptional(0, month, day, true, this);
        datePicker.setAddStatesFromChildren(true);
        /* TIME */
        timePicker = (TimePicker) view.findViewById(R.id.public_route_time_picker);
        timePicker.setAddStatesFromChildren(true);

        timePicker.setIs24HourView(is24Hour);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(this);

        /* DEPARTURE OR ARRIVAL */
        departureArrivalToggle = (ToggleGroupTableLayout) view.findViewById(R.id.departure_arrival_toggle);
        if(isDeparture)
            departureArrivalToggle.setCheckedToggleButton(R.id.departure_toggle_button);
        else
            departureArrivalToggle.setCheckedToggleButton(R.id.arrival_toggle_button);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window span the screen width and wrap its content in height.
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Extends the bundle from super rather than replacing it. Month, day, hour, minute and the
     * 24-hour flag are read back in onRestoreInstanceState.
     */
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        state.putInt("hour", timePicker.getCurrentHour());
        state.putInt("minute", timePicker.getCurrentMinute());
        state.putBoolean("is24hour", timePicker.getIs24HourView());
        return state;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // Uses the same initialisation as the constructor, so the restored picker keeps year 0 and
        // the year-optional flag.
        datePicker.initWithYearOptional(0, month, day, true, this);
        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");
        timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    /**
     * Handles the three buttons set in the constructor. Done submits, and AlertDialog then
     * dismisses itself after this returns. The Now case is a no-op here, so reaching it through
     * this path only closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                submitSelection();
                break;
            case BUTTON_NEUTRAL:
                // NOOP
                break;
            case BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-runs the constructor's initialisation with the new month and day, keeping year 0 and
        // the year-optional flag.
        datePicker.initWithYearOptional(0, month, day, true, this);
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        // Not used
    }

    /**
     * Moves both pickers to the current month, day, hour and minute. The departure/arrival toggle
     * is left as it is, and the dialog stays open.
     */
    public void setToNow() {
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        datePicker.updateDate(0, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    private void submitSelection() {
        if (listener != null) {
            datePicker.clearFocus();
            timePicker.clearFocus();

            int minutes = timePicker.getCurrentMinute();
            int hours = timePicker.getCurrentHour();

            // The current year is assumed; a day earlier than today is moved to next year. For
            // example, on 31 Dec at 23:00, picking 2 Jan 10:00 gives a date in the past this year,
            // so it becomes 2 Jan next year.
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();

            Calendar cal = buildCalendar(year, month, day, hours, minutes);
            // Only DAY_OF_YEAR is compared, so a time earlier today stays in the current year;
            // e.g. 10:00 chosen at 15:00 on the same day is not moved.
            if (cal.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)) {
                cal.set(Calendar.YEAR, now.get(Calendar.YEAR) + 1);
            }

            notifyListener(cal);
        }
    }

    /**
     * Starts from the current instant, so seconds and milliseconds keep their present values.
     * month is zero-based as in Calendar. Calendar is lenient by default, so an out-of-range day
     * rolls over; e.g. month 1 with day 30 becomes a date in March.
     */
    private Calendar buildCalendar(int year, int month, int day, int hours, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        return cal;
    }

    private boolean isDepartureSelected() {
        return departureArrivalToggle.getCheckedToggleButtonId() == R.id.departure_toggle_button;
    }

    /**
     * A date within the current minute is sent without a time, only with the departure or arrival
     * flag. Any other date is sent with its epoch milliseconds.
     */
    private void notifyListener(Calendar cal) {
        Date date = cal.getTime();
        DateTimeSelection sel;
        if(DateUtils.isSameMinuteAsNow(date)) {
            sel = new DateTimeSelection(isDepartureSelected());
        }else {
            sel = new DateTimeSelection(date.getTime(), isDepartureSelected());
        }
        listener.onDateTimeSelected(sel);
    }

    public interface DateTimeSelectedListener {
        void onDateTimeSelected(DateTimeSelection dateTimeSelection);
    }
}
