/*
 * Holds a route time choice as epoch milliseconds plus a departure-or-arrival flag, where a stored
 * time of 0 stands for "now" and is resolved against the system clock each time it is read.
 * Selections travel between screens through a Bundle or an Intent under the same two keys, so the
 * from* factories and the write* methods must keep matching keys for a round trip to work.
 */
package com.selvimex.core.android.routeui.selection;

import android.content.Intent;
import android.os.Bundle;

import com.selvimex.core.android.util.DateUtils;

import java.util.Date;

/**
 * Holds information on a time selection for routes
 *
 */
public class DateTimeSelection {

    /**
     * A missing key reads as 0 (now) and false (arrival), which differs from fromIntent's default
     * for the flag.
     */
    public static DateTimeSelection fromBundle(Bundle data) {
        return new DateTimeSelection(data.getLong("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentTimeKey"), data.getBoolean("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentIsDepartureKey"));
    }

    public static DateTimeSelection fromIntent(Intent data) {
        // Missing extras read as now and as departure, because the default flag here is true.
        return new DateTimeSelection(data.getLongExtra("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentTimeKey", 0), data.getBooleanExtra("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentIsDepartureKey", true));
    }

    /**
     * Creates now
     *
     */
    public DateTimeSelection(boolean departure) {
        // Time 0 is the marker for "now"; see isNow.
        this(0, departure);
    }

    public DateTimeSelection(long time, boolean isDeparture) {
        this.time = time;
        this.departure = isDeparture;
    }
    
    /**
     * If selection is "now", will return current time at this moment.
     */
    public long getTime() {
        // "Now" is resolved on every call, so two calls on the same "now" selection can return
        // different values.
        if (isNow()) {
            return System.currentTimeMillis();
        } else {
            return time;
        }
    }

    public boolean isNow() {
        return time == 0;
    }

    public boolean isDeparture() {
        return departure;
    }

    public Date getDate() {
        return new Date(getTime());
    }

    public Bundle toBundle() {
        return writeToBundle(new Bundle());
    }

    public Bundle writeToBundle(Bundle target) {
        // The raw field is written, so a "now" selection stays "now" after a round trip instead of
        // being frozen to the moment it was saved.
        target.putLong("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentTimeKey", time);
        target.putBoolean("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentIsDepartureKey", departure);
        return target;
    }

    public void writeToIntent(Intent target) {
        target.putExtra("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentTimeKey", time);
        target.putExtra("com.selvimex.core.android.routesearch.DateAndTimePickerFragmentIsDepartureKey", departure);
    }
    
    public boolean isSameAs(DateTimeSelection selection) {
        // Compares resolved dates to the minute, so a "now" selection matches a fixed selection
        // whose time falls in the current minute with the same flag; a null argument throws
        // NullPointerException.
        return DateUtils.isSameMinute(getDate(), selection.getDate()) 
            && (isDeparture() == selection.isDeparture());
    }

    private long time;
    private boolean departure;
}
