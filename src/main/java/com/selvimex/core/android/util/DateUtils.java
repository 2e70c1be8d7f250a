package com.selvimex.core.android.util;

import android.content.Context;

import com.core.app.R;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * @return True if the otherDate is the same as now within an exact minute
     */
    public static boolean isSameMinuteAsNow(Date otherDate) {
        return isSameMinute(otherDate, new Date(System.currentTimeMillis()));
    }

    /**
     * Compares calendar fields in the default time zone, not by a 60-second distance. For example,
     * 10:00:59 and 10:01:00 differ, while 10:01:00 and 10:01:59 match.
     */
    public static boolean isSameMinute(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) 
        && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
        && (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH))) 
        && (c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY))
        && (c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE));
    }
    
    /**
     * Format a time string representing the elapsed time since the input time
     * @param context The context that will provide the string resources (for translation).
     * @param timeSince time to calculate the elapsed time from
     * @return A string representing the elapsed time since the input
     */
    public static String formatTimeAgo(Context context, long timeSince) {
        long now = System.currentTimeMillis();
        // A future timestamp gives a negative value, which still reads as "just now".
        long secondsAgo = (now -  timeSince) / 1000;
        if (secondsAgo < 60) { // 1 Minute
            return context.getString(R.string.time_just_now);
        } else { 
            // Integer division truncates, so 125 seconds shows as 2 minutes.
            long minutesAgo = secondsAgo / 60;
            return context.getString(R.string.time_minutes_ago, minutesAgo);
        }
    }
}
