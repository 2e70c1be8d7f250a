/*
 * Singleton that formats a Date as a time-of-day string in the default locale's default time
 * style, creating a new formatter on each call.
 */
package com.core.nautical.crypt;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    private TimeFormatter() {
    }

    public final String formatTime(Date date) {
        String str = SimpleDateFormat.getTimeInstance().format(date);
        return str;
    }
}
