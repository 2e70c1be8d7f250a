/*
 * Orders TimeDataParsed entries by their local date-time, placing null entries first.
 */
package com.core.nautical.weather.model.parsed;

import java.util.Comparator;

public class TimeDataParsedComparator implements Comparator<TimeDataParsed> {

    @Override
    public int compare(TimeDataParsed o1, TimeDataParsed o2) {

        if (o1 == o2) {
            return 0;
        }else if(o1 == null) {
            return -1;
        } else if(o2 == null) {
            return 1;
        }

        // Throws NullPointerException when either entry has a null local date-time.
        return o1.getLocalDateTime().compareTo(o2.getLocalDateTime());

    }
}
