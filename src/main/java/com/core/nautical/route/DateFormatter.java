/*
 * Formats epoch milliseconds as day.month.year hours:minutes, using the default time zone and
 * locale, with a new formatter on each call.
 */
package com.core.nautical.route;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public String format(long mTime) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(mTime));
    }
}
